/*
 * Gives the app read-only access to a prebuilt SQLite database of league seasons, rounds, results,
 * standings and goals, which ships as an asset. open() copies the asset into the app's databases
 * folder when no readable copy is found there, then opens it read-only into the db field that
 * every query method uses, so open() must run before any query and close() must run to release it.
 * Query methods either hand back raw Cursors, which the caller must read and close, or walk a
 * Cursor themselves into lists of Campionato, Risultato, ScontriDiretti, maps or String arrays.
 * getMarcatori and serializza are shared helpers that several result methods call to attach each
 * match's goals.
 */
package com.rennodor.seriealite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Read-only handle opened by open(); stays null until then, so every query method fails with a
	 * NullPointerException if called before open().
	 */
	private SQLiteDatabase db;
	/**
	 * The app's database folder, as Context.getDatabasePath gives it. Set in the constructor, so
	 * the copy and the open target the same place.
	 */
	private static String DB_PATH = "/data/data/com.rennodor.seriealite/databases/";
	/**
	 * Used both as the asset file name read by copyDataBase and as the file name inside DB_PATH,
	 * so the two must match.
	 */
	private static final String DATABASE_NAME ="seriealite_2013_2014.db"; 
	/**
	 * onCreate and onUpgrade are empty, so raising this number does not change the schema; the
	 * data comes only from the copied asset.
	 */
	private static final int DATABASE_VERSION =1;

	/**
	 * Kept to open the bundled asset in copyDataBase.
	 */
	private final Context context;

	public DBHelper(Context _context) {
		super(_context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = _context;
		// getDatabasePath resolves the real databases folder for this install; getParent drops the
		// file name, and the trailing slash lets the name be appended again later.
		DB_PATH = _context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	private myOpenHelper dbHelper;

	private Cursor c;

	/**
	 * Makes sure the database file exists before open() reads it. When the read-only probe fails,
	 * getReadableDatabase first lets SQLiteOpenHelper create an empty database (its onCreate does
	 * nothing), which also creates the databases folder; copyDataBase then writes the asset bytes
	 * over that file. A copy failure is turned into an unchecked Error.
	 */
	public void createDataBase() throws IOException{

		boolean dbExist = checkDataBase();

		if(dbExist){
		}else{
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Returns true only if the file at DB_PATH + DATABASE_NAME opens read-only; a missing or
	 * unreadable file raises SQLiteException, which is swallowed and reported as false. The probe
	 * handle is closed at once.
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}catch(SQLiteException e){
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Byte copy of the asset over the database file, 1024 bytes at a time. Errors are printed and
	 * reach the caller, and both streams are closed either way.
	 */
	private void copyDataBase() throws IOException{
		// Opened before the try, so if the asset cannot be opened the exception leaves straight
		// away and no output file is created.
		InputStream myInput = context.getAssets().open(DATABASE_NAME);

		String outFileName = DB_PATH + DATABASE_NAME;

		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, so the loop stops there; each pass writes
			// only the bytes actually read, so the final partial chunk is not padded.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch(IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (myOutput != null)
				myOutput.close();
			myInput.close();
		}
	}
	/**
	 * Must be called before any query. It runs the existence check and copy, then opens the file
	 * read-only; any write attempted through db would fail. An IOException during creation becomes
	 * an Error, and an open failure propagates as SQLiteException.
	 */
	public void open() throws SQLException{
		String myPath = DB_PATH + DATABASE_NAME;
		try {
			createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Closes the read-only handle from open() and then whatever SQLiteOpenHelper opened itself,
	 * such as the database created by getReadableDatabase during the first copy.
	 */
	@Override
	public synchronized void close() {
		if(db != null)
			db.close();
		super.close();
	}

	/**
	 * Extends SQLiteOpenHelper with empty onCreate and onUpgrade; onUpgrade only logs a warning
	 * and changes no tables.
	 */
	private static class myOpenHelper extends SQLiteOpenHelper {

		myOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase _db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			Log.w("Example",
					"Upgrading database, this will drop tables and recreate.");



		}
	}

	/**
	 * Empty because the schema and data arrive through copyDataBase, not through SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase _db) {
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
		
	}
	 
	/**
	 * Builds one Campionato per season, newest first by da_anno. The join on id_vincitore keeps
	 * only seasons whose winner exists in squadre. stagione is da_anno-a_anno, e.g. 2013 and 2014
	 * give "2013-2014". On an empty result moveToFirst leaves the cursor after the last row, so
	 * the loop is skipped and an empty list comes back.
	 */
	public ArrayList<Campionato> getListaCampionati() {
		ArrayList<Campionato> result=new ArrayList<Campionato>();
		Cursor c= db.rawQuery("SELECT c.id_campionato as _id,c.da_anno,c.a_anno,c.da_anno || '-' || c.a_anno as stagione,c.image1,c.image2,c.image3,s.nome as vincitore from campionati c,squadre s where c.id_vincitore=s.id_squadra order by c.da_anno desc ", null);
		 
		 c.moveToFirst();
		 while (c.isAfterLast() == false) {
			 Campionato campionato=new Campionato();
			 
			 campionato._id=c.getInt(0);
			 campionato.da_anno=c.getInt(1);
			 campionato.a_anno=c.getInt(2);
			 campionato.stagione=c.getString(3);
			 campionato.image1=c.getString(4);
			 campionato.image2=c.getString(5);
			 campionato.image3=c.getString(6);
			 campionato.vincitore=c.getString(7);
			 result.add(campionato);
			 	
		 	c.moveToNext();
		 }
		 
		 c.close();
		 return result;
	}
	
	/**
	 * The caller must close the returned cursor. Round 0 is excluded by giornata>0. dt is rebuilt
	 * as dd/mm/yyyy, and the label uses giornata_rit when it is positive, so a row with giornata 3
	 * and giornata_rit 22 reads "22 RIT." while one with giornata_rit 0 reads "3 AND.". The column
	 * is aliased _id so the cursor can feed adapters that need that column.
	 */
	public Cursor getListaGiornate(int _idCampionato) {
		Cursor c= db.rawQuery("SELECT g.id_giornata as _id,strftime('%d',dt_giornata)||'/'||strftime('%m',dt_giornata)||'/'||strftime('%Y',dt_giornata) as dt,case when g.giornata_rit>0 then g.giornata_rit || ' RIT.' else g.giornata || ' AND.' end as giornata from giornate g where g.giornata>0 and g.id_campionato=? order by g.giornata", new String[] {String.valueOf(_idCampionato)});
		return c;
	}
	
	/**
	 * Season table summed over every punti_classifica row of the season's rounds, one row per
	 * team, ordered by points only. g is count(1), the number of rows per team. ifnull turns the
	 * missing home or away half of each stat into 0, so a home win gives v_c=1 and v_f=null, which
	 * sums to 1. dr is gf minus gs, e.g. 30 scored and 18 conceded gives 12.
	 */
	public Cursor getClassifica(int _idCampionato) {
		Cursor c=db.rawQuery("SELECT sq.id_squadra as _id,sq.nome as squadra,sum(pc.pti) as pti,count(1) as g,sum(ifnull(pc.v_c,0)+ifnull(pc.v_f,0)) as v,sum(ifnull(pc.n_c,0)+ifnull(pc.n_f,0)) as n,sum(ifnull(pc.p_c,0)+ifnull(pc.p_f,0)) as p,sum(ifnull(pc.gf_c,0)+ifnull(pc.gf_f,0)) as gf,sum(ifnull(pc.gs_c,0)+ifnull(pc.gs_f,0)) as gs,sum(ifnull(pc.gf_c,0)+ifnull(pc.gf_f,0))-sum(ifnull(pc.gs_c,0)+ifnull(pc.gs_f,0)) as dr from punti_classifica pc, giornate g,squadre sq where pc.id_giornata=g.id_giornata and  pc.id_squadra=sq.id_squadra and g.id_campionato=?  group by sq.id_squadra,sq.nome order by 3 desc",new String[] {String.valueOf(_idCampionato)});
		return c;
	}
	
	public Cursor getClassificaGiornata(int _giornata,int _idCampionato) {
		// The round number is concatenated into the SQL as the int literal shown in column g. Only
		// rounds up to and including _giornata are summed. Ties on points go to the better dr.
		Cursor c=db.rawQuery("SELECT sq.id_squadra as _id,sq.nome as squadra,sum(pc.pti) as pti,"+_giornata+" as g,sum(ifnull(pc.v_c,0)+ifnull(pc.v_f,0)) as v,sum(ifnull(pc.n_c,0)+ifnull(pc.n_f,0)) as n,sum(ifnull(pc.p_c,0)+ifnull(pc.p_f,0)) as p,sum(ifnull(pc.gf_c,0)+ifnull(pc.gf_f,0)) as gf,sum(ifnull(pc.gs_c,0)+ifnull(pc.gs_f,0)) as gs,sum(ifnull(pc.gf_c,0)+ifnull(pc.gf_f,0))-sum(ifnull(pc.gs_c,0)+ifnull(pc.gs_f,0)) as dr from punti_classifica pc, giornate g,squadre sq where pc.id_giornata=g.id_giornata and  pc.id_squadra=sq.id_squadra and g.id_campionato=? and g.giornata<=?  group by sq.id_squadra,sq.nome  order by 3 desc,10 desc",new String[] {String.valueOf(_idCampionato),String.valueOf(_giornata)});
		return c;
	}
	
	/**
	 * Results of one round of one season, ordered by home team name (column 2). The squadre table
	 * is joined twice, once for the home side (sqc) and once for the away side (sqf). The caller
	 * closes the cursor.
	 */
	public Cursor getPartite(int _giornata,int _idCampionato) {
		Cursor c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2, strftime('%d',g.dt_giornata)||'/'||strftime('%m',g.dt_giornata)||'/'||strftime('%Y',g.dt_giornata) as dt" +
				" from risultati r, giornate g,squadre sqc,squadre sqf " +
				" where r.id_giornata=g.id_giornata and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and  g.id_campionato=? and g.giornata=?  order by 2 ",new String[] {String.valueOf(_idCampionato),String.valueOf(_giornata)});
		return c;
	}
	
	/**
	 * Each map holds the keys "id" and "nome", with the id read as a string; teams are sorted by
	 * name. Columns are looked up by name, so the query's column names must stay id_squadra and
	 * nome.
	 */
	public ArrayList<Map<String,String>> getListaSquadre() {
		ArrayList<Map<String,String>> listSquadre=new ArrayList<Map<String,String>>();
		
		Cursor c=db.rawQuery("SELECT s.id_squadra,s.nome from squadre s  order by 2 ",null);
		
		c.moveToFirst();
		 
		 while (c.isAfterLast() == false) {
			 Map<String,String> map=new HashMap<String,String>();
			 map.put("id", c.getString(c.getColumnIndex("id_squadra")));
			 map.put("nome", c.getString(c.getColumnIndex("nome")));
			 listSquadre.add(map);
			 
			 c.moveToNext();
		 }
		 c.close();
		 return listSquadre;
	}

	/**
	 * Returns one inner list per round of the season, in round order and skipping round 0. Each
	 * inner list holds a String[5] per match: home, away, home score, away score and the scorer
	 * text. It runs one query per round plus one getMarcatori query per match that has goals.
	 */
	public ArrayList<ArrayList<String[]>> getPartiteCampionato(int _idCampionato){
		
		ArrayList<ArrayList<String[]>> listPartite=new ArrayList<ArrayList<String[]>>();
		Cursor c1= db.rawQuery("select g.id_giornata from giornate g where id_campionato=? and g.giornata>0 order by g.giornata",new String[] {String.valueOf(_idCampionato)});
		
		 c1.moveToFirst();
		 while (c1.isAfterLast() == false) {
			 String id_giornata=c1.getString(c1.getColumnIndex("id_giornata"));
			 ArrayList<String[]> partiteGiornata=new ArrayList<String[]>();
			 
			 
			 Cursor c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2, strftime('%d',g.dt_giornata)||'/'||strftime('%m',g.dt_giornata)||'/'||strftime('%Y',g.dt_giornata) as dt" +
						" from risultati r, giornate g,squadre sqc,squadre sqf " +
						" where r.id_giornata=g.id_giornata and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and  g.id_giornata=?  order by 2 ",new String[] {String.valueOf(id_giornata)});
			
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				String[] partita=new String[5];
				partita[0]=c.getString(c.getColumnIndex("sq1"));
				partita[1]=c.getString(c.getColumnIndex("sq2"));
				partita[2]=c.getString(c.getColumnIndex("ris1"));
				partita[3]=c.getString(c.getColumnIndex("ris2"));
				// A 0-0 match has no goals, so it skips the scorer query and gets an empty string;
				// the scores are compared as the strings the cursor returns.
				if (partita[2].equalsIgnoreCase("0") && partita[3].equalsIgnoreCase("0"))
					partita[4]="";
				else
					partita[4]=serializza(getMarcatori(c.getInt(0)));
				partiteGiornata.add(partita);
				 	
			 	c.moveToNext();
			 }
			c.close();
				
			listPartite.add(partiteGiornata);
			c1.moveToNext();
			
		 }
		
		c1.close();
		return listPartite;
	}
	
	 
	/**
	 * Joins goals in the given order as "minute author (team)", adds " (R)" when FlagRigore is S,
	 * or else " (A)" when FlagAutogol is S, and separates goals with ", ". Penalty wins when both
	 * flags are S. Example: (10, A, Al, S, N) then (55, B, Be, N, N) gives "10 A (Al) (R), 55 B
	 * (Be)". An empty list gives "".
	 */
	public String serializza(ArrayList<Marcatore> marcatori) {
		String ret="";
		  for (Marcatore m:marcatori) { 
			  String val=m.Minuto+" "+m.Autore;
			  String addon="";
			  if (m.FlagRigore.equalsIgnoreCase("S"))
				  addon=" (R)";
			  else if (m.FlagAutogol.equalsIgnoreCase("S"))
				  addon=" (A)";
			  // The first goal is detected by the accumulator still being empty, so no leading
			  // separator is written.
			  if (ret.equalsIgnoreCase(""))
				  ret= val+" ("+m.Squadra+")";  
			  else
				  ret=ret+", "+val+" ("+m.Squadra+")";
			  ret=ret+addon;
		  }
	    return ret;
	}
	
	/**
	 * One inner list per round, in round order and skipping round 0, read from the stored
	 * classifica_giornata snapshot rather than summed from punti_classifica. Rows are ordered by
	 * points then dr. Each String[] holds squadra, pti, g, v, n, p, gf, gs and, last, the team id;
	 * dr is used only for sorting and is not copied out.
	 */
	public ArrayList<ArrayList<String[]>> getClassificheCampionato(int _idCampionato){
		
		ArrayList<ArrayList<String[]>> listClassifica=new ArrayList<ArrayList<String[]>>();
		Cursor c1= db.rawQuery("select g.id_giornata from giornate g where id_campionato=? and g.giornata>0 order by g.giornata",new String[] {String.valueOf(_idCampionato)});
		
		 c1.moveToFirst();
		 while (c1.isAfterLast() == false) {
			 String id_giornata=c1.getString(c1.getColumnIndex("id_giornata"));
			 ArrayList<String[]> classificaGiornata=new ArrayList<String[]>();

			 Cursor c=db.rawQuery("SELECT sq.id_squadra as _id,sq.nome as squadra,c.pti as pti,c.giornata as g,c.v as v,c.n as n,c.p as p,c.gf as gf,c.gs as gs,c.dr as dr"+
					" from classifica_giornata c, giornate g,squadre sq where c.id_giornata=g.id_giornata and  c.id_squadra=sq.id_squadra and g.id_giornata=?  order by 3 desc,10 desc",new String[] {String.valueOf(id_giornata)});
			
			
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				String[] classifica={c.getString(c.getColumnIndex("squadra")),c.getString(c.getColumnIndex("pti")),
															c.getString(c.getColumnIndex("g")),c.getString(c.getColumnIndex("v")),c.getString(c.getColumnIndex("n")),c.getString(c.getColumnIndex("p")),
															c.getString(c.getColumnIndex("gf")),c.getString(c.getColumnIndex("gs")),
															c.getString(c.getColumnIndex("_id"))};
				classificaGiornata.add(classifica);
				 	
			 	c.moveToNext();
			 }
			c.close();
				
			listClassifica.add(classificaGiornata);
			c1.moveToNext();
			
		 }
		
		c1.close();
		 
		return listClassifica;
	}
	
	
	/**
	 * Every match of one team in one season, with cg.pos, the team's rank in the stored table of
	 * that round. The same id fills three parameters: two pick matches where the team is home or
	 * away, and the third picks the team's own row in classifica_giornata so each match yields one
	 * row. Rounds with no snapshot row for the team drop out.
	 */
	public Cursor getPartiteSquadra(int _idcampionato,int _idSquadra) {
		
		 
		Cursor c=db.rawQuery("SELECT r.id_risultato as _id,g.giornata,strftime('%d',g.dt_giornata)||'/'||strftime('%m',g.dt_giornata)||'/'||strftime('%Y',g.dt_giornata) as dt, sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2,cg.pos "+
					"from risultati r, giornate g,squadre sqc,squadre sqf,classifica_giornata cg "+ 
					"where r.id_giornata=g.id_giornata and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and  g.id_giornata=cg.id_giornata and (sqc.id_squadra=? or sqf.id_squadra=?) and  cg.id_squadra=? and  g.id_campionato=? order by cg.giornata ",
					new String[] {String.valueOf(_idSquadra),String.valueOf(_idSquadra),String.valueOf(_idSquadra),String.valueOf(_idcampionato)});
		
		return c;
	}
	
	/**
	 * Head-to-head history across all seasons. The second team is resolved by exact name; a name
	 * with no match leaves the cursor empty and getInt throws. The UNION joins matches with team 1
	 * at home and team 2 at home, and the parameter order (1, 2, 2, 1) must follow the two halves.
	 * Results are ordered by result id, highest first. Scores go through Integer.parseInt, and
	 * each row triggers a getMarcatori query plus a serializza call.
	 */
	public ArrayList<Risultato> getScontriDiretti(int _idSquadra1,String _nomeSquadra2) {
		
		Cursor c=db.rawQuery("select nome from squadre where id_squadra=?", new String[] {String.valueOf(_idSquadra1)});
		 c.moveToFirst();
		 c.getString(0);
		 c.close();
		 c=db.rawQuery("select id_squadra from squadre where nome=?", new String[] {_nomeSquadra2});
		 c.moveToFirst();
		 int idSquadra2=c.getInt(0);
		 c.close();
		 c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
					" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
					" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato " +
					" from risultati r, giornate g,squadre sqc,squadre sqf,campionati c " +
					" where r.id_giornata=g.id_giornata and  g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and  sqc.id_squadra=? and sqf.id_squadra=? " +
					"  UNION "+
					"SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
					" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
					" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato "+
					"from risultati r, giornate g,squadre sqc,squadre sqf, campionati c "+ 
					"where r.id_giornata=g.id_giornata and  g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and  sqc.id_squadra=? and sqf.id_squadra=? "+
					"order by 1 desc ",new String[] {String.valueOf(_idSquadra1),String.valueOf(idSquadra2),String.valueOf(idSquadra2),String.valueOf(_idSquadra1)});
		
			c.moveToFirst();
		
			ArrayList<Risultato> list=new ArrayList<Risultato>();
			while (c.isAfterLast() == false) {
				Risultato ris=new Risultato();
				ris.Squadra1=c.getString(1);
				ris.Squadra2=c.getString(2);
				ris.Risultato1=Integer.parseInt(c.getString(3));
				ris.Risultato2=Integer.parseInt(c.getString(4));
				// Day, month and year are kept as separate strings from strftime, so the caller
				// formats the date.
				ris.DtD=c.getString(5);
				ris.DtM=c.getString(6);
				ris.DtY=c.getString(7);
				ris.Campionato=c.getString(8);
				ris.Marcatori=getMarcatori(c.getInt(0));
				ris.StrMarcatori=serializza(ris.Marcatori);
				list.add(ris);
			 	c.moveToNext();
			 }
			c.close();
		
		return list;
	}
		
	/**
	 * Team name and season joined by a space, e.g. a team named Alfa in season 2013/2014 gives
	 * "Alfa 2013-2014". An unknown team id leaves the cursor empty and getString throws.
	 */
	public String getTitoloCampionatoSquadra(int _idCampionato,int _idSquadra) {
			
			 
		Cursor c=db.rawQuery("SELECT sq.nome from squadre sq where id_squadra=?", new String[] {String.valueOf(_idSquadra)});
			
		c.moveToFirst();
		String squadra=c.getString(0);
		c.close();
		
		String campionato=getCampionato(_idCampionato);
					
			return squadra+" "+campionato;
	}
		
	/**
	 * Label for a round from its id alone, e.g. round 5 of the 2013-2014 season gives "5 giornata
	 * 2013-2014"; the season is reached through the round's own id_campionato.
	 */
	public String getGiornataCampionato(long _idGiornata,int _idCampionato) {
			Cursor c=db.rawQuery("SELECT g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno as campionato from giornate g,campionati c  where g.id_giornata=? and g.id_campionato=c.id_campionato ", new String[] {String.valueOf(_idGiornata)});
			
			c.moveToFirst();
			String val=c.getString(0);
			c.close();
			
			return val;
	}
	
	/**
	 * Same query and label format as getGiornataCampionato, keyed only by the round id.
	 */
	public String getGiornate(long _idGiornata) {
		Cursor c=db.rawQuery("SELECT g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno as campionato from giornate g,campionati c  where g.id_giornata=? and g.id_campionato=c.id_campionato ", new String[] {String.valueOf(_idGiornata)});
		
		c.moveToFirst();
		String val=c.getString(0);
		c.close();
		
		return val;
	}
	
	/**
	 * Season label da_anno-a_anno for one season id, e.g. "2013-2014"; also used by
	 * getTitoloCampionatoSquadra.
	 */
	public String getCampionato(int _idCampionato) {
		Cursor c=db.rawQuery("SELECT  c.da_anno || '-' || c.a_anno as campionato from campionati c  where c.id_campionato=? ", new String[] {String.valueOf(_idCampionato)});
		
		c.moveToFirst();
		String val=c.getString(0);
		c.close();
		
		return val;
	}
		
	/**
	 * Finds matches between two teams typed by name. When _easterEgg is 1, the names and year are
	 * ignored and a fixed pair of result ids is returned in ascending id order. Otherwise matches
	 * are found in both home and away orientations, across all seasons when _anno is empty, or
	 * only in rounds whose date falls in calendar year _anno. Note that only the unfiltered query
	 * sorts newest id first. Each Risultato also gets its goal list, but not StrMarcatori.
	 */
	public ArrayList<Risultato>  getRisultatoPartita(String _nomeSquadra1,String _nomeSquadra2,String _anno,int _easterEgg) {
			
			 // Neutral condition, so the non-easter-egg queries can append " and ..." after it;
			 // only the easter-egg branch replaces it.
			 String where=" 1=1 ";
			 // nicknames mapped to the team names stored in the database
			 if (_nomeSquadra1.equalsIgnoreCase("Juve")) _nomeSquadra1="Juventus";
			 if (_nomeSquadra2.equalsIgnoreCase("Juve")) _nomeSquadra2="Juventus";
			 if (_nomeSquadra1.equalsIgnoreCase("Toro")) _nomeSquadra1="Torino";
			 if (_nomeSquadra2.equalsIgnoreCase("Toro")) _nomeSquadra2="Torino";
			 if (_nomeSquadra1.equalsIgnoreCase("Prescritti")) _nomeSquadra1="Inter";
			 if (_nomeSquadra2.equalsIgnoreCase("Prescritti")) _nomeSquadra2="Inter";
			 if (_nomeSquadra1.equalsIgnoreCase("Onesti")) _nomeSquadra1="Inter";
			 if (_nomeSquadra2.equalsIgnoreCase("Onesti")) _nomeSquadra2="Inter";
			 if (_nomeSquadra1.equalsIgnoreCase("Samp")) _nomeSquadra1="Sampdoria";
			 if (_nomeSquadra2.equalsIgnoreCase("Samp")) _nomeSquadra2="Sampdoria";
			 // Names become first letter upper case and the rest lower case, e.g. "aLFA" gives
			 // "Alfa", so the exact-match nome=? comparison ignores how the user typed them. An
			 // empty name makes substring throw StringIndexOutOfBoundsException, and this step
			 // runs before the easter-egg check too.
			 _nomeSquadra1 = _nomeSquadra1.substring(0, 1).toUpperCase() + _nomeSquadra1.substring(1).toLowerCase();
			 _nomeSquadra2 = _nomeSquadra2.substring(0, 1).toUpperCase() + _nomeSquadra2.substring(1).toLowerCase();
			 
			 
			Cursor c=null;
			
			if (_easterEgg==1)
			{
				where=" r.id_risultato in(19822,19824)";
				c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
						" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
						" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato, "+
						" c.da_anno || '_' || c.a_anno  as stagione "+
						" from risultati r, giornate g,squadre sqc,squadre sqf,campionati c " +
						" where r.id_giornata=g.id_giornata and g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and "+where+
						"order by 1 ",null);	
			}
			else
			{
				// With a year, the filter is on the calendar year of the match date, so a
				// 2013-2014 season is split between _anno "2013" and "2014". The parameter arrays
				// must follow the placeholder order of both UNION halves.
				if (_anno.equalsIgnoreCase("")){
			
					
					c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
						" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
						" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato, "+
						" c.da_anno || '_' || c.a_anno  as stagione " +
						" from risultati r, giornate g,squadre sqc,squadre sqf,campionati c " +
						" where r.id_giornata=g.id_giornata and g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and "+where+ 
						" and sqc.nome=? and sqf.nome=? "+
						"  UNION "+
						"SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
						" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
						" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato, "+
						" c.da_anno || '_' || c.a_anno  as stagione " +
						"from risultati r, giornate g,squadre sqc,squadre sqf, campionati c "+ 
						"where r.id_giornata=g.id_giornata and g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and "+where+" and  sqc.nome=? and sqf.nome=? "+
						"order by 1 desc ",new String[] {_nomeSquadra1,_nomeSquadra2,_nomeSquadra2,_nomeSquadra1});
				}
				else
					c=db.rawQuery("SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
						" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
						" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato, "+
						" c.da_anno || '_' || c.a_anno  as stagione "+
						" from risultati r, giornate g,squadre sqc,squadre sqf,campionati c " +
						" where r.id_giornata=g.id_giornata and g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and "+where+" and  sqc.nome=? and sqf.nome=? and strftime('%Y',g.dt_giornata)=? "+
						"  UNION "+
						"SELECT r.id_risultato as _id,sqc.nome as sq1,sqf.nome as sq2,r.punteggio_c as ris1,r.punteggio_f as ris2," +
						" strftime('%d',g.dt_giornata), strftime('%m',g.dt_giornata), " +
						" strftime('%Y',g.dt_giornata), g.giornata || ' giornata ' || c.da_anno || '-' || c.a_anno  as campionato, "+
						" c.da_anno || '_' || c.a_anno  as stagione "+
						"from risultati r, giornate g,squadre sqc,squadre sqf, campionati c "+ 
						"where r.id_giornata=g.id_giornata and g.id_campionato=c.id_campionato and  r.id_squadra_c=sqc.id_squadra and  r.id_squadra_f=sqf.id_squadra and "+where+" and  sqc.nome=? and sqf.nome=? and strftime('%Y',g.dt_giornata)=? "+
						"order by 1 ",new String[] {_nomeSquadra1,_nomeSquadra2,_anno,_nomeSquadra2,_nomeSquadra1,_anno});
				}
			
		
		
			c.moveToFirst();
		 
			ArrayList<Risultato> list=new ArrayList<Risultato>();
			while (c.isAfterLast() == false) {
				Risultato ris=new Risultato();
				ris.Squadra1=c.getString(1);
				ris.Squadra2=c.getString(2);
				ris.Risultato1=Integer.parseInt(c.getString(3));
				ris.Risultato2=Integer.parseInt(c.getString(4));
				ris.DtD=c.getString(5);
				ris.DtM=c.getString(6);
				ris.DtY=c.getString(7);
				ris.Campionato=c.getString(8);
				// stagione uses an underscore, e.g. "2013_2014", unlike the hyphenated label
				// inside campionato.
				ris.Stagione=c.getString(9);
				ris.Marcatori=getMarcatori(c.getInt(0));
				list.add(ris);
			 	c.moveToNext();
			 }
			c.close();
		
		return list;
	}
	
	/**
	 * Win, draw and loss counts of one team against every opponent, for use on a map. "CASA"
	 * counts home matches only, "FUORI" away matches only, and "TUTTE" adds both up per opponent.
	 * Any other _tipo leaves c null, so moveToFirst throws a NullPointerException. Each opponent
	 * row then runs one more query for its stored latitude and longitude.
	 */
	public MappaScontriDiretti mappaScontriDiretti(int _idSquadra,String _tipo) {
		
		Cursor c = null;
		 // In the away half, v and p swap their comparisons so both halves count from the chosen
		 // team's side. Example: against one opponent, a 2-1 home win gives v=1 and a 0-0 away
		 // draw gives n=1, so the outer sum yields v=1, n=1, p=0. union all keeps identical rows
		 // from the two halves, which a plain UNION would merge.
		 if (_tipo.equalsIgnoreCase("TUTTE"))
			c=db.rawQuery("select id_squadra,nome,sum(v) as v,sum(n) as n,sum(p) as p from (select s2.id_squadra,s2.nome, sum(case when r.punteggio_c>r.punteggio_f then 1 else 0 end) as v, "+
							"sum(case when r.punteggio_c=r.punteggio_f then 1 else 0 end) as n, "+
							"sum(case when r.punteggio_c<r.punteggio_f then 1 else 0 end) as p " + 
							"from risultati r,squadre s2 " +
							"where r.id_squadra_c=? and  (r.id_squadra_f=s2.id_squadra) " +  
							"group by s2.id_squadra,  " +
							"s2.nome " +
							" union all " +
							"select  s2.id_squadra,s2.nome, sum(case when r.punteggio_c<r.punteggio_f then 1 else 0 end), " +
							"sum(case when r.punteggio_c=r.punteggio_f then 1 else 0 end), " +
							"sum(case when r.punteggio_c>r.punteggio_f then 1 else 0 end) " +
							"from risultati r,squadre s2 " +
							"where r.id_squadra_f=? and  (r.id_squadra_c=s2.id_squadra) " +  
							"group by s2.id_squadra,s2.nome " + 
							") as g " + 
							"group by id_squadra,nome order by 1",
							new String[] {String.valueOf(_idSquadra),String.valueOf(_idSquadra)});
		 else if (_tipo.equalsIgnoreCase("CASA"))
			 c=db.rawQuery("select s2.id_squadra,s2.nome, sum(case when r.punteggio_c>r.punteggio_f then 1 else 0 end) as v, "+
		 			"sum(case when r.punteggio_c=r.punteggio_f then 1 else 0 end) as n, "+ 
		 			"sum(case when r.punteggio_c<r.punteggio_f then 1 else 0 end) as p " +
		 			"from risultati r,squadre s2 " +
		 			"where r.id_squadra_c=? and  (r.id_squadra_f=s2.id_squadra) " +  
		 			"group by s2.id_squadra,s2.nome order by 1",
		 			new String[] {String.valueOf(_idSquadra)});
		 else if (_tipo.equalsIgnoreCase("FUORI"))
			 c=db.rawQuery("select s2.id_squadra,s2.nome, sum(case when r.punteggio_c<r.punteggio_f then 1 else 0 end) as v, "+
		 			"sum(case when r.punteggio_c=r.punteggio_f then 1 else 0 end) as n, "+ 
		 			"sum(case when r.punteggio_c>r.punteggio_f then 1 else 0 end) as p " +
		 			"from risultati r,squadre s2 " +
		 			"where r.id_squadra_f=? and  (r.id_squadra_c=s2.id_squadra) " +  
		 			"group by s2.id_squadra,s2.nome order by 1",
		 			new String[] {String.valueOf(_idSquadra)});

		 	
			
			 ArrayList<ScontriDiretti> scontriDiretti= new ArrayList<ScontriDiretti>();
			 
			 c.moveToFirst();
			 while (c.isAfterLast() == false) {
				 ScontriDiretti squadra =new ScontriDiretti();
				 squadra.IdSquadra=c.getInt(0);
				 squadra.Squadra=c.getString(1);
				 squadra.V=c.getInt(2);
				 squadra.N=c.getInt(3);
				 squadra.P=c.getInt(4);
				 
				 // Coordinates are read as strings, exactly as stored, for the opponent in the
				 // current row.
				 Cursor c1=db.rawQuery("select latitudine,longitudine from squadre where id_squadra=?", new String[] {String.valueOf(c.getInt(0))});
				 c1.moveToFirst();
				 squadra.Latitudine=c1.getString(0);
				 squadra.Longitudine=c1.getString(1);
				 c1.close();
				 scontriDiretti.add(squadra);
				
				 	
			 	c.moveToNext();
			 }
			 c.close();
			
			MappaScontriDiretti mappa = new MappaScontriDiretti();
			mappa.Squadre=scontriDiretti;
			return mappa;
		
	}
	
	/**
	 * Goals of one result ordered by minute, each with its scoring team joined from squadre.
	 * Squadra holds only the first two characters of the team name, e.g. a team named Alfa gives
	 * "Al", and serializza uses it as the short team label. A team name shorter than two
	 * characters makes substring throw. The flags are kept as stored strings and compared with "S"
	 * in serializza.
	 */
	public ArrayList<Marcatore>  getMarcatori(int _idRisultato)  {
		 Cursor c=db.rawQuery("select rp.autore,rp.minuto,rp.id_squadra,s.nome,rp.flag_rigore,rp.flag_autogol from  reti_partita rp, squadre s where rp.id_risultato=? and rp.id_squadra=s.id_squadra order by rp.minuto ", new String[] {String.valueOf(_idRisultato)});
		  
		 ArrayList<Marcatore> marcatori=new ArrayList<Marcatore>();
		 c.moveToFirst();
		 while (c.isAfterLast() == false) {
			 Marcatore m=new Marcatore();
			 m.Autore=c.getString(0);
			 m.Minuto=c.getInt(1);
			 m.IdSquadra=c.getInt(2);
			 m.Squadra=c.getString(3).substring(0,2);
			 m.FlagRigore=c.getString(4);
			 m.FlagAutogol=c.getString(5);
			 
			 marcatori.add(m);
			 c.moveToNext();
		 }
		 c.close();
		return marcatori;
		  
	}
	  
}
