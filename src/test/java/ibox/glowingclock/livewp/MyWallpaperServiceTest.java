/*
 * Tests the wallpaper engine as Robolectric's service setup builds it. Saved prefs pick and size
 * the bitmaps, the handler keeps frames coming only while the wallpaper is visible, and draw lays
 * out the background, dial and hands. Frames go to a RecordingCanvas, whose records are compared
 * against the screen size given to onSurfaceChanged.
 */
package ibox.glowingclock.livewp;

import static ibox.glowingclock.livewp.TestHost.assetWidth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;

import ibox.glowingclock.livewp.util.PrefHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live wallpaper, through the service as the wallpaper picker starts it. Placeholder images of
 * one kind differ in size, so the width of an image before scaling tells which one was loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Records what a frame draws, and where. */
	static class RecordingCanvas extends Canvas {
		final List<Bitmap> bitmaps = new ArrayList<>();
		final List<Object> places = new ArrayList<>();

		/**
		 * These three overloads are the ones draw uses: a Rect for the background, a corner point
		 * for the dial, a Matrix for each hand. None calls super, so nothing is painted.
		 */
		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			bitmaps.add(bitmap);
			// Copies, so the record does not change if the caller reuses the object.
			places.add(new Rect(dst));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(bitmap);
			places.add(new PointF(left, top));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
			bitmaps.add(bitmap);
			places.add(new Matrix(matrix));
		}
	}

	private static ClockEngine startEngine() {
		return (ClockEngine) Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
	}

	private static int widthBeforeScaling(Bitmap bitmap) {
		// Robolectric's shadow keeps the bitmap a scaled one was made from, so this gives the
		// asset's own width.
		return shadowOf(bitmap).getCreatedFromBitmap().getWidth();
	}

	private static RecordingCanvas drawAt(ClockEngine engine, Calendar time) {
		RecordingCanvas canvas = new RecordingCanvas();
		engine.draw(canvas, time.getTimeInMillis());
		return canvas;
	}

	/** A hand drawn square about the screen's centre (240, 400), turned clockwise from 12 by degrees. */
	private static void assertHand(Object place, float degrees, int size) {
		float[] v = new float[9];
		((Matrix) place).getValues(v);
		// For a pure rotation MSCALE_X is the cosine and MSKEW_Y the sine; atan2 gives -180 to
		// 180, and +360 % 360 turns -50 into 310.
		double angle = Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
		assertEquals(degrees, (angle + 360) % 360, 0.01);
		float half = size / 2f;
		// Maps the hand's centre (half, half) through the matrix; it must land on the screen
		// centre.
		assertEquals(240, v[Matrix.MSCALE_X] * half + v[Matrix.MSKEW_X] * half + v[Matrix.MTRANS_X], 0.01);
		assertEquals(400, v[Matrix.MSKEW_Y] * half + v[Matrix.MSCALE_Y] * half + v[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void savedPrefsChooseTheImagesAndTheClockSize() throws Exception {
		// Indexes are zero-based: clock 3 picks the _4 images and background 2 picks background_3.
		PrefHelper.saveClock(app, 3);
		PrefHelper.saveBackground(app, 2);
		PrefHelper.saveClockSize(app, 20);
		MyWallpaperService service = startEngine().service;
		// Clock size 20 must give 220 dp rounded to pixels, which is 220 at density 1.
		int size = (int) (220 * app.getResources().getDisplayMetrics().density + 0.5f);
		for (Bitmap clockPart : new Bitmap[] { service.dialBitmap, service.hourBitmap, service.minuteBitmap, service.secondBitmap }) {
			assertEquals(size, clockPart.getWidth());
			assertEquals(size, clockPart.getHeight());
		}
		assertEquals(assetWidth("dial_4.png"), widthBeforeScaling(service.dialBitmap));
		assertEquals(assetWidth("hour_4.png"), widthBeforeScaling(service.hourBitmap));
		assertEquals(assetWidth("minute_4.png"), widthBeforeScaling(service.minuteBitmap));
		assertEquals(assetWidth("second_4.png"), widthBeforeScaling(service.secondBitmap));
		// Compared unscaled, since draw stretches the background to the screen through a Rect.
		assertEquals(assetWidth("background_3.png"), service.backgroundBitmap.getWidth());
	}

	@Test
	public void visibleEngineKeepsDrawingUntilHiddenOrDestroyed() {
		// Sweep off keeps the frames one second apart.
		PrefHelper.saveSecondAnimation(app, false);
		ClockEngine engine = startEngine();
		engine.onVisibilityChanged(true);
		assertTrue(engine.handler.hasCallbacks(engine.drawRunner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Still pending after 2 s, so each frame posted the next one.
		assertTrue(engine.handler.hasCallbacks(engine.drawRunner));
		engine.onVisibilityChanged(false);
		assertFalse(engine.handler.hasCallbacks(engine.drawRunner));

		engine.onVisibilityChanged(true);
		// onDestroy must also clear the frame that becoming visible posted.
		engine.onDestroy();
		assertFalse(engine.handler.hasCallbacks(engine.drawRunner));
	}

	@Test
	public void aFrameDrawsBackgroundDialAndHandsForTheTime() {
		PrefHelper.saveSecondAnimation(app, false);
		ClockEngine engine = startEngine();
		MyWallpaperService service = engine.service;
		// Sets the 480 x 800 screen whose centre (240, 400) assertHand expects.
		engine.onSurfaceChanged(null, 0, 480, 800);
		int size = service.dialBitmap.getWidth();
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.JANUARY, 1, 22, 20, 30);
		// 22:20:30.500; the half second matters only once sweep is on.
		time.set(Calendar.MILLISECOND, 500);

		RecordingCanvas stepping = drawAt(engine, time);
		assertEquals(Arrays.asList(service.backgroundBitmap, service.dialBitmap, service.hourBitmap,
				service.minuteBitmap, service.secondBitmap), stepping.bitmaps);
		assertEquals(new Rect(0, 0, 480, 800), stepping.places.get(0));
		assertEquals(new PointF(240 - size / 2f, 400 - size / 2f), stepping.places.get(1));
		assertHand(stepping.places.get(2), 310, size); // 10 x 30 + 20 / 2
		assertHand(stepping.places.get(3), 123, size); // 20 x 6 + 30 / 10
		assertHand(stepping.places.get(4), 180, size); // 30 x 6

		PrefHelper.saveSecondAnimation(app, true);
		// With sweep on, the milliseconds move the second hand 3 degrees further.
		assertHand(drawAt(engine, time).places.get(4), 183, size); // 30.5 x 6

		// With Show second off, the second hand is left out whatever the sweep pref is.
		PrefHelper.saveShowSecond(app, false);
		RecordingCanvas noSecond = drawAt(engine, time);
		assertEquals(4, noSecond.bitmaps.size());
		assertFalse(noSecond.bitmaps.contains(service.secondBitmap));
	}
}
