// Stand-in for Google Play services' marker icon, which is not served here: a default marker of
// one hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	/**
	 * The real descriptor exposes no hue.
	 */
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
