// Stand-in for Google Play services' banner view, which is not served here: it shows nothing and
// keeps the request that loadAd was given and whether it is paused or destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdRequest request;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the request; the real view fetches and shows an ad.
	 */
	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
