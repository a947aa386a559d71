/*
 * Records one microphone take per visit to the next unused BabyVoiceN.mp3 in the BabyVoice folder,
 * found from the shared AppHelper.value counter and the files already there. The Record, Stop,
 * Play and Stop-play buttons call start, stop, play and stopPlay, and each handler enables,
 * disables and animates the others so the buttons follow that order. The recorder and the player
 * are single fields: each is released and set to null when done and built again on next use.
 * Translate appears after Stop. It releases both, waits 5 s behind a dialog, then shows a loaded
 * interstitial or goes straight to FolderVoiceTranslate with a random quote, and finishes this
 * screen.
 */
package com.ixdevo.babyvoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

public class RecordActivity extends Activity {

	Button btn_record, btn_stop, btn_play, add, btn_translate, btn_stoplay;

	AdRequest interstial_adRequest, banner_adRequest;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;

	/**
	 * Null after stop(), TranslateProcess or Back releases it; start() then builds a new one for
	 * the same outputFile.
	 */
	private MediaRecorder myRecorder;
	private MediaPlayer myPlayer;
	/**
	 * Chosen once per visit in setview; every recording and every play in this visit use this one
	 * file, so recording again replaces the last take.
	 */
	private String outputFile = null;
	Animation anim_New;
	private static Timer mTimer = new Timer();
	private ProgressDialog progressDialog;

	ProgressDialog progressDoalog;

	ArrayList<String> listOfRandomQuotes;
	int selector;
	public static String KEY = "user";
	private static ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which setview calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setview();
	}

	private void setview() {

		setContentView(R.layout.activity_record);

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

		LoadAd();
		
		anim_New = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);

		btn_play = (Button) findViewById(R.id.btnply);
		btn_stop = (Button) findViewById(R.id.btnstp);
		btn_record = (Button) findViewById(R.id.btnrec);
		btn_translate = (Button) findViewById(R.id.btntras);
		btn_stoplay = (Button) findViewById(R.id.btnplaystop);

		// mkdir creates only this last folder under the storage root.
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + AppHelper.folder_name);
		if (!folder.exists()) {
			folder.mkdir();
		}
		// Names already in the folder are skipped, so a clip from an earlier run is not overwritten.
		while (new File(folder, "BabyVoice" + (AppHelper.value + 1) + ".mp3").exists()) {
			// Worked trace: with the counter at 1 and BabyVoice2.mp3 and BabyVoice3.mp3 present,
			// the loop checks 2 and 3 and stops at the missing 4, so this visit writes
			// BabyVoice4.mp3.
			AppHelper.value++;
		}

		// With the counter at 1 and an empty folder, this visit writes BabyVoice2.mp3 and the next
		// one writes BabyVoice3.mp3.
		int i = AppHelper.value + 1;
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

		sdf.format(new Date());

		outputFile = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/"+AppHelper.folder_name+"/"+"BabyVoice"+i+".mp3";

		// The counter now equals i, so the next visit in this process starts its search at i + 1.
		AppHelper.value++;

		// Only configures source, format, encoder and file; prepare and start wait for the Record
		// button.
		setUpRecorder();

		// Play stays off until a take exists, and Translate stays hidden until Stop is pressed.
		btn_play.setEnabled(false);
		btn_translate.setVisibility(View.INVISIBLE);

		btn_translate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TranslateProcess();
			}
		});
		
		
		// The blink animation marks the button expected next; each handler below moves it on.
		btn_record.setAnimation(anim_New);
		
		btn_stoplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				stopPlay(v);
				btn_record.setEnabled(true);
				btn_stoplay.setAnimation(null);
			}
		});
		
		btn_record.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// On failure start() throws before changing any button, and the early return
					// leaves Record enabled to try again.
					start(v);
					btn_play.setEnabled(true);

				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				btn_record.setEnabled(false);
				btn_stop.setEnabled(true);
				btn_play.setEnabled(false);
				btn_stop.setAnimation(anim_New);
				btn_record.setAnimation(null);
				
				Toast.makeText(getApplicationContext(), "Recording started",
						Toast.LENGTH_LONG).show();

			}
		});

		btn_stop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				btn_record.setEnabled(false);
				btn_play.setAnimation(anim_New);
				btn_stop.setAnimation(null);
				btn_translate.setVisibility(View.VISIBLE);

				btn_stop.setEnabled(false);
				btn_play.setEnabled(true);
				btn_record.setEnabled(true);

				// The buttons are switched before stop() because stop() only logs its failures, so
				// the screen moves to the stopped state either way.
				stop(v);

			}
		});

		btn_play.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Record stays off while playing; Stop-play turns it back on.
				btn_record.setEnabled(false);
				btn_stoplay.setAnimation(anim_New);
				btn_play.setAnimation(null);

				play(v);

				Toast.makeText(getApplicationContext(), "Playing audio",
						Toast.LENGTH_LONG).show();
			}
		});

	}

	private void LoadAd() {

		admob_banner_view=(AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
		
		// Loaded as the screen opens so that it may be ready when Translate ends its 5 s wait;
		// closing it opens the quote screen.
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
				
				TranslateScreen();
			}
		});

		AdRequest adRequest=new AdRequest.Builder().build();

		admob_interstitial.loadAd(adRequest);
	}

	/**
	 * Stops playback, releases the recorder and shows a wait dialog for 5000 ms (5 s). It then
	 * shows the interstitial if one is loaded, or goes straight to the quote screen.
	 */
	protected void TranslateProcess() {

		if (myPlayer != null) {
			myPlayer.stop();
			myPlayer.release();
			myPlayer = null;
		}
		if (myRecorder != null) {
			myRecorder.release();
			myRecorder = null;
		}
		// nextInt(10) gives 0 to 9, one of the ten quotes, which TranslateScreen reads later.
		selector = new Random().nextInt(listOfRandomQuotes.size());
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("Loading...");
		dialog.setMessage("Please wait.");
		dialog.show();
		// A Handler made here posts to the main thread, so the delayed step may touch the dialog
		// and start activities.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				// Back cancels the wait dialog or leaves the screen; then no quote follows.
				if (isFinishing() || !dialog.isShowing()) {
					return;
				}
				dialog.dismiss();
				LoadClickAd();
			}
		}, 5000);

	}

	protected void LoadClickAd() {

		// Falls back to the quote screen at once when the interstitial is missing or not yet
		// loaded; when the ad is shown, onAdClosed opens the quote screen instead.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				TranslateScreen();
			}
		} else {
			TranslateScreen();
		}

	}

	protected void TranslateScreen() {

		Intent next = new Intent(RecordActivity.this, FolderVoiceTranslate.class);
		next.putExtra(KEY, listOfRandomQuotes.get(selector));
		startActivity(next);
		// Finishing removes this screen, so Back from the quote returns to the screen before it.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setUpRecorder() {
		myRecorder = new MediaRecorder();

		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// The file is a 3GPP container with AAC audio, whatever its name ends in.
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// MediaRecorder needs this order: source before format, encoder after format, and all of
		// them before prepare().
		myRecorder.setOutputFile(outputFile);
	}

	public void start(View view) {

		// stop() released the last recorder; a new one records to the same file.
		if (myRecorder == null) {
			setUpRecorder();
		}
		try {
			myRecorder.prepare();
			myRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			// Wrapping the IOException means callers see only IllegalStateException.
			throw new IllegalStateException(e);
		}

		btn_record.setEnabled(false);
		btn_stop.setEnabled(true);

		Toast.makeText(getApplicationContext(), "Start recording...",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Releases the recorder and sets it to null, also when stop() throws; start() makes a new one.
	 */
	public void stop(View view) {
		try {
			// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
			// such as right after start; the catches only log it.
			myRecorder.stop();
			myRecorder.release();
			myRecorder = null;

			Toast.makeText(getApplicationContext(), "Stop recording...",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (myRecorder != null) {
				myRecorder.release();
				myRecorder = null;
			}
		}
	}

	public void play(View view) {
		try {
			if (myPlayer != null) {
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
			}
			myPlayer = new MediaPlayer();
			// Plays this visit's file; before any take exists, setDataSource or prepare fails and
			// is only logged, leaving the buttons as they were.
			myPlayer.setDataSource(outputFile);
			myPlayer.prepare();
			myPlayer.start();
			btn_play.setEnabled(false);
			btn_stoplay.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void stopPlay(View view) {
		try {
			// With no player nothing happens, and the buttons keep their state.
			if (myPlayer != null) {
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
				btn_play.setEnabled(true);
				btn_stoplay.setEnabled(false);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Release the player and the recorder so playback and the microphone end with the screen.
		if (myPlayer != null) {
			myPlayer.stop();
			myPlayer.release();
			myPlayer = null;
		}
		if (myRecorder != null) {
			myRecorder.release();
			myRecorder = null;
		}
	}

}
