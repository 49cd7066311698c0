/*
 * Shows two lists, lvPartite and lvClassifica, each over String[] rows bound by fixed index.
 * newInstance puts the position, idCampionato and both lists into the arguments, and onCreate
 * reads them back, so a rebuilt fragment gets them from the bundle. onCreateView inflates the
 * layout, opens a DBHelper, starts SelectDataTask and attaches PartiteAdapter and
 * ClassificaAdapter. The task does nothing in the background and only installs the lvClassifica
 * click, which opens MapActivity for the tapped team. The helper opened for each view is closed in
 * onDestroyView.
 */
package com.rennodor.seriealite;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
	/**
	 * The fragment argument representing the section number for a
	 * fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_POSITION = "position";
	private static final String ARG_CAMPIONATO = "campionato";
	private static final String ARG_PARTITE = "partite";
	private static final String ARG_CLASSIFICA = "classifica";
	boolean isInterstitial = false;
	private DBHelper db;
	private Context ctx;
	private Context context;
	private int position;
	private int idCampionato;
	private ListView lvPartite;
	private ListView lvClassifica;
	private PartiteAdapter partiteAdapter;
	private ClassificaAdapter classificaAdapter;
	/**
	 * Set on the field by newInstance and reassigned from the arguments in onCreate; both adapters
	 * read their rows from these fields.
	 */
	private ArrayList<String[]> listPartite;
	private ArrayList<String[]> listClassifica;
	

	/**
	 * Returns a new instance of this fragment for the given position.
	 */
	public static PlaceholderFragment newInstance(int position, int idCampionato,Activity act, ArrayList<String[]> partite, ArrayList<String[]> classifica) {
		// ctx is set on a field, not in the bundle. A fragment recreated through the no-arg
		// constructor has it null; both lists come back from the bundle.
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putInt(ARG_CAMPIONATO, idCampionato);
		args.putSerializable(ARG_PARTITE, partite);
		args.putSerializable(ARG_CLASSIFICA, classifica);
		fragment.ctx=act;
		fragment.listPartite=partite;
		fragment.listClassifica=classifica;
		fragment.setArguments(args);
		return fragment;
	}

	public PlaceholderFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be created through newInstance, since a fragment constructed without
		// arguments has getArguments() null.
		position=getArguments().getInt(ARG_POSITION);
		idCampionato=getArguments().getInt(ARG_CAMPIONATO);
		listPartite=(ArrayList<String[]>) getArguments().getSerializable(ARG_PARTITE);
		listClassifica=(ArrayList<String[]>) getArguments().getSerializable(ARG_CLASSIFICA);
		// Application context, used by both adapters and by the MapActivity intent.
		context = getActivity().getApplicationContext();
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		View vGiornate = inflater.inflate(R.layout.giornata, container, false);	
		lvClassifica=(ListView)vGiornate.findViewById(R.id.lvClassifica);
		lvPartite=(ListView)vGiornate.findViewById(R.id.lvPartite);

		isInterstitial=false;

		db=new DBHelper(getActivity());
		db.open();

		// onPostExecute runs on the UI thread after onCreateView returns, so lvClassifica is
		// assigned by the time the listener is set.
		new SelectDataTask().execute();
		


		// Both adapters get the same list objects that their getView methods later index directly,
		// so getItem and the field lookups agree.
		partiteAdapter=new PartiteAdapter(context,R.layout.gv_giornata,listPartite);
		lvPartite.setAdapter(partiteAdapter);
		
		classificaAdapter=new ClassificaAdapter(context,R.layout.item_classifica,listClassifica);
		lvClassifica.setAdapter(classificaAdapter);

		return vGiornate;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the open() in onCreateView; each new view opens its own helper.
		db.close();
	}
	
	
	private class ClassificaAdapter extends ArrayAdapter {


		public View v;
		String img;
		Context context;

		public ClassificaAdapter(Context context, int textViewResourceId,ArrayList<String[]> objects) {
			super(context, textViewResourceId, objects);
			this.context=context;
		}
			
		/**
		 * Index 0 fills txtSquadra and indices 1 to 7 fill txtPunti, txtG, txtV, txtN, txtP, txtF
		 * and txtS in that order; index 8 is not shown, but the click handler parses it. A row
		 * with fewer than eight entries makes these lookups throw ArrayIndexOutOfBoundsException.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// convertView may be a recycled row, so every text field is overwritten below, all
				// eight of them.
				v=convertView;
				if (v==null)
				{	
					LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.item_classifica, null);
				}
			
				String squadra=listClassifica.get(position)[0];
				String pti=listClassifica.get(position)[1];
				String g=listClassifica.get(position)[2];
				String w=listClassifica.get(position)[3];
				String n=listClassifica.get(position)[4];
				String p=listClassifica.get(position)[5];
				String f=listClassifica.get(position)[6];
				String s=listClassifica.get(position)[7];

				TextView tvSquadra=(TextView) v.findViewById(R.id.txtSquadra);
				TextView tvPunti=(TextView) v.findViewById(R.id.txtPunti);
				TextView tvG=(TextView) v.findViewById(R.id.txtG);
				TextView tvV=(TextView) v.findViewById(R.id.txtV);
				TextView tvN=(TextView) v.findViewById(R.id.txtN);
				TextView tvP=(TextView) v.findViewById(R.id.txtP);
				TextView tvF=(TextView) v.findViewById(R.id.txtF);
				TextView tvS=(TextView) v.findViewById(R.id.txtS);

				tvSquadra.setText(squadra);
				tvPunti.setText(pti);
				tvG.setText(g);
				tvV.setText(w);
				tvN.setText(n);
				tvP.setText(p);
				tvF.setText(f);
				tvS.setText(s);

			return v;
		}
			

	}
	
	private class PartiteAdapter extends ArrayAdapter {

		public View v;
		String img;
		Context context;
				

		public PartiteAdapter(Context context, int textViewResourceId,
				List<String[]> objects) {
			super(context, textViewResourceId, objects);
			this.context=context;
		}
			
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when offered; all five fields are rewritten, so no stale text
			// survives.
			v=convertView;
			if (v==null)
			{	
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.item_partita, null);
			}
			
			// Indices 0 and 1 fill txtSquadraC and txtSquadraF, 2 and 3 fill txtRis1 and txtRis2,
			// and 4 fills txtMarcatori; a row with fewer than five entries throws
			// ArrayIndexOutOfBoundsException.
			String sq1=listPartite.get(position)[0];
			String sq2=listPartite.get(position)[1];
			String ris1=listPartite.get(position)[2];
			String ris2=listPartite.get(position)[3];
			String marcatori=listPartite.get(position)[4];
			
			TextView tvSq1=(TextView) v.findViewById(R.id.txtSquadraC);
			TextView tvSq2=(TextView) v.findViewById(R.id.txtSquadraF);
			TextView tvRis1=(TextView) v.findViewById(R.id.txtRis1);
			TextView tvRis2=(TextView) v.findViewById(R.id.txtRis2);
			TextView tvMarc=(TextView) v.findViewById(R.id.txtMarcatori);
		
		
			
			tvSq1.setText(sq1);
			tvSq2.setText(sq2);
			tvRis1.setText(ris1);
			tvRis2.setText(ris2);
			tvMarc.setText(marcatori);

		return v;
		}
			

	}


	private class SelectDataTask extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Void doInBackground(String... parameters) {

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			// Until this runs, taps on lvClassifica rows have no listener and do nothing.
			lvClassifica.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row holds the team's name at index 0 and its id at index 8.
					Intent i=new Intent(context,MapActivity.class);
					Bundle b=new Bundle();
					// Index 8 must be a decimal integer string or parseInt throws
					// NumberFormatException; MapActivity reads the value back with getInt.
					b.putInt("idSquadra", Integer.parseInt(listClassifica.get(position)[8]));
					b.putString("squadra", listClassifica.get(position)[0]);
					i.putExtras(b);
					startActivity(i);
				}       
			});
			

		}
	}

}
