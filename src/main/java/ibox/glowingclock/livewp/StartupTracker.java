/*
 * Adds one to the stored start count each time it is built; commit writes synchronously, and the
 * first start stores 0 + 1 = 1.
 */
package ibox.glowingclock.livewp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's starts in the preferences named after the package, beside the first-run flag.
 */
class StartupTracker {
	private static final String START_COUNT_KEY = "start_count_pref";

	StartupTracker(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putInt(START_COUNT_KEY, prefs.getInt(START_COUNT_KEY, 0) + 1).commit();
	}
}
