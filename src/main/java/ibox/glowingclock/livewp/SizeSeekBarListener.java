/*
 * Stores the seek bar's progress as the clock size pref on each change.
 */
package ibox.glowingclock.livewp;

import android.widget.SeekBar;

import ibox.glowingclock.livewp.util.PrefHelper;

/**
 * Saves the clock size (0 to 60) as the bar moves.
 */
class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SettingsActivity activity;
	SizeSeekBarListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so progress set by code, such as the restored saved value, is
		// also written back.
		PrefHelper.saveClockSize(activity, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
