/*
 * Gets the server's reply to the install report; the body is never read.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;

class DownloadCountResponseListener implements Response.Listener<String> {
	
	final MainActivity activity;
	DownloadCountResponseListener(MainActivity activity){
		this.activity = activity;
	}

	/**
	 * The count is only reported; the reply needs nothing done.
	 */
	@Override
	public void onResponse(String response) {
	}
}
