// Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt): a plain empty
// View; as a service with no ad to fill, loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
