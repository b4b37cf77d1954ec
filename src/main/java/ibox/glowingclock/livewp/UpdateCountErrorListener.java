/*
 * Receives failed click reports from Volley and ignores them; nothing here retries the report or
 * shows the failure.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateCountErrorListener implements Response.ErrorListener {
	
	final MainActivity activity;
	UpdateCountErrorListener(MainActivity activity){
		this.activity = activity;
	}

	/**
	 * A count that does not reach the server is dropped.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
