/*
 * Stores each gallery selection through the screen's savePosition and shows the selected image in
 * the preview.
 */
package ibox.glowingclock.livewp;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the image chosen in the picker's gallery and shows it as the preview.
 */
class DialSelectionListener implements AdapterView.OnItemSelectedListener {

	final ClockSelectionActivity activity;
	DialSelectionListener(ClockSelectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.savePosition(position);
		// getItemAtPosition asks the adapter; this cast needs an adapter whose items are bitmaps,
		// as DialGalleryAdapter's are, and the bitmap may be null.
		activity.clockImage.setImageBitmap((Bitmap) parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
