// Stand-in for Google Play services' map marker, which is not served here: it holds the options
// it was added with.
package com.google.android.gms.maps.model;

public class Marker {
	/**
	 * The real marker exposes no options.
	 */
	public final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
