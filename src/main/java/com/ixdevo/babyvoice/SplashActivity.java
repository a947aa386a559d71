/*
 * Shows the splash layout, then moves to HomeActivity along whichever path fires first. The paths
 * are the interstitial closing after it was shown on load, a 3 s delay after a failed load, or a
 * 15 s fallback timer. All of them share the show_ad flag. HomeScreen clears it, so the later
 * paths do nothing, and Back clears it too, so no home screen opens after leaving.
 */
package com.ixdevo.babyvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

	String TAG = "SplashActivity ::";

	/**
	 * Delay in milliseconds, 3000 = 3 s, used only after the ad fails to load.
	 */
	protected int _splashtime = 3000;

	// admob interstitial

	boolean show_ad;
	AdRequest interstial_adRequest;

	private InterstitialAd admob_interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setview();

	}

	private void setview() {

		setContentView(R.layout.activity_splash);
		NextPage();
	}

	protected void NextPage() {
		// Fallback: go on to the home screen if no ad was shown in time
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (show_ad) {
					HomeScreen();
				}
			}
		}, 15000);

		show_ad = true;

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

		interstial_adRequest = new AdRequest.Builder().build();

		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// The ad is shown only while the screen is still waiting; once the fallback or
				// Back has cleared show_ad, a late-loading ad is not shown.
				if (admob_interstitial.isLoaded()) {
					if (show_ad) {
						admob_interstitial.show();
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (show_ad) {
							HomeScreen();
						}
					}
				}, _splashtime);
			}

			@Override
			public void onAdClosed() {
				if (show_ad) {
					HomeScreen();
				}
			}

			@Override
			public void onAdOpened() {

				super.onAdOpened();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Leaving by Back cancels the pending home screen.
		show_ad = false;
		super.onBackPressed();
	}

	protected void HomeScreen() {
		show_ad = false;
		Intent i = new Intent(SplashActivity.this, HomeActivity.class);
		startActivity(i);
		finish();

	}

}
