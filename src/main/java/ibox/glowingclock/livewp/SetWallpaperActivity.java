/*
 * Shows a toast naming this app, opens the system's live-wallpaper chooser and finishes at once,
 * so this screen never stays in the back stack; the toast stays up after finish.
 */
package ibox.glowingclock.livewp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * For devices without the live-wallpaper preview: tells the user which wallpaper to pick, opens the
 * system chooser and closes.
 */
public class SetWallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, getString(R.string.choose_wallpaper, getString(R.string.app_name)),
				Toast.LENGTH_LONG).show();
		startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		finish();
	}
}
