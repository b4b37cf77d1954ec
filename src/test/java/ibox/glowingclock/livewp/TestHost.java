/*
 * Supplies what the tests share: a local AdServer for every test, a way to start activities the
 * way Android would, and ways to run the main looper while Volley threads work. Before each test,
 * serve starts the server and rewrites CipherConfig.ENCODED_VALUE so that the app's base URL
 * points at it. launch, open and openNext build each started activity through Robolectric to
 * resume. pumpUntil and pump alternate looper steps with real sleeps, so that responses from
 * background threads can be delivered.
 */
package ibox.glowingclock.livewp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import ibox.glowingclock.livewp.util.AppController;
import ibox.glowingclock.livewp.util.CipherConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the tests and the start: serves the ad server stand-in, points the app at
 * it, starts activities as Android does and runs the main looper. A test that extends it has the
 * shipped apps served for each test.
 */
abstract class TestHost {
	/**
	 * Relative to the working directory, so tests must be run from the project root.
	 */
	static final Path APPS = Paths.get("stubs/adserver/apps.tsv");
	AdServer server;

	@Before
	public void startServer() throws IOException {
		server = serve(APPS);
	}

	@After
	public void stopServer() {
		// Stops the Volley queue's dispatcher threads before the server goes away, so no request
		// from this test is still pending when the next one starts.
		AppController.getInstance().getRequestQueue().stop();
		server.stop();
	}

	/** Starts an ad server on 127.0.0.1 with the given apps and points the app's base URL at it. */
	static AdServer serve(Path apps) throws IOException {
		// Port 0 lets the system choose a free port; start() returns the URL that carries the real
		// port.
		AdServer server = new AdServer(0, apps);
		// The app Base64-decodes ENCODED_VALUE to get its base URL, so storing the encoded server
		// URL sends every app request to this server.
		CipherConfig.ENCODED_VALUE = Base64.encodeToString(server.start().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		return server;
	}

	/** Starts the activity that the manifest names as the launcher. */
	static MainActivity launch() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns the manifest's MAIN/LAUNCHER entry; the cast fails if
		// that entry is not MainActivity.
		return (MainActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the activity that an intent names, as Android does when it is started. */
	static Activity open(Intent intent) {
		try {
			// The intent must name a component; asSubclass rejects a class that is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start, postCreate, resume and visible, as
			// a real start would.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the activity that the given one started last. */
	static Activity openNext(Activity from) {
		// Robolectric's getNextStartedActivity removes the intent it returns from its queue, so
		// each started activity can be opened only once.
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** The width of an image asset: placeholder images of one kind differ in size, so it tells them apart. */
	static int assetWidth(String name) throws Exception {
		return EncryptedBitmapLoader.loadBitmap(name).getWidth();
	}

	/** Runs the main looper, letting Volley's threads answer, until done holds (10 s at most). */
	static void pumpUntil(BooleanSupplier done) {
		// The deadline is in wall-clock time, not looper time, because the waiting is for real
		// Volley threads.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// done is checked before each step, so a condition that already holds returns without
			// running the looper.
			pump(10);
		}
	}

	/** Runs the main looper for about the given time, for things that must not happen. */
	static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The loop runs at least once, so even pump(0) gives one 10 ms round. pump(100) runs about
		// ten rounds, and each round moves the looper clock 10 ms.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				// The real sleep gives Volley's network and delivery threads time to post their
				// responses to the main looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}
}
