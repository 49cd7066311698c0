/*
 * Lists the results that db.getScontriDiretti returns for the idSquadra and vsSquadra extras,
 * which MapActivity's info-window click supplies. onCreate reads both extras, opens a DBHelper and
 * starts SelectDataTask. The task pauses 200 ms and loads the risultati field on a worker thread;
 * then, on the UI thread, it attaches RisultatiCursorAdapter and dismisses its dialog. The adapter
 * also sets the action bar title from the first row. The helper is closed in onDestroy or, while
 * the task still runs, in onCancelled.
 */
package com.rennodor.seriealite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScontriDirettiActivity extends Activity {
	protected ListView lv;
	protected DBHelper db;
	protected int idSquadra;
	protected String vsSquadra;
	protected ArrayList<Risultato> risultati;
	private SelectDataTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be present, since getExtras() returns null for an intent without them.
		idSquadra=getIntent().getExtras().getInt("idSquadra");
		vsSquadra=getIntent().getExtras().getString("vsSquadra");
		
		setContentView(R.layout.activity_scontri_diretti);
		
		lv=(ListView) findViewById(R.id.lvScontriDiretti);
		
		db=new DBHelper(this);
		db.open();
		
		task=new SelectDataTask();
		task.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private class RisultatiCursorAdapter extends ArrayAdapter<Risultato> {

		public View v;
		String img;
		Context context;

		public RisultatiCursorAdapter(Context context, int textViewResourceId,
				ArrayList<Risultato> objects) {
			super(context, textViewResourceId, objects);
			this.context=context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for every position; convertView is not used.
			v = inflater.inflate(R.layout.lv_row_voice, null);
			
			String sq1=getItem(position).Squadra1;
			String sq2=getItem(position).Squadra2;
			
			// The title follows the first row's team order and is set again whenever row 0 is
			// bound, including when it scrolls back into view; with an empty list it is never set.
			if (position==0){
				ActionBar actionBar=getActionBar();
				actionBar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + sq1 + " - " + sq2 + " scontri diretti" + "</font>"));
			}
			
			String dtD=getItem(position).DtD;
			String dtM=getItem(position).DtM;
			String dtY=getItem(position).DtY;
			
			int ris1=getItem(position).Risultato1;
			int ris2=getItem(position).Risultato2;
			String campionato=getItem(position).Campionato;
			String marcatori=getItem(position).StrMarcatori;
			
			TextView tvSq1=(TextView) v.findViewById(R.id.txtSq1);
			TextView tvSq2=(TextView) v.findViewById(R.id.txtSq2);
			TextView tvRis1=(TextView) v.findViewById(R.id.txtRis1);
			TextView tvRis2=(TextView) v.findViewById(R.id.txtRis2);
			TextView tvDtD=(TextView) v.findViewById(R.id.txtDtD);
			TextView tvDtM=(TextView) v.findViewById(R.id.txtDtM);
			TextView tvDtY=(TextView) v.findViewById(R.id.txtDtY);
			TextView tvCampionato=(TextView)v.findViewById(R.id.txtCampionato);
			TextView tvMarcatori=(TextView)v.findViewById(R.id.txtMarcatori);
			
			tvSq1.setText(sq1);
			tvSq2.setText(sq2);
			tvDtD.setText(dtD);
			tvDtM.setText(dtM);
			tvDtY.setText(dtY);
			// String.valueOf is needed because setText(int) would treat the score as a string
			// resource id and throw Resources.NotFoundException.
			tvRis1.setText(String.valueOf(ris1));
			tvRis2.setText(String.valueOf(ris2));
			tvCampionato.setText(campionato);
			tvMarcatori.setText(marcatori);
		return v;
		}
	}
	
	private class SelectDataTask extends AsyncTask<String, Void, Void> {
		/**
		 * Created in onPreExecute, which execute() runs synchronously in onCreate, so onDestroy
		 * can dismiss it.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog=new ProgressDialog(ScontriDirettiActivity.this);
			dialog.setMessage("Sto caricando i risultati ...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... parameters) {

			SystemClock.sleep(200);
			// risultati is written here and read in onPostExecute, which AsyncTask runs on the UI
			// thread after this method returns.
			risultati=db.getScontriDiretti(idSquadra,vsSquadra);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			lv.setAdapter(new RisultatiCursorAdapter(ScontriDirettiActivity.this, R.layout.lv_row_voice, risultati));
			dialog.dismiss();

		}

		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute, so the adapter is never attached
			// after cancellation.
			db.close();
		}
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate. A task still loading is cancelled instead: its
		// dialog goes now, and onCancelled closes the helper once the query has stopped.
		if (task.getStatus()==AsyncTask.Status.FINISHED)
			db.close();
		else {
			task.dialog.dismiss();
			task.cancel(false);
		}
	}
}
