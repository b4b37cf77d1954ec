/*
 * Volley image cache holding bitmaps in an LRU map whose capacity and entry sizes are both
 * measured in kilobytes.
 */
package ibox.glowingclock.livewp.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSizeKb(key, value);
	}

	public BitmapCache() {
		this(getDefaultCacheSize());
	}

	public BitmapCache(int sizeInKiloBytes) {
		super(sizeInKiloBytes);
	}

	public static int getDefaultCacheSize() {
		// Example: a 256 MB heap gives 262144 KB, so the default cache holds 32768 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		return maxMemory / 8;
	}

	protected int bitmapSizeKb(String key, Bitmap value) {
		// Integer division rounds down, so a bitmap under 1 KB counts as zero.
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String key) {
		return get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap value) {
		put(key, value);
	}

}
