// Stand-in for Google Play services' marker icon factory, which is not served here.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	/**
	 * The real factory throws until maps are initialized; this one never does.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
