/*
 * Builds the install report for the ad server: a form post whose only field is this app's package
 * name, read from the home screen when Volley builds the body.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;

import ibox.glowingclock.livewp.util.AdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the ad server, once, that this app was installed.
 */
class DownloadCountRequest extends AdServerRequest {

	DownloadCountRequest(MainActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(activity, method, url, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AdParams.KEY_PACKAGE_NAME, activity.getPackageName());
		return params;
	}
}
