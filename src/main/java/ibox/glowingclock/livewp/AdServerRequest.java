/*
 * Base for every request to the ad server: it keeps the home screen so that subclasses can read
 * its package name and state in getParams, and it sends their fields as a form body.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import ibox.glowingclock.livewp.util.AdParams;

/**
 * A request to the ad server, posting the form fields that the subclass gives in getParams.
 */
abstract class AdServerRequest extends StringRequest {
	final MainActivity activity;

	AdServerRequest(MainActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	public String getBodyContentType() {
		return AdParams.CONTENT_TYPE_FORM;
	}
}
