/*
 * Shows the quote text passed in the "user" extra and loads a banner ad; Back closes the screen.
 */
package com.ixdevo.babyvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FolderVoiceTranslate extends Activity {

	/**
	 * Must match the "user" KEY that FolderActivity and RecordActivity use when sending the quote.
	 */
	public static String KEY = "user";

	TextView txt_detail;

	AdRequest banner_adRequest;
	AdView admob_banner_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {

		setContentView(R.layout.activity_folder_voice_translate);

		LoadAd();

		Intent intent = getIntent();

		if (intent != null) {

			String stringData = intent.getStringExtra(KEY);

			// getStringExtra gives null when the extra is missing, and the TextView then shows
			// empty text.
			txt_detail = (TextView) findViewById(R.id.folder_translate_txt_detail);
			txt_detail.setText(stringData);
		}
	}

	private void LoadAd() {

		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
