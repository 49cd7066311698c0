/*
 * One result row shown by ScontriDirettiActivity; its adapter displays the date parts, both teams,
 * scores, Campionato and StrMarcatori.
 */
package com.rennodor.seriealite;

import java.util.ArrayList;

public class Risultato {
	public String DtD;
	public String DtM;
	public String DtY;
	public String Squadra1;
	public String Squadra2;
	public int Risultato1;
	public int Risultato2;
	public String Campionato;
	public String Stagione;
	public ArrayList<Marcatore> Marcatori;
	public String StrMarcatori;
}
