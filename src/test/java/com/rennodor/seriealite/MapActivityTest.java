/*
 * Starts MapActivity for team 1, Juventus, under Robolectric with AsyncTask work run inline. It
 * then reads the GoogleMap from the map fragment, whose public fields record the map type, camera,
 * markers and listener that the activity set. The tests check the title, camera and markers. They
 * also check that a tap on an info window opens the head-to-head list for that opponent, and that
 * Up leads back to the season list.
 */
package com.rennodor.seriealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The head-to-head map, started as a tap on Juventus in a season's table starts it. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	private MapActivity activity;
	private GoogleMap map;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("idSquadra", 1).putExtra("squadra", "Juventus");
		activity = Robolectric.buildActivity(MapActivity.class, i).setup().get();
		map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void unMarkerPerAvversarioConCoordinate() {
		assertEquals("Juventus: scontri diretti su mappa", activity.getActionBar().getTitle().toString());
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType);
		// The camera must point at 42.5, 12.5 exactly; the delta is 0.
		assertEquals(42.5, map.camera.position.target.latitude, 0);
		assertEquals(12.5, map.camera.position.target.longitude, 0);
		// Siena has no coordinates, so it gets no marker
		List<String> markers = new ArrayList<String>();
		// Each marker as title, snippet, hue and latitude; the float cast keeps the latitude
		// short, as in 45.0418.
		for (Marker m : map.markers)
			markers.add(m.getTitle() + " " + m.options.snippet + " " + m.options.icon.hue + " " + (float) m.options.position.latitude);
		// The snippets are the all-venue records from DBHelperTest: Torino's 211 shows as "2V 1N
		// 1P". The order follows mappaScontriDiretti, with Siena left out.
		assertEquals(Arrays.asList(
				"Torino 2V 1N 1P 120.0 45.0418",
				"Inter 1V 1N 2P 0.0 45.4781",
				"Sampdoria 1V 0N 1P 60.0 44.4165"), markers);
	}

	@Test
	public void infoWindowApreGliScontriDiretti() {
		// Marker 1 is Inter, so the started intent must name Inter as the opponent.
		map.infoWindowClickListener.onInfoWindowClick(map.markers.get(1));
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScontriDirettiActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("idSquadra", 0));
		assertEquals("Inter", i.getStringExtra("vsSquadra"));
	}

	@Test
	public void suTornaAllaListaStagioni() {
		// clickMenuItem returns true only if the activity handled Home.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertEquals(MainAdActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
	}
}
