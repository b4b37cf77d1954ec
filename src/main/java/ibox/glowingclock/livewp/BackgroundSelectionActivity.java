/*
 * Runs the clock picker's screen over the background images, reading and writing the chosen index
 * through the background pref.
 */
package ibox.glowingclock.livewp;

import ibox.glowingclock.livewp.util.PrefHelper;

/**
 * Lets the user pick the wallpaper's background: the clock picker's screen, offering the wallpaper
 * engine's backgrounds and keeping the choice in the background pref.
 */
public class BackgroundSelectionActivity extends ClockSelectionActivity {
	{
		// Set at construction, so the list holds the four background names before any lifecycle
		// method runs.
		dialNames = ClockEngine.backgrounds;
	}

	@Override
	int getLayoutId(){
		return R.layout.backgroundselectionactivity;
	}

	@Override
	int getSavedPosition(){
		return PrefHelper.getBackground(context);
	}

	@Override
	void savePosition(int position){
		PrefHelper.saveBackground(context, position);
	}
}
