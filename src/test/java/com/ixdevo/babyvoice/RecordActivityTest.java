/*
 * Robolectric checks of the record screen. Before each test the shared AppHelper.value counter is
 * set to 1 and the screen is opened, so the output file is expected at BabyVoice/BabyVoice2.mp3 in
 * external storage. The tests drive Record, Stop, Play, stop-play, Translate and Back, reading the
 * private recorder, player and output file through reflection. They check button states, recorder
 * and player states, and the quote screen that the translate wait ends on.
 */
package com.ixdevo.babyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	RecordActivity activity;
	String expectedOutput;

	@Before
	public void openRecordScreen() {
		// The counter is a static field that carries over between tests, so it is reset before
		// each launch; opening the screen moves it from 1 to 2.
		AppHelper.value = 1;
		expectedOutput = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/BabyVoice/BabyVoice2.mp3";
		activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
	}

	/**
	 * Reads myRecorder at call time. Tests that record twice read it again, because a new recorder
	 * replaces the released one.
	 */
	ShadowMediaRecorder recorder() {
		return shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "myRecorder"));
	}

	@Test
	public void recordStartsTheMicrophoneRecorderOnTheCountedFile() throws IOException {
		ShadowMediaRecorder recorder = recorder();
		assertEquals(2, AppHelper.value);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BabyVoice").isDirectory());

		activity.btn_record.performClick();

		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
		assertEquals(expectedOutput, recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertFalse(activity.btn_record.isEnabled());
		assertTrue(activity.btn_stop.isEnabled());
		assertFalse(activity.btn_play.isEnabled());

		// A clip from an earlier run keeps its name: the next visit skips it.
		new File(expectedOutput.replace("2.mp3", "3.mp3")).createNewFile();
		// Worked: the counter now reads 2, so the next visit tries BabyVoice3.mp3. That file
		// exists, so the visit is expected to move on to BabyVoice4.mp3.
		RecordActivity next = Robolectric.buildActivity(RecordActivity.class).setup().get();
		assertEquals(expectedOutput.replace("2.mp3", "4.mp3"),
				ReflectionHelpers.getField(next, "outputFile"));
	}

	@Test
	public void failedStartDoesNotClaimRecording() {
		// Swaps in a recorder whose prepare throws. The screen must then keep Record enabled and
		// show no toast, since recording never started.
		ReflectionHelpers.setField(activity, "myRecorder", new MediaRecorder() {
			@Override
			public void prepare() throws IOException {
				throw new IOException("storage not writable");
			}
		});
		activity.btn_record.performClick();
		assertTrue(activity.btn_record.isEnabled());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void stopEndsRecordingAndOffersTranslateAndPlay() {
		ShadowMediaRecorder recorder = recorder();
		assertEquals(View.INVISIBLE, activity.btn_translate.getVisibility());
		activity.btn_record.performClick();

		activity.btn_stop.performClick();

		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(View.VISIBLE, activity.btn_translate.getVisibility());
		assertTrue(activity.btn_play.isEnabled());

		// Record again after a stop: a new recorder takes the same file.
		activity.btn_record.performClick();
		// A fresh read is needed: the old recorder is released, and a new one records to the same
		// BabyVoice2.mp3.
		recorder = recorder();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(expectedOutput, recorder.getOutputPath());
	}

	@Test
	public void backWhileRecordingReleasesTheRecorder() {
		ShadowMediaRecorder recorder = recorder();
		activity.btn_record.performClick();
		activity.onBackPressed();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
	}

	@Test
	public void playPlaysTheRecordingAndStopPlayStopsIt() {
		// Registers the output path with a 2000 ms duration so the shadow player can load the
		// recording after Record and Stop.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(expectedOutput),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		activity.btn_record.performClick();
		activity.btn_stop.performClick();

		activity.btn_play.performClick();
		ShadowMediaPlayer player = shadowOf(
				(MediaPlayer) ReflectionHelpers.getField(activity, "myPlayer"));
		assertEquals(DataSource.toDataSource(expectedOutput), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertFalse(activity.btn_play.isEnabled());

		activity.btn_stoplay.performClick();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// Stop-play is expected to release the player and clear the field, which re-enables Play.
		assertNull(ReflectionHelpers.getField(activity, "myPlayer"));
		assertTrue(activity.btn_play.isEnabled());
	}

	@Test
	public void translateWaitsThenOpensTheQuoteScreenAndFinishes() {
		activity.btn_translate.performClick();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());

		// The test expects the wait to end within five simulated seconds. After that the dialog
		// closes, the quote screen starts with a quote from listOfRandomQuotes under "user", and
		// this screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertFalse(wait.isShowing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FolderVoiceTranslate.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.listOfRandomQuotes.contains(next.getStringExtra("user")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringTheWaitOpensNoQuote() {
		// Back on the wait dialog cancels it; Back on the screen leaves it.
		activity.btn_translate.performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.btn_translate.performClick();
		// Second case: with the wait running, Back on the screen must keep the quote screen from
		// opening.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void quotesAreDrawnFromBeyondTheFirstFour() {
		boolean beyondFour = false;
		// Up to 60 fresh screens each draw one quote through TranslateProcess. The loop stops at
		// the first quote at index 4 or later, and the test fails if no draw reaches past the
		// first four.
		for (int draw = 0; draw < 60 && !beyondFour; draw++) {
			activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
			activity.TranslateProcess();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			String quote = shadowOf(activity).getNextStartedActivity().getStringExtra("user");
			beyondFour = activity.listOfRandomQuotes.indexOf(quote) >= 4;
		}
		assertTrue(beyondFour);
	}

	@Test
	public void optionsMenuHoldsSettings() {
		// RoboMenu lets the menu be inflated without a real action bar. The settings item must
		// exist and be reported as handled.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertNotNull(settings);
		assertTrue(activity.onOptionsItemSelected(settings));
	}
}
