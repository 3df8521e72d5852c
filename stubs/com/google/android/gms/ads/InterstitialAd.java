// Stand-in for Google Mobile Ads' InterstitialAd: an ad service is not rebuilt here. It sends
// nothing anywhere: the ad counts as loaded once loadAd has been called with an ad unit id set,
// and show() only writes a log line.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// This completes at once with no listener callback. The real class loads asynchronously
		// and throws IllegalStateException if no ad unit id has been set, whereas here the ad just
		// stays unloaded.
		loaded = adUnitId != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
