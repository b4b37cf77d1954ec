/*
 * Feeds the picker's gallery from its dialNames, decoding each asset on first use and caching it.
 * DialSelectionListener gets the same cached bitmap through getItem for the preview.
 */
package ibox.glowingclock.livewp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * One image per name in the picker's dialNames; getItem gives that image.
 */
class DialGalleryAdapter extends BaseAdapter {

	final Context context;
	final ClockSelectionActivity activity;
	/** Each image is decoded once, when first shown or chosen. */
	private final Bitmap[] images;
	DialGalleryAdapter(Context context, ClockSelectionActivity activity){
		this.context = context;
		this.activity = activity;
		// Sized once from dialNames, so the names must be set before the adapter is built.
		images = new Bitmap[activity.dialNames.length];
	}

	@Override
	public int getCount() {
		return images.length;
	}

	/**
	 * Returns null when the image cannot be loaded.
	 */
	@Override
	public Bitmap getItem(int position) {
		// A failed load leaves the slot null, so the next call tries again.
		if (images[position] == null) {
			try {
				images[position] = EncryptedBitmapLoader.loadBitmap(activity.dialNames[position]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
		// 90 dp converted to pixels: at density 2 each cell is 180 x 180.
		int size = (int) (90 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(getItem(position));
		return imageView;
	}
}
