/*
 * Shows one marker per team returned by db.mappaScontriDiretti for the team passed in the intent,
 * coloured and labelled from its V, N and P counts. onCreate reads the idSquadra and squadra
 * extras, sets the title and centres the camera. It then opens a DBHelper before starting
 * SelectDataTask, which fills mappaScontriDiretti on a worker thread and adds the markers on the
 * UI thread. Tapping a marker's info window opens ScontriDirettiActivity for that pair of teams.
 * The helper is closed in onDestroy or, for a task still running, in onCancelled.
 */
package com.rennodor.seriealite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends Activity {
	private GoogleMap mMap;
	protected DBHelper db;
	public int idSquadra;
	private MappaScontriDiretti mappaScontriDiretti;
	private SelectDataTask task;
	private String TAG="SerieA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Both extras must be present, since getExtras() returns null for an intent without them;
		// the lvClassifica click in PlaceholderFragment supplies them.
		idSquadra=getIntent().getExtras().getInt("idSquadra");
		String squadra=getIntent().getExtras().getString("squadra");
		actionBar=getActionBar();
		// The font tag renders the title text in white.
		actionBar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" +squadra+ ": scontri diretti su mappa</font>"));
		
		mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		
		CameraPosition Italy = new CameraPosition.Builder().target(new LatLng(42.5, 12.5))      // Sets the center of the map to Italy
				.zoom(5)                   // Sets the zoom
				.tilt(30)                  // Sets the tilt of the camera to 30 degrees
				.build();                   // Creates a CameraPosition from the builder
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(Italy));		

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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	private class SelectDataTask extends AsyncTask<String, Void, Void> {
		/**
		 * Built when the task is constructed in onCreate, so the dialog exists before execute()
		 * shows it and onDestroy can always dismiss it.
		 */
		private ProgressDialog dialog=new ProgressDialog(MapActivity.this);


		@Override
		protected void onPreExecute() {

			dialog.setMessage("Caricamento scontri diretti in corso");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... parameters) {

			SystemClock.sleep(200);
			mappaScontriDiretti=db.mappaScontriDiretti(idSquadra, "TUTTE");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			for (ScontriDiretti s:mappaScontriDiretti.Squadre)
			{
				// Teams with no Latitudine get no marker; for the others both coordinate strings
				// are parsed as floats.
				if (s.Latitudine!=null ){
					LatLng point = new LatLng(Float.parseFloat(s.Latitudine), Float.parseFloat(s.Longitudine));


					// marker hue: green if more wins, red if more losses, yellow otherwise
					float c=60;
					// With V=5 and P=3 the hue becomes 120; with V=P=2 it stays 60.
					if (s.V>s.P) c=120;
					else
						if (s.V<s.P) c=0;						
					// The snippet reads, for example, 5V 2N 3P.
					mMap.addMarker(new MarkerOptions().position(point).title(s.Squadra).icon(BitmapDescriptorFactory.defaultMarker(c)).snippet(s.V + "V " + s.N + "N " + s.P +"P"));
					// Each call replaces the map's single info-window listener, so the last one
					// set handles every marker; it reads only the tapped marker's title, so that
					// is enough.
					mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {
							String squadra=marker.getTitle();
							Intent i=new Intent(getApplicationContext(),ScontriDirettiActivity.class);
							Bundle b=new Bundle();
							// Sends this activity's own team id and the tapped team's name, the
							// two extras ScontriDirettiActivity reads.
							b.putInt("idSquadra", idSquadra);
							b.putString("vsSquadra", squadra);
							i.putExtras(b);
							startActivity(i);
				        }

					});
				}
			}

			dialog.dismiss();

		}

		@Override
		protected void onCancelled() {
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
