/*
 * Shows the home screen's interstitial as soon as it finishes loading; the activity's
 * interstitialAd must be the ad this listener is attached to.
 */
package ibox.glowingclock.livewp;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {

	final MainActivity activity;
	MainAdListener(MainActivity activity){
		this.activity = activity;
	}

	/**
	 * The home screen shows its interstitial as soon as it has loaded.
	 */
	@Override
	public void onAdLoaded() {
		activity.interstitialAd.show();
	}
}
