/*
 * Builds the ad-list request: the form body names the ad kind and this app's package.
 * AdServerRequest sends it as a form post, and the reply goes to the listener the caller supplies.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;

import ibox.glowingclock.livewp.util.AdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad server for the apps to list, naming this app and the kind of ad.
 */
class AdListRequest extends AdServerRequest {
	/** The kind of ad asked for: the grid of other apps. */
	static final String AD_TYPE = "grid";

	AdListRequest(MainActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(activity, method, url, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley reads this map when it builds the body of a POST or PUT, so a new map is made on
		// each call.
		Map<String, String> params = new HashMap<String, String>();
		params.put(AdParams.KEY_AD_TYPE, AD_TYPE);
		params.put(AdParams.KEY_PACKAGE_NAME, activity.getPackageName());
		return params;
	}
}
