/*
 * Robolectric checks of the recordings screen. Tests that need data create empty BabyVoice mp3
 * files in the emulated external storage and register them with the shadow media player. They then
 * launch FolderActivity and work its list, Play and Translate buttons, reading the private player
 * through reflection. The last test drives the quote screen on its own.
 */
package com.ixdevo.babyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	File folder = new File(Environment.getExternalStorageDirectory(), "BabyVoice");

	/**
	 * Files are created out of name order (2, 4, 3), so the order check can't pass on creation
	 * order. Each gets a 1000 ms duration with no prepare delay so the shadow player accepts its
	 * path.
	 */
	FolderActivity openWithRecordings() throws Exception {
		folder.mkdirs();
		for (String name : new String[] { "BabyVoice2.mp3", "BabyVoice4.mp3", "BabyVoice3.mp3" }) {
			File file = new File(folder, name);
			file.createNewFile();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return Robolectric.buildActivity(FolderActivity.class).setup().get();
	}

	/**
	 * Reads the private myPlayer field fresh on each call, because playing another file puts a new
	 * player there.
	 */
	ShadowMediaPlayer player(FolderActivity activity) {
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "myPlayer"));
	}

	@Test
	public void listsTheRecordingsInReverseNameOrder() throws Exception {
		ListAdapter adapter = openWithRecordings().adapter;
		assertEquals(Arrays.asList("BabyVoice4.mp3", "BabyVoice3.mp3", "BabyVoice2.mp3"),
				Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
	}

	@Test
	public void tappingARowOrItsPlayButtonPlaysThatFile() throws Exception {
		FolderActivity activity = openWithRecordings();
		ListView list = (ListView) activity.findViewById(R.id.listView);

		// Position 1 of the reversed list is BabyVoice3.mp3.
		shadowOf(list).performItemClick(1);
		ShadowMediaPlayer first = player(activity);
		assertEquals(DataSource.toDataSource(new File(folder, "BabyVoice3.mp3").getAbsolutePath()),
				first.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());

		// getView with a null row builds a fresh row whose Play button carries the listener. Row 0
		// is BabyVoice4.mp3, and the first player must reach END before the new one starts.
		activity.adapter.getView(0, null, list).findViewById(R.id.list_item_btn_play).performClick();
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertEquals(DataSource.toDataSource(new File(folder, "BabyVoice4.mp3").getAbsolutePath()),
				player(activity).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player(activity).getState());
	}

	@Test
	public void translateButtonOpensTheQuoteScreen() throws Exception {
		FolderActivity activity = openWithRecordings();
		ListView list = (ListView) activity.findViewById(R.id.listView);

		// Row 2 is BabyVoice2.mp3. The started quote screen must carry one of the activity's
		// quotes under the "user" extra.
		activity.adapter.getView(2, null, list).findViewById(R.id.list_item_btn_translate).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FolderVoiceTranslate.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.listOfRandomQuotes.contains(next.getStringExtra("user")));
	}

	@Test
	public void withNoFolderTheListIsEmpty() {
		// delete() only removes an empty directory, so this asserts the folder is absent before
		// the screen opens. With nothing to list, no adapter is set on the list.
		assertTrue(!folder.exists() || folder.delete());
		FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		FolderActivity activity = openWithRecordings();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quoteScreenShowsThePassedText() {
		Intent intent = new Intent().putExtra(FolderVoiceTranslate.KEY, "I need a hug Mom!");
		FolderVoiceTranslate quote = Robolectric.buildActivity(FolderVoiceTranslate.class, intent)
				.setup().get();
		assertEquals("I need a hug Mom!",
				((TextView) quote.findViewById(R.id.folder_translate_txt_detail)).getText().toString());
	}
}
