/*
 * Static accessors that read and write the clock choice, background id, clock size and two
 * seconds-display flags in one private SharedPreferences file named after the app package. Each
 * save calls commit, which writes synchronously, and its boolean result is not checked; each
 * getter supplies its own default when the key is absent.
 */
package ibox.glowingclock.livewp.util;

import android.content.Context;

public class PrefHelper {
	/**
	 * These key strings are stored on disk; renaming one leaves previously saved values
	 * unreadable, and the getter then returns its default.
	 */
	private static String PREF_CLOCK = "clock_pref";
	private static String PREF_BACKGROUND = "backgound_pref";
	private static String PREF_CLOCK_SIZE = "clock_size_pref";
	private static String PREF_SHOW_SECOND = "show_second_pref";
	private static String PREF_SECOND_ANIMATION = "second_animation_pref";
	
	public static void saveClock(Context context, int position) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putInt(PREF_CLOCK, position).commit();
	}

	public static int getClock(Context context) {
		// Defaults to position 0 when nothing has been saved.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getInt(PREF_CLOCK, 0);
	}

	public static void saveBackground(Context context, int id) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putInt(PREF_BACKGROUND, id).commit();
	}

	public static int getBackground(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getInt(PREF_BACKGROUND, 0);
	}

	public static void saveClockSize(Context context, int id) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putInt(PREF_CLOCK_SIZE, id).commit();
	}

	public static int getClockSize(Context context) {
		// A size that was never saved reads as 30.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getInt(PREF_CLOCK_SIZE, 30);
	}

	public static void saveShowSecond(Context context, boolean show) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putBoolean(PREF_SHOW_SECOND, show).commit();
	}

	public static boolean isShowSecond(Context context) {
		// Both seconds flags default to true, so seconds show and animate until turned off.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getBoolean(PREF_SHOW_SECOND, true);
	}
	
	public static void saveSecondAnimation(Context context, boolean show) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putBoolean(PREF_SECOND_ANIMATION, show).commit();
	}

	public static boolean isSecondAnimation(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getBoolean(PREF_SECOND_ANIMATION, true);
	}
}
