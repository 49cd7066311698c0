/*
 * Starts ScontriDirettiActivity for team 1 against Torino under Robolectric and reads the list
 * rows back as text. One test runs AsyncTask work inline and checks the rows and the title. The
 * other queues the work, destroys the activity first, and checks that the loading dialog is gone.
 * There is no @Before, so each test sets the executor itself.
 */
package com.rennodor.seriealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The head-to-head list, started as a click on a marker's info window starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScontriDirettiActivityTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own intent.
	 */
	private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScontriDirettiActivity.class)
			.putExtra("idSquadra", 1).putExtra("vsSquadra", "Torino");

	@Test
	public void elencaLePartiteDallaPiuRecente() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ScontriDirettiActivity activity = Robolectric.buildActivity(ScontriDirettiActivity.class, intent).setup().get();
		ListView lv = activity.findViewById(R.id.lvScontriDiretti);
		// The views in display order; each text is followed by '|', so every row string ends with
		// one.
		int[] ids = {R.id.txtDtD, R.id.txtDtM, R.id.txtDtY, R.id.txtSq1, R.id.txtRis1, R.id.txtRis2, R.id.txtSq2, R.id.txtCampionato, R.id.txtMarcatori};
		List<String> righe = new ArrayList<String>();
		for (int r = 0; r < lv.getAdapter().getCount(); r++) {
			View row = lv.getAdapter().getView(r, null, lv);
			StringBuilder riga = new StringBuilder();
			for (int id : ids)
				riga.append(((TextView) row.findViewById(id)).getText()).append('|');
			righe.add(riga.toString());
		}
		// The same four matches that DBHelperTest finds for these two teams, newest first; day and
		// month keep their leading zero, as in "01".
		assertEquals(Arrays.asList(
				"12|01|2014|Torino|2|0|Juventus|4 giornata 2013-2014|31 Immobile (To), 66 Cerci (To) (R)|",
				"01|09|2013|Juventus|1|0|Torino|1 giornata 2013-2014|55 Tevez (Ju)|",
				"13|01|2013|Torino|1|1|Juventus|4 giornata 2012-2013|40 Meggiorini (To), 61 Marchisio (Ju)|",
				"02|09|2012|Juventus|2|1|Torino|1 giornata 2012-2013|12 Vidal (Ju) (R), 45 Bianchi (To), 70 Vucinic (Ju)|"), righe);
		// The opponent comes first in the title: Torino, then Juventus.
		assertEquals("Torino - Juventus scontri diretti", activity.getActionBar().getTitle().toString());
	}

	@Test
	public void chiusaDuranteIlCaricamento() {
		List<Runnable> inAttesa = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		// The queued task is still pending when destroy runs.
		Robolectric.buildActivity(ScontriDirettiActivity.class, intent).setup().pause().stop().destroy();
		inAttesa.get(0).run();
		// Idling delivers the task's end after destroy; the dialog must not still be showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
