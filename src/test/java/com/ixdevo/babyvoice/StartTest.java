/*
 * Robolectric start-up checks. The first test follows the manifest's launcher intent through the
 * splash wait to the home screen, against a local server serving stubs/apps.json. It prints the
 * buttons, grid apps and top-bar names it finds. The second checks that Back on the splash starts
 * nothing.
 */
package com.ixdevo.babyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher activity, followed to the screen it reaches, against
 * the stand-in app-list server serving stubs/apps.json. It prints what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesHomeScreen() throws Exception {
		HttpServer server = AppServer.start(new File("stubs/apps.json"));
		try {
			Application app = RuntimeEnvironment.getApplication();
			assertTrue(app instanceof Global_data);
			// Resolves the launcher activity through the package manager, so the test follows
			// whichever activity the manifest declares.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// asSubclass turns the component's class name into an Activity class that Robolectric
			// can build, and throws if the class is not one.
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
					launch).setup().get();

			// The ad stand-in finds no ad; after the 3 s wait the home screen opens, once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(splash.isFinishing());
			// The extra 15 s must pass with no further intent started by the splash.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
			assertNull(shadowOf(splash).getNextStartedActivity());

			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
			AppServer.idleUntilFetched(home);

			StringBuilder shown = new StringBuilder("Reached " + home.getClass().getSimpleName() + ":");
			// Each main button must be visible, and its label goes into the printed summary.
			for (Button button : new Button[] { home.btnstart, home.btnfolder, home.btnrate }) {
				assertEquals(View.VISIBLE, button.getVisibility());
				shown.append(" [").append(button.getText()).append("]");
			}
			assertEquals(2, home.gridView.getAdapter().getCount());
			shown.append("; other apps:");
			for (int i = 0; i < home.gridView.getAdapter().getCount(); i++) {
				shown.append(" ").append(home.arraydata.get(i).getApp_name());
			}
			shown.append("; top bar: ").append(home.top_left_app_name).append(", ")
					.append(home.top_right_app_name);
			System.out.println(shown);
		} finally {
			// Stops the server even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void backOnTheSplashOpensNoHomeScreen() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		// The 15 s idle outlasts the 3 s splash wait, so a home start scheduled before Back would
		// show up here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
