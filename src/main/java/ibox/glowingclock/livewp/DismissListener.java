/*
 * Closes the store dialog without reporting a click or starting an activity, whichever button
 * index it is given.
 */
package ibox.glowingclock.livewp;

import android.content.DialogInterface;

/**
 * No in the store dialog: only closes it.
 */
class DismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	DismissListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
