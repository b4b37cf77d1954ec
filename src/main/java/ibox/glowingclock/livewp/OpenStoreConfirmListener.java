/*
 * Runs on Yes in the store dialog for the package fixed when the dialog was built: the click goes
 * to updateCount first, then the store page opens for that package.
 */
package ibox.glowingclock.livewp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Yes in the store dialog: reports the click, then opens the app's store page.
 */
class OpenStoreConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final String packageName;
	OpenStoreConfirmListener(MainActivity activity, String packageName){
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateCount(packageName);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.STORE_URL + packageName)));
	}
}
