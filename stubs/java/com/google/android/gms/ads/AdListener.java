/* Stand-in for Google Play services ads (com.google.android.gms.ads): the interstitial's listener. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
