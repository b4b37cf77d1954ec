/*
 * Loads the corbel TrueType font from the app assets, creating a new Typeface on each call.
 */
package ibox.glowingclock.livewp.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
	public static Typeface getTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/corbel.ttf");
	}
}
