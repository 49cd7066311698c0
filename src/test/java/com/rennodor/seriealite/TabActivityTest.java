/*
 * Starts TabActivity for season 2, 2013-2014, under Robolectric. It checks the tab labels, the
 * matches and table of the shown round, the table tap that opens the map, closing while data
 * loads, and recreation. setUp runs AsyncTask work inline, so setup() returns with the tabs built
 * and the first round's fragment in place. lista reads from whichever fragment fills the container
 * at that moment.
 */
package com.rennodor.seriealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The season screen, started as MainAdActivity.lancia starts it. */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
	private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("idCampionato", 2);
	private ActivityController<TabActivity> controller;
	private TabActivity activity;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(TabActivity.class, intent).setup();
		activity = controller.get();
	}

	private ListView lista(int id) {
		// Looks the fragment up on every call, so after a tab change it reads the new round's
		// fragment, once its transaction has run.
		return activity.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
	}

	/** Each row of the list as the texts of the given views. */
	private List<List<String>> righe(ListView lv, int... ids) {
		List<List<String>> righe = new ArrayList<List<String>>();
		for (int r = 0; r < lv.getAdapter().getCount(); r++) {
			View row = lv.getAdapter().getView(r, null, lv);
			List<String> riga = new ArrayList<String>();
			for (int id : ids)
				riga.add(((TextView) row.findViewById(id)).getText().toString());
			righe.add(riga);
		}
		return righe;
	}

	private List<List<String>> partite() {
		// Columns per match: home team, away team, both scores and the scorers.
		return righe(lista(R.id.lvPartite), R.id.txtSquadraC, R.id.txtSquadraF, R.id.txtRis1, R.id.txtRis2, R.id.txtMarcatori);
	}

	private List<List<String>> classifica() {
		// Columns per team: name, points, played, won, drawn, lost, goals for and goals against.
		return righe(lista(R.id.lvClassifica), R.id.txtSquadra, R.id.txtPunti, R.id.txtG, R.id.txtV, R.id.txtN, R.id.txtP, R.id.txtF, R.id.txtS);
	}

	@Test
	public void unaTabPerGiornata() {
		ActionBar actionBar = activity.getActionBar();
		assertEquals("2013-2014", activity.getTitle().toString());
		List<String> etichette = new ArrayList<String>();
		for (int t = 0; t < actionBar.getTabCount(); t++)
			etichette.add(actionBar.getTabAt(t).getText().toString());
		assertEquals(Arrays.asList("1 AND.", "2 AND.", "3 AND.", "1 RIT.", "2 RIT.", "3 RIT."), etichette);

		assertEquals(Arrays.asList(
				Arrays.asList("Inter", "Sampdoria", "2", "0", "20 Palacio (In), 71 Icardi (In)"),
				Arrays.asList("Juventus", "Torino", "1", "0", "55 Tevez (Ju)")), partite());
		// After round 1, Inter leads with 3 points from its 2-0 win over Sampdoria.
		assertEquals(Arrays.asList("Inter", "3", "1", "1", "0", "0", "2", "0"), classifica().get(0));
		assertEquals(4, classifica().size());

		// Tab 3 is "1 RIT.", the fourth round; idling runs the fragment swap before the list is
		// read.
		actionBar.selectTab(actionBar.getTabAt(3));
		shadowOf(Looper.getMainLooper()).idle();
		// A match without scorers shows empty text.
		assertEquals(Arrays.asList(
				Arrays.asList("Sampdoria", "Inter", "0", "0", ""),
				Arrays.asList("Torino", "Juventus", "2", "0", "31 Immobile (To), 66 Cerci (To) (R)")), partite());
		// Inter's 7 points after round 3, plus the 0-0 with Sampdoria, give 8, with 4 played and 2
		// draws.
		assertEquals(Arrays.asList("Inter", "8", "4", "2", "2", "0", "6", "3"), classifica().get(0));
	}

	@Test
	public void tapSuSquadraApreLaMappa() {
		ListView lv = lista(R.id.lvClassifica);
		// Row 1 is Juventus, level with Inter on 3 points but behind on goal difference (1-0
		// against 2-0); the intent must carry its name and id 1.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Juventus", i.getStringExtra("squadra"));
		assertEquals(1, i.getIntExtra("idSquadra", 0));
	}

	@Test
	public void chiusaDuranteIlCaricamento() {
		List<Runnable> inAttesa = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		// Destroyed with its loader still queued; TabActivity's onDestroy dismisses the dialog
		// itself, so running the loader afterwards must not bring it back.
		Robolectric.buildActivity(TabActivity.class, intent).setup().pause().stop().destroy();
		inAttesa.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ricreataDopoLaRotazione() {
		// recreate destroys the activity and builds a new one, which must load the season again
		// and show the four-team table.
		activity = controller.recreate().get();
		assertEquals(4, classifica().size());
	}
}
