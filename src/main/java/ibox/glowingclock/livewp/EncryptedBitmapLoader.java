/*
 * Opens a named file from the app's assets through the application instance and decodes it into a
 * bitmap; the name must match an asset exactly.
 */
package ibox.glowingclock.livewp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ibox.glowingclock.livewp.util.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Loads the dial, hand and background images from the app's assets. The shipped images are plain
 * PNGs, so nothing is decrypted; the crypto exceptions stay declared for the callers that catch them.
 */
class EncryptedBitmapLoader {

	static Bitmap loadBitmap(String name) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IOException {
		InputStream in = AppController.getInstance().getAssets().open(name);
		try {
			// decodeStream returns null for data it cannot decode, and close runs in finally
			// either way.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
