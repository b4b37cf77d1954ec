/*
 * Builds the click report: a form post naming this app as the source and the home screen's
 * lastPackage as the app that was clicked.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;

import ibox.glowingclock.livewp.util.AdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the ad server that this app's grid sent the user to the app last tapped.
 */
class UpdateCountRequest extends AdServerRequest {

	UpdateCountRequest(MainActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(activity, method, url, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AdParams.KEY_FROM_PACKAGE_NAME, activity.getPackageName());
		// Read when Volley builds the body as it sends the request, so the value at that moment is
		// the one reported.
		params.put(AdParams.KEY_CLICKED_PACKAGE_NAME, activity.lastPackage);
		return params;
	}
}
