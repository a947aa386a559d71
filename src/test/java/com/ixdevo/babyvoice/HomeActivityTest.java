/*
 * Robolectric checks of the home screen against a local HTTP server that serves a JSON app
 * catalogue at the AppHelper URLs; each test gets its own server, started before it and stopped
 * after. openHome launches HomeActivity and pumps the main looper until its fetches finish.
 * openedLink takes the next started intent and checks that it is a view intent. The tests cover
 * the buttons, the other-apps grid and its confirm dialog, the top bar, hiding of this app's own
 * package, the exit list and the offline case.
 */
package com.ixdevo.babyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.babyvoice.exit.ExitListActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * This app's package, which the screen is expected to keep out of every slot. OTHERS are the
	 * packages the other-app slots may show.
	 */
	static final String OWN = "com.ixdevo.babyvoice";
	static final List<String> OTHERS = Arrays.asList("com.example.pianokids",
			"com.example.nightlight", "com.example.lullabybox");

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(new File("stubs/apps.json"));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	HomeActivity openHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppServer.idleUntilFetched(home);
		return home;
	}

	String openedLink(HomeActivity home) {
		// getNextStartedActivity removes the intent it returns, so successive calls check
		// successive links opened.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		return next.getDataString();
	}

	@Test
	public void buttonsOpenRecorderFolderAndStorePage() throws Exception {
		HomeActivity home = openHome();
		home.btnstart.performClick();
		assertEquals(RecordActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.btnfolder.performClick();
		assertEquals(FolderActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.btnrate.performClick();
		assertEquals(AppHelper.rate_url + OWN, openedLink(home));
	}

	@Test
	public void gridShowsTwoOtherAppsAndAsksBeforeOpeningTheStore() throws Exception {
		HomeActivity home = openHome();
		// gridView1 is looked up inside staticlink_lay, so the search finds the grid in the static
		// links area.
		RelativeLayout staticLinks = (RelativeLayout) home.findViewById(R.id.staticlink_lay);
		GridView grid = (GridView) staticLinks.findViewById(R.id.gridView1);
		// Only two apps are expected in the grid, each from OTHERS and different from each other.
		assertEquals(2, grid.getAdapter().getCount());
		String first = home.arraydata.get(0).getPackage_name();
		assertTrue(OTHERS.contains(first));
		assertTrue(OTHERS.contains(home.arraydata.get(1).getPackage_name()));
		assertNotEquals(first, home.arraydata.get(1).getPackage_name());
		View row = grid.getAdapter().getView(0, null, grid);
		String name = ((TextView) row.findViewById(R.id.appname)).getText().toString();
		assertEquals(home.arraydata.get(0).getApp_name(), name);

		grid.performItemClick(row, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(name, home.txt_ad_header.getText().toString());
		assertEquals("Are you sure you want to open " + name + " in Play Store?",
				home.txt_ad_message.getText().toString());
		home.btn_ad_yes.performClick();
		assertEquals("market://details?id=" + first, openedLink(home));
		assertFalse(dialog.isShowing());

		grid.performItemClick(row, 0, 0);
		// No dismisses the dialog without starting anything, so the started-intent queue stays
		// empty.
		home.btn_ad_no.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// With no store app to handle market://, the listing opens in the browser.
		String web = "http://play.google.com/store/apps/details?id=" + first;
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grid.performItemClick(row, 0, 0);
		home.btn_ad_yes.performClick();
		assertEquals(web, openedLink(home));
	}

	@Test
	public void topBarShowsAnOtherAppInEachSlotAndOpensItsStorePage() throws Exception {
		HomeActivity home = openHome();
		assertEquals(View.VISIBLE, home.rel_top_apps.getVisibility());
		assertEquals(View.VISIBLE, home.rel_top_left_app.getVisibility());
		assertEquals(View.VISIBLE, home.img_top_right_app.getVisibility());
		// Each slot's package must be one of the other apps, not OWN.
		assertTrue(OTHERS.contains(home.top_left_app_pakage));
		assertTrue(OTHERS.contains(home.top_right_app_pakage));

		home.rel_top_left_app.performClick();
		assertEquals(AppHelper.rate_url + home.top_left_app_pakage, openedLink(home));
		home.rel_top_right_app.performClick();
		assertEquals(AppHelper.rate_url + home.top_right_app_pakage, openedLink(home));
	}

	@Test
	public void ownPackageNeverShowsAndAnEmptyIconKeepsTheSlotHidden() throws Exception {
		// Replaces the default server; reassigning the field makes the @After stop act on the
		// server in use.
		server.stop(0);
		File catalogue = File.createTempFile("apps", ".json");
		// Two entries: this app's own package with an icon, and another app whose icon string is
		// empty.
		Files.write(catalogue.toPath(), ("{\"data\":["
				+ "{\"app_name\":\"Baby Voice\",\"package_name\":\"" + OWN + "\",\"app_icon\":\"x\"},"
				+ "{\"app_name\":\"Quiet\",\"package_name\":\"com.example.quiet\",\"app_icon\":\"\"}]}")
				.getBytes("UTF-8"));
		server = AppServer.start(catalogue);

		HomeActivity home = openHome();
		// Trace: OWN is filtered out, leaving one app for the grid and for both slots. The bar is
		// visible, but the empty icon keeps both slots gone.
		assertEquals(1, home.gridView.getAdapter().getCount());
		assertEquals("com.example.quiet", home.arraydata.get(0).getPackage_name());
		assertEquals("com.example.quiet", home.top_left_app_pakage);
		assertEquals("com.example.quiet", home.top_right_app_pakage);
		assertEquals(View.VISIBLE, home.rel_top_apps.getVisibility());
		assertEquals(View.GONE, home.rel_top_left_app.getVisibility());
		assertEquals(View.GONE, home.rel_top_right_app.getVisibility());
	}

	@Test
	public void backOpensTheExitListOfTheFetchedApps() throws Exception {
		HomeActivity home = openHome();
		// Back is expected to start the exit list and finish the home screen. The exit list is
		// then built from that same intent.
		home.onBackPressed();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());

		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class, next).setup().get();
		GridView grid = (GridView) exit.findViewById(R.id.gridView1);
		// The exit list shows all three fetched apps where the home grid showed two; row 2 is
		// Lullaby Box.
		assertEquals(3, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(2, null, grid);
		assertEquals("Lullaby Box", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		grid.performItemClick(row, 2, 2);
		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppHelper.rate_url + "com.example.lullabybox", store.getDataString());
	}

	@Test
	public void offlineNothingIsFetchedAndTheTopBarStaysHidden() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes RatingClass.isOnline return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The sleep and a one-second idle give any background task time to run, so the checks
		// below show that none was started.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(home.arrAdData.isEmpty());
		assertNull(home.get_top_left_app_task);
		assertEquals(View.GONE, home.rel_top_apps.getVisibility());
		assertEquals(0, ((RelativeLayout) home.findViewById(R.id.staticlink_lay)).getChildCount());
	}
}
