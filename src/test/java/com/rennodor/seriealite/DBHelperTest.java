/*
 * Runs DBHelper's queries under Robolectric against the database shipped with the app and compares
 * the results with its known contents for seasons 1 and 2. Each test gets a freshly opened helper
 * in setUp, which tearDown closes. righe flattens a cursor, and partite flattens Risultato
 * objects, into strings. Each check is therefore a single list equality whose failure shows every
 * row.
 */
package com.rennodor.seriealite;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBHelper's data calls on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private DBHelper db;

	@Before
	public void setUp() {
		db = new DBHelper(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** Each row of the cursor, from the given column on, joined by "|"; the cursor is closed. */
	private static List<String> righe(Cursor c, int from) {
		List<String> righe = new ArrayList<String>();
		while (c.moveToNext()) {
			// Column from starts the row and each later column follows a '|', so a row a, b, c
			// read from 1 becomes "b|c"; getString returns numeric columns as text.
			StringBuilder riga = new StringBuilder(c.getString(from));
			for (int i = from + 1; i < c.getColumnCount(); i++)
				riga.append('|').append(c.getString(i));
			righe.add(riga.toString());
		}
		c.close();
		return righe;
	}

	/**
	 * Uses the open helper for serializza, so it only works between setUp and tearDown.
	 */
	private List<String> partite(ArrayList<Risultato> risultati) {
		List<String> righe = new ArrayList<String>();
		for (Risultato r : risultati)
			righe.add(r.DtD + "/" + r.DtM + "/" + r.DtY + " " + r.Squadra1 + "-" + r.Squadra2 + " " + r.Risultato1 + "-" + r.Risultato2
					+ " " + r.Campionato + " " + r.Stagione + " " + db.serializza(r.Marcatori));
		return righe;
	}

	@Test
	public void giornateEEtichette() {
		// Column 0 is skipped, leaving date|label; the labels count 1 to 3 again for the second
		// half, marked RIT. instead of AND.
		assertEquals(Arrays.asList("01/09/2013|1 AND.", "15/09/2013|2 AND.", "29/09/2013|3 AND.",
				"12/01/2014|1 RIT.", "26/01/2014|2 RIT.", "09/02/2014|3 RIT."), righe(db.getListaGiornate(2), 1));
		assertEquals("5 giornata 2013-2014", db.getGiornataCampionato(11, 2));
		assertEquals("4 giornata 2012-2013", db.getGiornate(4));
		assertEquals("2012-2013", db.getCampionato(1));
	}

	@Test
	public void classificheSommanoLeGiornate() {
		// squadra|pti|g|v|n|p|gf|gs|dr
		assertEquals(Arrays.asList("Juventus|9|6|3|0|3|7|7|0", "Torino|8|6|2|2|2|7|5|2",
				"Inter|8|6|2|2|2|6|6|0", "Sampdoria|8|6|2|2|2|5|7|-2"), righe(db.getClassifica(2), 1));
		// up to round 3 only: the same as the stored table after round 3
		List<String> attesa = new ArrayList<String>();
		// Index 2 is the third round's table, since the list is zero-based; the first eight fields
		// run from squadra to gs.
		for (String[] r : db.getClassificheCampionato(2).get(2))
			attesa.add(String.join("|", Arrays.copyOf(r, 8)));
		List<String> somma = new ArrayList<String>();
		// Drops the last field of each summed row so that both sides have the same eight fields.
		for (String r : righe(db.getClassificaGiornata(3, 2), 1))
			somma.add(r.substring(0, r.lastIndexOf('|')));
		assertEquals(Arrays.asList("Inter|7|3|2|1|0|6|3", "Juventus|6|3|2|0|1|5|3",
				"Sampdoria|3|3|1|0|2|2|5", "Torino|1|3|0|1|2|2|4"), attesa);
		// Natural string order matches the alphabetical order of attesa, so the comparison does
		// not depend on how the summed rows are ranked.
		somma.sort(null);
		assertEquals(attesa, somma);
		// level on points, the better goal difference ranks higher
		List<String> squadre = new ArrayList<String>();
		// Keeps only the text before the first '|', the team name. Torino and Inter both have 8
		// points after round 6, and Torino's +2 puts it ahead of Inter's 0.
		for (String r : righe(db.getClassificaGiornata(6, 2), 1))
			squadre.add(r.substring(0, r.indexOf('|')));
		assertEquals(Arrays.asList("Juventus", "Torino", "Inter", "Sampdoria"), squadre);
	}

	@Test
	public void partiteDiUnaGiornataEDiUnaSquadra() {
		// Round 5 of season 2, with column 0 skipped: home team, away team, both scores and the
		// date.
		assertEquals(Arrays.asList("Inter|Juventus|0|1|26/01/2014", "Sampdoria|Torino|1|1|26/01/2014"),
				righe(db.getPartite(5, 2), 1));
		// giornata|dt|sq1|sq2|ris1|ris2|pos
		assertEquals(Arrays.asList("1|01/09/2013|Juventus|Torino|1|0|3", "2|15/09/2013|Torino|Sampdoria|0|1|4",
				"3|29/09/2013|Torino|Inter|2|2|4", "4|12/01/2014|Torino|Juventus|2|0|3",
				"5|26/01/2014|Sampdoria|Torino|1|1|3", "6|09/02/2014|Inter|Torino|0|2|2"), righe(db.getPartiteSquadra(2, 2), 1));
		assertEquals("Torino 2013-2014", db.getTitoloCampionatoSquadra(2, 2));
	}

	@Test
	public void squadrePerNome() {
		List<String> squadre = new ArrayList<String>();
		// Ordered by name, not by id: Inter, with id 3, comes first.
		for (Map<String, String> s : db.getListaSquadre())
			squadre.add(s.get("id") + " " + s.get("nome"));
		assertEquals(Arrays.asList("3 Inter", "1 Juventus", "4 Sampdoria", "5 Siena", "2 Torino"), squadre);
	}

	/**
	 * The arguments are two team names, a year and a flag; an empty year means every season. With
	 * "2013" the calendar year of the match date decides, so the January 2013 match of 2012-2013
	 * and the September 2013 match of 2013-2014 are both returned.
	 */
	@Test
	public void cercaPartiteTraDueSquadre() {
		// nicknames and any casing, both orders, all seasons newest first
		assertEquals(Arrays.asList(
				"12/01/2014 Torino-Juventus 2-0 4 giornata 2013-2014 2013_2014 31 Immobile (To), 66 Cerci (To) (R)",
				"01/09/2013 Juventus-Torino 1-0 1 giornata 2013-2014 2013_2014 55 Tevez (Ju)",
				"13/01/2013 Torino-Juventus 1-1 4 giornata 2012-2013 2012_2013 40 Meggiorini (To), 61 Marchisio (Ju)",
				"02/09/2012 Juventus-Torino 2-1 1 giornata 2012-2013 2012_2013 12 Vidal (Ju) (R), 45 Bianchi (To), 70 Vucinic (Ju)"),
				partite(db.getRisultatoPartita("juve", "TORO", "", 0)));
		// A match with no scorers serializes to nothing, so its line ends in a space.
		assertEquals(Arrays.asList(
				"12/01/2014 Sampdoria-Inter 0-0 4 giornata 2013-2014 2013_2014 ",
				"01/09/2013 Inter-Sampdoria 2-0 1 giornata 2013-2014 2013_2014 20 Palacio (In), 71 Icardi (In)"),
				partite(db.getRisultatoPartita("Samp", "onesti", "", 0)));
		// one calendar year, oldest first
		assertEquals(Arrays.asList(
				"13/01/2013 Torino-Juventus 1-1 4 giornata 2012-2013 2012_2013 40 Meggiorini (To), 61 Marchisio (Ju)",
				"01/09/2013 Juventus-Torino 1-0 1 giornata 2013-2014 2013_2014 55 Tevez (Ju)"),
				partite(db.getRisultatoPartita("Toro", "Juventus", "2013", 0)));
		// the fixed branch ignores names and year
		assertEquals(Arrays.asList(
				"26/01/2014 Sampdoria-Torino 1-1 5 giornata 2013-2014 2013_2014 19 Immobile (To), 83 Eder (Sa)",
				"09/02/2014 Inter-Torino 0-2 6 giornata 2013-2014 2013_2014 35 Immobile (To), 70 Ranocchia (In) (A)"),
				partite(db.getRisultatoPartita("x", "y", "1990", 1)));
	}

	/**
	 * Team 1 against each opponent, as wins, draws and losses run together: "Torino 200" is two
	 * wins, no draws and no losses. The three calls use different casings of the type.
	 */
	private List<String> bilanci(String tipo) {
		List<String> bilanci = new ArrayList<String>();
		for (ScontriDiretti s : db.mappaScontriDiretti(1, tipo).Squadre)
			bilanci.add(s.Squadra + " " + s.V + s.N + s.P);
		return bilanci;
	}

	@Test
	public void scontriDirettiInCasaEFuori() {
		assertEquals(Arrays.asList("Torino 200", "Inter 011", "Sampdoria 100", "Siena 100"), bilanci("CASA"));
		// The TUTTE record asserted next is the digit-wise sum of these two: Torino 200 plus 011
		// gives 211, and Siena 100 plus 100 gives 200.
		assertEquals(Arrays.asList("Torino 011", "Inter 101", "Sampdoria 001", "Siena 100"), bilanci("fuori"));
		// against Siena the home and away records are the same, and both count
		assertEquals(Arrays.asList("Torino 211", "Inter 112", "Sampdoria 101", "Siena 200"), bilanci("TUTTE"));
	}
}
