/*
 * Shows a list of Campionato records loaded from the local database and opens TabActivity for the
 * one tapped, with a banner ad fragment and a store link alongside. onCreate opens a DBHelper and
 * starts SelectDataTask. The task shows a progress dialog and fetches the list into the shared
 * campionati field on a worker thread. Then, on the UI thread, it builds imgAdapter over that
 * list, wires the item click to lancia and dismisses the dialog. The helper is closed in onDestroy
 * or, if the task is still running, in its onCancelled.
 */
package com.rennodor.seriealite;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class MainAdActivity extends Activity {

	private ArrayAdapter adapt;
	private ListView lv;
	
	private Cursor cur ;
	private DBHelper db;
	private GoogleApiClient mGoogleApiClient;
	private String TAG="SerieA_Mobile";
	boolean isInterstitial=false;
	
	/**
	 * Written by doInBackground on the worker thread and read only from onPostExecute onward,
	 * which AsyncTask runs after doInBackground returns, so the adapter and click handler see the
	 * loaded list.
	 */
	protected ArrayList<Campionato> campionati;
	private SelectDataTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ad);

		lv=(ListView)findViewById(R.id.lvCampionati);

		db=new DBHelper(this);
		db.open();
		task=new SelectDataTask();
		task.execute();
		
	}
	
	
	@Override
	  public void onAttachFragment(android.app.Fragment fragment) {
	    super.onAttachFragment(fragment);
	  }


	@Override
	public void onDestroy() {
		super.onDestroy();
		// A task still loading is cancelled: its dialog goes now, and onCancelled closes the
		// helper once the query has stopped.
		if (task.getStatus()!=AsyncTask.Status.FINISHED) {
			task.dialog.dismiss();
			task.cancel(false);
		}
		else if (db!=null) 
			db.close();
		
	}
	

	public void clickBuy(View v) {
		Intent i = new Intent (Intent.ACTION_VIEW);
		// Opens the store page through a market: URI; with no app to handle that scheme,
		// startActivity throws ActivityNotFoundException.
		i.setData(Uri.parse("market://details?id=com.rennodor.serieapro"));
		startActivity(i);

	}
	
	
	public static class PlaceholderFragmentAd extends Fragment {

		
		
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main_ad,container, false);

            return rootView;
        }
    }
	
	

	
	/**
	 * Hosts the banner AdView and passes the fragment's pause, resume and destroy on to it.
	 */
	public static class AdFragment extends Fragment {

	    private AdView mAdView;

	    public AdFragment() {
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.fragment_ad, container, false);
	    }

	    @Override
	    public void onActivityCreated(Bundle bundle) {
	        super.onActivityCreated(bundle);

	        // getView() is non-null here because onCreateView has already returned the inflated
	        // layout.
	        mAdView = (AdView) getView().findViewById(R.id.adView);
	        // Requests from the emulator are flagged as test requests; other devices send plain
	        // requests.
	        AdRequest adRequest = new AdRequest
	            .Builder()
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // add this for emulator
	            .build();
	        mAdView.loadAd(adRequest);
	    }

	    /** Called when leaving the activity */
	    @Override
	    public void onPause() {
	        // mAdView stays null until onActivityCreated runs, hence the null check in each
	        // lifecycle callback.
	        if (mAdView != null) {
	            mAdView.pause();
	        }
	        super.onPause();
	    }

	    /** Called when returning to the activity */
	    @Override
	    public void onResume() {
	        super.onResume();
	        if (mAdView != null) {
	            mAdView.resume();
	        }
	    }

	    /** Called before the activity is destroyed */
	    @Override
	    public void onDestroy() {
	        if (mAdView != null) {
	            mAdView.destroy();
	        }
	        super.onDestroy();
	    }   
	}

	

	
	
	private class imgAdapter extends ArrayAdapter<Campionato> {

		public View v;
		String img;
		Context context;

		public imgAdapter(Context context, int textViewResourceId,ArrayList<Campionato> objects) {
			super(context, textViewResourceId, objects);
			this.context=context;

		}

		
		/**
		 * Inflates a fresh row for every position, fills the two year fields and vincitore, and
		 * picks the row background by a name built from the years: for da_anno 1990 and a_anno
		 * 1991 it is img_1990_1991_1. getIdentifier returns 0 when no drawable has that name, and
		 * getDrawable(0) then throws Resources.NotFoundException, so each record needs its
		 * drawable.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v=li.inflate(R.layout.lv_campionato, null);
		
			String da=Integer.toString(getItem(position).da_anno);
			String a=Integer.toString(getItem(position).a_anno);
			String vincitore=getItem(position).vincitore;
			String img1_sfondo="img_" + da + "_" + a +"_1";
			String img2_sfondo="img_" + da + "_" + a +"_2";
			String img3_sfondo="img_" + da + "_" + a +"_3";
			
			
			TextView tvDaAnno=(TextView) v.findViewById(R.id.txtDaAnno);
			TextView tvAAnno=(TextView) v.findViewById(R.id.txtAAnno);
			TextView tvVincitore=(TextView) v.findViewById(R.id.txtVincitore);
			LinearLayout ll=(LinearLayout) v.findViewById(R.id.layoutBkg);

			
			tvDaAnno.setText(da);
			tvAAnno.setText(a);
			tvVincitore.setText(vincitore);

			int resID = getResources().getIdentifier(context.getPackageName() + ":drawable/" + img1_sfondo, null, null);  
			ll.setBackgroundDrawable(getResources().getDrawable(resID));   
			
			return v;
		}

	}
	

	private class SelectDataTask extends AsyncTask<String, Void, Void> {
		/**
		 * Assigned in onPreExecute, which execute() runs synchronously on the UI thread, so
		 * onDestroy always finds it set.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog=new ProgressDialog(MainAdActivity.this);
			dialog.setMessage("Please wait");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			
		}

		@Override
		protected Void doInBackground(String... parameters) {

			// Holds the worker thread 200 ms before the query; the progress dialog stays up
			// meanwhile.
			SystemClock.sleep(200);

			campionati=db.getListaCampionati();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			
			adapt=new imgAdapter(MainAdActivity.this,R.layout.lv_campionato,campionati); 

			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// For an ArrayAdapter the row id equals its position, so this indexes the same
					// list the adapter shows.
					int idCampionato=campionati.get((int)id)._id;
					lancia(idCampionato);
				}       
			});			
		
			lv.setAdapter(adapt);

			dialog.dismiss();

		}

		@Override
		protected void onCancelled() {
			db.close();
		}
	}


	/**
	 * Passes the record's _id to TabActivity as the int extra idCampionato; the long parameter is
	 * narrowed back to int.
	 */
	public void lancia(long id) {
		Intent i=new Intent(getApplicationContext(),TabActivity.class);
		Bundle b=new Bundle();
		Log.v("SerieA", "Id selezionato: " + id);
		b.putInt("idCampionato", (int)id);
		i.putExtras(b);
		startActivity(i);
	}
	
}
