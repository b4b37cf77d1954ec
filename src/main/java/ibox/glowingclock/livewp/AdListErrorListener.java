/*
 * Receives a failed ad list request; its handler has no body, so populateGrid is not called on
 * failure.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdListErrorListener implements Response.ErrorListener {
	
	final MainActivity activity;
	AdListErrorListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}
