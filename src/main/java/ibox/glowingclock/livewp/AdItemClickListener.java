/*
 * Handles a tap in the app grid by asking the activity to confirm opening the store entry for the
 * tapped item.
 */
package ibox.glowingclock.livewp;

import android.view.View;
import android.widget.AdapterView;

class AdItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	AdItemClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes appList, the list that populateGrid gave the grid adapter, so rows
		// and items line up.
		activity.confirmOpenStore(activity.appList.get(position).getAppName(), activity.appList.get(position).getPackageName());
	}
}
