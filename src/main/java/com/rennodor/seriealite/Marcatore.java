/*
 * Plain data holder for one entry in Risultato's Marcatori list.
 */
package com.rennodor.seriealite;

public class Marcatore {
	public String Autore;
	public int Minuto;
	public int IdSquadra;
	public String Squadra;
	public String FlagRigore;
	public String FlagAutogol;

}
