/*
 * Wraps the per-team list that MapActivity turns into map markers.
 */
package com.rennodor.seriealite;

import java.util.ArrayList;

public class MappaScontriDiretti {
	public ArrayList<ScontriDiretti> Squadre;
}
