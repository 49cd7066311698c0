/*
 * Loads a season's rounds off the main thread, then shows them as action-bar tabs. onCreate opens
 * DBHelper, sets the title and starts SelectDataTask. The task fills three lists in the same round
 * order. onPostExecute then adds one tab per round, and onTabSelected builds each tab's fragment
 * from the entries at that tab's position. The helper must stay open while the task runs:
 * onDestroy closes it directly only if the task has finished, and otherwise leaves that to
 * onCancelled.
 */
package com.rennodor.seriealite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * One action-bar tab per round of the season idCampionato. Each tab shows that round's matches and
 * table in a PlaceholderFragment.
 */
public class TabActivity extends Activity implements ActionBar.TabListener {
	protected DBHelper db;
	protected int idCampionato;
	private ArrayList<String> giornate;
	/**
	 * Tab position n reads partite.get(n) and classifiche.get(n), so both lists must hold one
	 * entry per label in giornate, in the same order.
	 */
	private ArrayList<ArrayList<String[]>> partite;
	private ArrayList<ArrayList<String[]>> classifiche;
	private SelectDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);

		// MainAdActivity.lancia puts the season under "idCampionato".
		idCampionato=getIntent().getExtras().getInt("idCampionato");

		db=new DBHelper(this);
		db.open();
		// Read on the main thread before the task starts, so the title shows while the rest loads.
		setTitle(db.getCampionato(idCampionato));
		task=new SelectDataTask();
		task.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A task still loading is cancelled: its dialog goes now, and onCancelled closes the
		// helper once the query has stopped.
		if (task.getStatus()==AsyncTask.Status.FINISHED)
			db.close();
		else {
			task.dialog.dismiss();
			// With false the running query is not interrupted; AsyncTask then calls onCancelled
			// instead of onPostExecute, so no tabs are added to a destroyed activity.
			task.cancel(false);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		int n=tab.getPosition();
		// The first call comes from onPostExecute, when addTab selects the first tab, so the lists
		// are already filled there; the fourth tab, position 3, gets the fourth round's lists.
		ft.replace(R.id.container, PlaceholderFragment.newInstance(n, idCampionato, this, partite.get(n), classifiche.get(n)));
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	private class SelectDataTask extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog=new ProgressDialog(TabActivity.this);
			dialog.setMessage("Please wait");
			dialog.setIndeterminate(true);
			// The user cannot dismiss it, so no tab can be reached before the lists exist.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... parameters) {
			// The three lists follow the same round order (giornata > 0, by giornata).
			partite=db.getPartiteCampionato(idCampionato);
			classifiche=db.getClassificheCampionato(idCampionato);
			giornate=new ArrayList<String>();
			Cursor c=db.getListaGiornate(idCampionato);
			while (c.moveToNext())
				giornate.add(c.getString(c.getColumnIndex("giornata")));
			c.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ActionBar actionBar=getActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			for (String giornata:giornate)
				actionBar.addTab(actionBar.newTab().setText(giornata).setTabListener(TabActivity.this));
			dialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			db.close();
		}
	}
}
