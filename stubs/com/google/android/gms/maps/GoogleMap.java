// Stand-in for Google Play services' map, which is not served here: it draws nothing and keeps
// what it is handed (map type, camera, markers, info-window listener) in plain fields.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_TERRAIN = 3;

	public int mapType;
	public CameraUpdate camera;
	public final List<Marker> markers = new ArrayList<Marker>();
	public OnInfoWindowClickListener infoWindowClickListener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	/**
	 * Sets the camera at once; the real map moves it over time.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}
}
