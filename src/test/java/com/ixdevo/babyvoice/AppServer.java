package com.ixdevo.babyvoice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import appserver.AppListServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

/**
 * Test helper: starts the stand-in app-list server on a catalogue and points AppHelper's three
 * URLs at it, and runs the main looper while the app's background tasks work.
 */
class AppServer {

	static HttpServer start(File catalogue) throws Exception {
		HttpServer server = AppListServer.start(0, catalogue);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		AppHelper.home_static_url = base + "/home/homestatic.php";
		AppHelper.home_top_left_url = base + "/topapp_left.php";
		AppHelper.home_top_right_url = base + "/topapp_right.php";
		return server;
	}

	/** Runs the main looper until the home screen's last fetch, the top bar's right task, is done. */
	static void idleUntilFetched(HomeActivity home) throws InterruptedException {
		for (int i = 0; i < 400 && !fetched(home); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the home screen did not finish fetching in time", fetched(home));
	}

	private static boolean fetched(HomeActivity home) {
		return home.get_top_right_app_task != null
				&& home.get_top_right_app_task.getStatus() == AsyncTask.Status.FINISHED;
	}
}
