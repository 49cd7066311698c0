/*
 * Plain data holder for one row listed and clicked in MainAdActivity.
 */
package com.rennodor.seriealite;

public class Campionato {
	public int _id;
	public String stagione;
	public int da_anno;
	public int a_anno;
	public String vincitore;
	public String image1;
	public String image2;
	public String image3;
}
