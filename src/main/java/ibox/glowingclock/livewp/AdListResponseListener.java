/*
 * Parses the server's ad list JSON into AppItem entries on the activity, then asks the activity to
 * build the grid. The success flag is stored on the activity first, because populateGrid checks it
 * together with the list size.
 */
package ibox.glowingclock.livewp;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdListResponseListener implements Response.Listener<String> {
	
	final MainActivity activity;
	AdListResponseListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonResponse = new JSONObject(response);
			activity.adSuccess = jsonResponse.getInt("success");
			// Only a success value of 1 reads the data array; any other value leaves appList as it
			// was.
			if(activity.adSuccess == 1){
				JSONArray dataArray = jsonResponse.getJSONArray("data");
				         
				for(int i=0; i<dataArray.length(); i++) {
					JSONObject dataObject = dataArray.getJSONObject(i);
					String appName = dataObject.getString("app_name");
					String packageName = dataObject.getString("package_name");
					String iconSource = dataObject.getString("app_icon");
					AppItem item = new AppItem();
					item.setAppName(appName);
					item.setPackageName(packageName);
					item.setAppIcon(iconSource);
					activity.appList.add(item);
					AppItem.refreshList(activity.appList);
				}
			}
		} catch (JSONException e) {}
		// Runs even after a JSONException, so a malformed reply still reaches populateGrid, which
		// builds a grid only if adSuccess is 1 and items were already added.
		activity.populateGrid();
	}
}
