/*
 * Drives MainAdActivity under Robolectric: the first open of the database, the season list, the
 * buy button, the banner's lifecycle, the tap that opens a season, and closing while data loads.
 * setUp makes AsyncTask work run at once on the calling thread, so setup() returns with the list
 * loaded. chiusaDuranteIlCaricamento swaps in a queue instead, so the background work runs only
 * after the activity is destroyed.
 */
package com.rennodor.seriealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The main screen; mostraStagioni is also the README's start command and prints the list. */
@RunWith(RobolectricTestRunner.class)
public class MainAdActivityTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String testo(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void primaAperturaCopiaIlDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The file must not exist yet, so open() is the call that copies it out of the assets.
		File file = app.getDatabasePath("seriealite_2013_2014.db");
		assertFalse(file.exists());
		DBHelper db = new DBHelper(app);
		db.open();
		db.close();
		InputStream asset = app.getAssets().open("seriealite_2013_2014.db");
		// Compares sizes only: the copy must have as many bytes as the asset stream reports
		// available.
		assertEquals(asset.available(), file.length());
		asset.close();
	}

	@Test
	public void mostraStagioni() {
		MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lvCampionati);
		// Two seasons, newest first: 2013-2014 is row 0.
		assertEquals(2, lv.getAdapter().getCount());
		String[][] righe = new String[2][];
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter build a fresh row each time.
			View row = lv.getAdapter().getView(i, null, lv);
			righe[i] = new String[] {testo(row, R.id.txtDaAnno), testo(row, R.id.txtAAnno), testo(row, R.id.txtVincitore)};
			assertNotNull(row.findViewById(R.id.layoutBkg).getBackground());
			// Prints lines such as "2013-2014  Juventus".
			System.out.println(righe[i][0] + "-" + righe[i][1] + "  " + righe[i][2]);
		}
		assertEquals(Arrays.asList("2013", "2014", "Juventus"), Arrays.asList(righe[0]));
		assertEquals(Arrays.asList("2012", "2013", "Inter"), Arrays.asList(righe[1]));
	}

	@Test
	public void compraApreIlMarket() {
		MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class).setup().get();
		activity.findViewById(R.id.btnBuy).performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.rennodor.serieapro", i.getDataString());
	}

	@Test
	public void bannerSegueIlFragment() {
		ActivityController<MainAdActivity> controller = Robolectric.buildActivity(MainAdActivity.class).setup();
		AdView adView = controller.get().findViewById(R.id.adView);
		// The AdView stub keeps the request the activity loaded, which must list the emulator as a
		// test device.
		assertTrue(adView.request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
		// Each lifecycle step of the activity must reach the banner: pause, resume, then destroy.
		controller.pause();
		assertTrue(adView.paused);
		controller.resume();
		assertFalse(adView.paused);
		controller.pause().stop().destroy();
		assertTrue(adView.destroyed);
	}

	@Test
	public void tapSuStagioneApreTabActivity() {
		MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lvCampionati);
		// Row 1 is 2012-2013, which DBHelper stores as season 1, so the intent must carry
		// idCampionato 1.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("idCampionato", 0));
	}

	@Test
	public void chiusaDuranteIlCaricamento() {
		List<Runnable> inAttesa = new ArrayList<Runnable>();
		// Background work is queued instead of run, so the activity is destroyed while its task is
		// still pending.
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		Robolectric.buildActivity(MainAdActivity.class).setup().pause().stop().destroy();
		// Runs the queued loader after destroy; idling the main looper then delivers the task's
		// end, and no dialog may still be showing.
		inAttesa.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
