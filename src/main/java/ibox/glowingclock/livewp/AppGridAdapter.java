/*
 * Fills the home screen's app grid from a list of AppItem, reusing recycled item views; each view
 * gets the app's name in the app's typeface and an icon fetched by the shared image loader.
 */
package ibox.glowingclock.livewp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ibox.glowingclock.livewp.util.AppController;
import ibox.glowingclock.livewp.util.FontUtil;

import java.util.ArrayList;

/**
 * One grid item per app: its name in the app font and its icon fetched through the shared ImageLoader.
 */
class AppGridAdapter extends ArrayAdapter<AppItem> {
	private final int resource;
	private final Typeface typeface;

	AppGridAdapter(MainActivity activity, Context context, int resource, ArrayList<AppItem> appList) {
		super(context, resource, appList);
		this.resource = resource;
		// Looked up once here rather than once for each item view.
		typeface = FontUtil.getTypeface(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is given; false leaves attaching the view to the
		// grid.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// The AppItem at this index of the list passed to the constructor.
		AppItem item = getItem(position);
		TextView nameText = (TextView) view.findViewById(R.id.txtAppName);
		nameText.setTypeface(typeface);
		nameText.setText(item.getAppName());
		((NetworkImageView) view.findViewById(R.id.imgAppIcon))
				.setImageUrl(item.getAppIcon(), AppController.getInstance().getImageLoader());
		return view;
	}
}
