/*
 * isOnline reports true only when the connectivity service has an active network that is
 * connected. RateApp appends this app's package name to AppHelper.rate_url and passes the link to
 * GoToApp, which opens any link through an ACTION_VIEW intent.
 */
package com.ixdevo.babyvoice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check and store links shared by the screens.
 */
public class RatingClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// OPEN THIS APP'S STORE PAGE...
	public static void RateApp(Context context) {
		GoToApp(context, AppHelper.rate_url + context.getPackageName());
	}

	public static void GoToApp(Context context, String link) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
