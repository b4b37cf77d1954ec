/*
 * Live wallpaper service that creates a ClockEngine and preloads the bitmaps it draws. On each
 * onCreateEngine call it reads the chosen clock and background from the prefs and decodes the
 * matching files through EncryptedBitmapLoader. It then scales the dial and its three hands to one
 * square size taken from the clock-size pref.
 */
package ibox.glowingclock.livewp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.service.wallpaper.WallpaperService;

import ibox.glowingclock.livewp.util.PrefHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class MyWallpaperService extends WallpaperService {
	
	static Context appContext;
	static int screenWidth = 0;
	static int screenHeight = 0;
	static int dialIndex = 0;
	static int hourIndex = 0;
	static int minuteIndex = 0;
	
	ClockEngine engine;
	Bitmap dialBitmap, backgroundBitmap, hourBitmap, secondBitmap, minuteBitmap;
	
	@Override
	public Engine onCreateEngine() {
		// A static set here, so it refers to the service that most recently created an engine.
		appContext = this;
		engine = new ClockEngine(MyWallpaperService.this);
		try {
			// The dial and its hands are chosen by the clock pref and scaled to the clock size; the
			// background is chosen by the background pref and drawn over the whole screen.
			dialBitmap = EncryptedBitmapLoader.loadBitmap(engine.dials[PrefHelper.getClock(appContext)]);
			hourBitmap = EncryptedBitmapLoader.loadBitmap(engine.hours[PrefHelper.getClock(appContext)]);
			minuteBitmap = EncryptedBitmapLoader.loadBitmap(engine.minutes[PrefHelper.getClock(appContext)]);
			secondBitmap = EncryptedBitmapLoader.loadBitmap(engine.seconds[PrefHelper.getClock(appContext)]);
			backgroundBitmap = EncryptedBitmapLoader.loadBitmap(engine.backgrounds[PrefHelper.getBackground(appContext)]);
			// Side in pixels is 160 dp plus 3 dp per size step; e.g. size 20 on a density-2.0
			// screen gives dpToPx(220) = 440 px.
			final int size = dpToPx(160+3*PrefHelper.getClockSize(appContext));
			dialBitmap = scaleBitmap(dialBitmap, size, size);
			hourBitmap = scaleBitmap(hourBitmap, size, size);
			minuteBitmap = scaleBitmap(minuteBitmap, size, size);
			secondBitmap = scaleBitmap(secondBitmap, size, size);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return engine;
	}
	
	/**
	 * Scales the whole bitmap to exactly NEW_WIDTH by NEW_HEIGHT with separate x and y factors;
	 * e.g. a 400-pixel square dial scaled to 440 uses 1.1 on both axes. With filter false no
	 * bilinear filtering is applied.
	 */
	final Bitmap scaleBitmap(Bitmap bitmap, final int NEW_HEIGHT, final int NEW_WIDTH){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		
		// RESIZE THE BIT MAP
		matrix.postScale(((float) NEW_WIDTH) / width, ((float) NEW_HEIGHT) / height);
		
		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
	
	final int dpToPx(float dp) { 
		// Adding 0.5 before the int cast rounds positive values to nearest; e.g. 161 dp at density
		// 1.5 is 241.5, plus 0.5 gives 242.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f); 
	}

}
