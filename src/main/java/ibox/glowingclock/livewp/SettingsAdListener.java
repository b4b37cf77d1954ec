/*
 * Keeps the settings screen for its interstitial; no callback is overridden, so AdListener's empty
 * defaults apply.
 */
package ibox.glowingclock.livewp;

import com.google.android.gms.ads.AdListener;

/**
 * The screen shows its interstitial itself on Back, once it is loaded; nothing is done on load.
 */
class SettingsAdListener extends AdListener {

	final SettingsActivity activity;
	SettingsAdListener(SettingsActivity activity){
		this.activity = activity;
	}
}
