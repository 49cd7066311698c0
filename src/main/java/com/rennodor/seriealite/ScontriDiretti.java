/*
 * Per-team tally and coordinates; MapActivity colours and labels markers from it.
 */
package com.rennodor.seriealite;

public class ScontriDiretti {
	public int IdSquadra;
	public String Squadra;
	public String Longitudine;
	public String Latitudine;
	public int V;
    public int N;
    public int P;
    
}
