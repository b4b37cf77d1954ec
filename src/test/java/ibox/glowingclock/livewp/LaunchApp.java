/*
 * Runs the app end to end under Robolectric with native graphics. It serves TestHost.APPS,
 * launches the home screen, waits until every app is in the grid with its icon, and saves the
 * screen. It then builds the wallpaper engine, draws one 480 x 800 frame, saves it and prints the
 * server's request counts.
 */
package ibox.glowingclock.livewp;

import static ibox.glowingclock.livewp.TestHost.launch;
import static ibox.glowingclock.livewp.TestHost.pumpUntil;
import static ibox.glowingclock.livewp.TestHost.serve;

import adserver.AdServer;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host, here Robolectric: run with mvn -B -ntp test -Dtest=LaunchApp.
 * Serves the ad server stand-in with the shipped apps, launches the home screen as the launcher does,
 * waits for the grid and its icons, makes the wallpaper engine as the wallpaper picker does, draws one
 * frame, and saves both pictures under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws IOException {
		AdServer server = serve(TestHost.APPS);
		System.out.println("ad server at " + server.url());
		MainActivity home = launch();
		// Waiting for a drawable on the last icon keeps the saved picture from showing a grid that
		// is still filling.
		pumpUntil(() -> home.appGrid != null && home.appGrid.getChildCount() == home.appList.size()
				&& ((ImageView) home.appGrid.getChildAt(home.appList.size() - 1).findViewById(R.id.imgAppIcon)).getDrawable() != null);
		for (AppItem item : home.appList) {
			System.out.println("grid: " + item.getAppName() + " (" + item.getPackageName() + ")");
		}
		save(home.getWindow().getDecorView(), "target/home-screen.png");

		ClockEngine engine = (ClockEngine) Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		// Sets the screen size that draw reads; draw is called directly because drawFrame would
		// need a surface holder.
		engine.onSurfaceChanged(null, 0, 480, 800);
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		engine.draw(new Canvas(frame), System.currentTimeMillis());
		write(frame, "target/wallpaper-frame.png");
		System.out.println("server counts: " + server.counts());
		server.stop();
	}

	private static void save(View view, String path) throws IOException {
		// The view must already be laid out, since a bitmap with a width or height of 0 cannot be
		// created.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		write(picture, path);
	}

	private static void write(Bitmap picture, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			// PNG is lossless, so the quality of 100 is ignored; the target directory must already
			// exist.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path + " (" + picture.getWidth() + "x" + picture.getHeight() + ")");
	}
}
