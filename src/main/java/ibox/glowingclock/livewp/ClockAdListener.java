/*
 * Keeps the picker screen for its interstitial; no callback is overridden, so AdListener's empty
 * defaults apply.
 */
package ibox.glowingclock.livewp;

import com.google.android.gms.ads.AdListener;

/**
 * The screen shows its interstitial itself on Back, once it is loaded; nothing is done on load.
 */
class ClockAdListener extends AdListener {

	final ClockSelectionActivity activity;
	ClockAdListener(ClockSelectionActivity activity){
		this.activity = activity;
	}
}
