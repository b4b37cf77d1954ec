/*
 * Draws the live wallpaper. The surface callbacks store the screen size in MyWallpaperService and
 * start or stop drawing. drawFrame paints through draw and reposts itself on the main-thread
 * handler while the wallpaper is visible. draw reads the service's bitmaps and the second-hand
 * prefs on every frame, so a change shows on the next frame.
 */
package ibox.glowingclock.livewp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import ibox.glowingclock.livewp.util.PrefHelper;

import java.util.Calendar;

/**
 * The wallpaper engine. It names the image assets (a dial and its hour, minute and second hands for
 * each clock style, and the backgrounds) and, while visible, draws the service's bitmaps for the
 * current time. Hand images are square, the dial's size, and point at 12.
 */
class ClockEngine extends WallpaperService.Engine {
	/** The same files, in the same order, as ClockSelectionActivity.dialNames. */
	static final String[] dials = { "dial_1.png", "dial_2.png", "dial_3.png", "dial_4.png",
			"dial_5.png", "dial_6.png", "dial_7.png", "dial_8.png" };
	/**
	 * Index i of hours, minutes and seconds is the hand set for the dial at index i of dials.
	 */
	static final String[] hours = { "hour_1.png", "hour_2.png", "hour_3.png", "hour_4.png",
			"hour_5.png", "hour_6.png", "hour_7.png", "hour_8.png" };
	static final String[] minutes = { "minute_1.png", "minute_2.png", "minute_3.png", "minute_4.png",
			"minute_5.png", "minute_6.png", "minute_7.png", "minute_8.png" };
	static final String[] seconds = { "second_1.png", "second_2.png", "second_3.png", "second_4.png",
			"second_5.png", "second_6.png", "second_7.png", "second_8.png" };
	static final String[] backgrounds = { "background_1.png", "background_2.png",
			"background_3.png", "background_4.png" };

	/** Frame interval while the second hand sweeps. */
	private static final long SWEEP_FRAME_MS = 40;

	final MyWallpaperService service;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable drawRunner = new Runnable() {
		@Override
		public void run() {
			drawFrame();
		}
	};
	private boolean visible;

	ClockEngine(MyWallpaperService service) {
		// Engine is an inner class of WallpaperService, so this qualified call hands it the
		// service as its enclosing instance.
		service.super();
		this.service = service;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			drawFrame();
		} else {
			handler.removeCallbacks(drawRunner);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		MyWallpaperService.screenWidth = width;
		MyWallpaperService.screenHeight = height;
		drawFrame();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		onVisibilityChanged(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onVisibilityChanged(false);
	}

	/**
	 * Draws a frame when the surface gives a canvas, then, while visible, posts the next one: soon
	 * while the second hand sweeps, else at the next whole second.
	 */
	void drawFrame() {
		SurfaceHolder holder = getSurfaceHolder();
		// lockCanvas can give null before the surface exists; then no frame is drawn, but the next
		// one is still scheduled.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			try {
				draw(canvas, System.currentTimeMillis());
			} finally {
				// In finally, so the surface is unlocked and posted even if draw throws.
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// The repost, onSurfaceChanged and onVisibilityChanged all call drawFrame, so dropping the
		// pending frame first keeps a single chain of frames.
		handler.removeCallbacks(drawRunner);
		if (visible) {
			boolean sweep = PrefHelper.isShowSecond(service) && PrefHelper.isSecondAnimation(service);
			// Sweep waits 40 ms, about 25 frames a second. Otherwise the delay lands on the next
			// whole second: at 12.250 s it is 1000 - 250 = 750 ms.
			handler.postDelayed(drawRunner, sweep ? SWEEP_FRAME_MS : 1000 - System.currentTimeMillis() % 1000);
		}
	}

	/**
	 * The background over the whole screen, the dial centred, and the hands turned about the centre
	 * for the given time; the second hand only when Show second is on.
	 */
	void draw(Canvas canvas, long timeMillis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeMillis);
		// Hour 22 becomes 10 on the 12-hour dial.
		int hour = time.get(Calendar.HOUR_OF_DAY) % 12;
		int minute = time.get(Calendar.MINUTE);
		int second = time.get(Calendar.SECOND);
		int width = MyWallpaperService.screenWidth;
		int height = MyWallpaperService.screenHeight;
		float centerX = width / 2f;
		float centerY = height / 2f;

		canvas.drawBitmap(service.backgroundBitmap, null, new Rect(0, 0, width, height), null);
		canvas.drawBitmap(service.dialBitmap, centerX - service.dialBitmap.getWidth() / 2f,
				centerY - service.dialBitmap.getHeight() / 2f, null);
		// The hour hand turns 30 degrees per hour plus half a degree per minute: 22:20 gives 10 x
		// 30 + 20 / 2 = 310.
		drawHand(canvas, service.hourBitmap, hour * 30 + minute / 2f, centerX, centerY);
		// The minute hand turns 6 degrees per minute plus a tenth of a degree per second: 20:30
		// gives 123.
		drawHand(canvas, service.minuteBitmap, minute * 6 + second / 10f, centerX, centerY);
		if (PrefHelper.isShowSecond(service)) {
			// With sweep on, the milliseconds add a fraction: 30.500 s gives 30.5 x 6 = 183
			// degrees instead of 180.
			float seconds = PrefHelper.isSecondAnimation(service)
					? second + time.get(Calendar.MILLISECOND) / 1000f : second;
			drawHand(canvas, service.secondBitmap, seconds * 6, centerX, centerY);
		}
	}

	private static void drawHand(Canvas canvas, Bitmap hand, float degrees, float centerX, float centerY) {
		Matrix matrix = new Matrix();
		// Puts the hand's centre on the screen centre, then rotates it about that point; positive
		// angles turn clockwise on screen, so a hand drawn at 12 ends at the time.
		matrix.setTranslate(centerX - hand.getWidth() / 2f, centerY - hand.getHeight() / 2f);
		matrix.postRotate(degrees, centerX, centerY);
		canvas.drawBitmap(hand, matrix, null);
	}
}
