/*
 * Lists the recordings in the BabyVoice folder on external storage in reverse name order, and
 * plays a file when its row is tapped, through one shared MediaPlayer. The row adapter's button
 * callback does one of two things: it plays that row's file, or it stops playback, picks one of
 * ten fixed quotes at random and opens FolderVoiceTranslate with it. A banner ad and an
 * interstitial ad are loaded on create. On Back the player is released and the interstitial is
 * shown if it has loaded, and closing it finishes the activity; otherwise the activity finishes at
 * once.
 */
package com.ixdevo.babyvoice;

import ElnoRel.FolderHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixdevo.babyvoice.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class FolderActivity extends Activity implements ListAdapter.customButtonListener {

	private DirAdapter dirAdapter = null;
	private ListView lstView = null;

	AdRequest interstial_adRequest, banner_adRequest;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;

	private MediaRecorder myRecorder;
	/**
	 * This is the screen's only player; every path that starts or leaves playback first stops it,
	 * releases it and sets it to null.
	 */
	private MediaPlayer myPlayer;

	private static Timer mTimer = new Timer();
	private ProgressDialog progressDialog;
	private static ProgressDialog dialog;

	ProgressDialog progressDoalog;
	ListAdapter adapter;

	/**
	 * Ten fixed quote texts; selector picks the one sent to FolderVoiceTranslate.
	 */
	ArrayList<String> listOfRandomQuotes;
	int selector;
	/**
	 * Extra name for the quote; FolderVoiceTranslate reads the same "user" key.
	 */
	public static String KEY = "user";

	String[] listFill;
	/**
	 * Backs both the adapter and the row click handler, so a row position indexes the same file
	 * name here.
	 */
	ArrayList<String> dataItems = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);

		String dataArray[] = null;
		
		listOfRandomQuotes = new ArrayList<String>();
		listOfRandomQuotes.add("I am very hungry. I need milk.");
		listOfRandomQuotes.add("My diaper is wet! Please change it.");
		listOfRandomQuotes.add("I want to go outside and play.");
		listOfRandomQuotes.add("It's really boring here! Please take me for a ride.");
		listOfRandomQuotes.add("I need a hug Mom!");
		listOfRandomQuotes.add("Someone please talk to me!");
		listOfRandomQuotes.add("Please don't stay away from me!");
		listOfRandomQuotes.add("Where's my favourite Toy! I want to play with it.");
		listOfRandomQuotes.add("My diaper is smelling. Please change it.");
		listOfRandomQuotes.add("I want to take a bath. I am smelling bad.");

		// Must follow setContentView, since it looks up the banner view in that layout.
		LoadAd();
		lstView = (ListView) this.findViewById(R.id.listView);

		try {
			
			
			// When the folder is missing, list() gives null, the next lines throw and the catch
			// only prints the trace, so the list gets no adapter.
			dataArray = FolderHelper.getLabelsList(Environment.getExternalStorageDirectory() + "/" + AppHelper.folder_name);
			
			// Newest recordings first
			List<String> dataTemp =	Arrays.asList(dataArray);
			// asList wraps the array without copying, so this sorts it in place before the names
			// are copied into dataItems; in reverse order BabyVoice3.mp3 comes before
			// BabyVoice2.mp3.
			Collections.sort(dataTemp,Collections.reverseOrder());
			dataItems.addAll(dataTemp);
	
			adapter = new ListAdapter(this, dataItems);
			adapter.setCustomButtonListner(FolderActivity.this);
			lstView.setAdapter(adapter);
		 

		} catch (Exception e) { 

			e.printStackTrace();
		}
		
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view,
					int position, long id) {

				String selectedFileName = dataItems.get(position);

				String folderAbsolutePath = Environment
						.getExternalStorageDirectory().getAbsolutePath();

				// Rebuilds the full path from the storage root, the folder name and the row's file
				// name, the same way the list was read.
				play(view, folderAbsolutePath + "/" + AppHelper.folder_name + "/" + selectedFileName);
			}
		});
	}

	private void LoadAd() {

		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
		
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		admob_interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				
				// Closing the interstitial after Back finishes the screen; the load and failure
				// callbacks do nothing.
				BackScreen();
			}
		});

		AdRequest adRequest=new AdRequest.Builder().build();
		admob_interstitial.loadAd(adRequest);
	}

	@Override
	public void onButtonClickListner(int position, String value,String id) {
		if(id=="btn1"){
			play(null, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name + "/" + value);
		}
		else{
			
			if (myPlayer != null) {
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
			}
			// nextInt(10) gives 0 to 9, a valid index into the ten quotes.
			selector = new Random().nextInt(listOfRandomQuotes.size());
			TranslateScreen();
		}
		
	}
	
	private void TranslateScreen() {
		
		Intent next = new Intent(FolderActivity.this,FolderVoiceTranslate.class);
		next.putExtra(KEY, listOfRandomQuotes.get(selector));
		// This screen is not finished, so Back on the quote screen returns to the list.
		startActivity(next);
	}

	/**
	 * Frees the previous player first so two recordings never play at once. prepare() is
	 * synchronous, so this blocks until the file is ready; any failure is only logged.
	 */
	public void play(View view, String url) {
		try {
			if (myPlayer != null) {
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
			}
			myPlayer = new MediaPlayer();
			myPlayer.setDataSource(url);
			myPlayer.prepare();
			myPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if (myPlayer != null) {
			myPlayer.stop();
			myPlayer.release();
			myPlayer = null;
		}
		OpenAd();
	}

	private void OpenAd() {

		// Shows the interstitial only when it has loaded; in every other case the screen finishes
		// here rather than from onAdClosed.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			}
			else
			{
				BackScreen();	
			}
		}
		else
		{
			BackScreen();	
		}
	}

	private void BackScreen() {
		finish();
	}

	private class DirAdapter extends BaseAdapter {

		private String[] files;

		public void setFiles(String[] argFiles) {
			this.files = argFiles;
		}

		@Override
		public int getCount() {

			// Zero rows until setFiles gets a non-null array; getView then makes a new TextView
			// for each row.
			return files != null ? files.length : 0;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int index) {

			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			TextView txtView = new TextView(getApplicationContext());
			txtView.setText(files[index]);

			return txtView;
		}
	}
}
