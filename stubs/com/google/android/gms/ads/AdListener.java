// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt): callbacks that do
// nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}
}
