/*
 * Unit checks for the helpers that the screens and network jobs depend on, run under Robolectric
 * so that the Android classes work. The CipherConfig tests change its static fields and restore
 * them in finally blocks, because those fields are shared across the JVM and TestHost also writes
 * ENCODED_VALUE. The AesHexCipher test temporarily removes the Conscrypt provider. The cache and
 * row tests build their objects directly, without an activity.
 */
package ibox.glowingclock.livewp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.CheckBox;

import ibox.glowingclock.livewp.AesHexCipher;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the jobs rest on: the base URL's cipher, the hex helpers, the icon cache's sizes and
 * the checkable settings rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void cipherKeyIsTakenFromSlicesAndRoundTrips() throws Exception {
		// Ten characters of API_KEY (10 to 20) and six of SECRET_KEY (5 to 11): a 16-byte AES key.
		assertEquals("E_API_KEY_SECRET", CipherConfig.getKey());
		// Encrypting and then decrypting with that key must give the same URL back.
		assertEquals("http://127.0.0.1:8080/", CipherConfig.decrypt(CipherConfig.encrypt("http://127.0.0.1:8080/")));
		String saved = CipherConfig.ENCODED_VALUE;
		try {
			// Base64.DEFAULT ends the text with a line break; getting the URL back shows that
			// getDecodedValue copes with it.
			CipherConfig.ENCODED_VALUE = Base64.encodeToString("http://127.0.0.1:8080/".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
			assertEquals("http://127.0.0.1:8080/", CipherConfig.getDecodedValue());
		} finally {
			CipherConfig.ENCODED_VALUE = saved;
		}
	}

	@Test
	public void cipherRefusesAKeyOfAnotherLength() throws Exception {
		String saved = CipherConfig.SLICE_END;
		// Moving the end of the API_KEY slice from 20 to 21 gives 11 + 6 = 17 key bytes, which AES
		// does not accept, so encrypt must throw InvalidKeyException.
		CipherConfig.SLICE_END = "21";
		try {
			CipherConfig.encrypt("text");
			fail("a 17-byte key was taken");
		} catch (InvalidKeyException expected) {
		} finally {
			CipherConfig.SLICE_END = saved;
		}
	}

	@Test
	public void hexTextKeepsNegativeBytesAndDropsAnOddDigit() {
		// Each byte becomes two upper-case digits, including negative ones: -1 gives FF and -128
		// gives 80. A null array gives an empty string.
		assertEquals("FF0A80", AesHexCipher.bytesToHex(new byte[] { -1, 10, -128 }));
		assertEquals("", AesHexCipher.bytesToHex(null));
		// Five digits make two bytes: the trailing 7 has no partner and is dropped.
		assertArrayEquals(new byte[] { -1, 10 }, AesHexCipher.hexToBytes("FF0A7"));
		assertEquals("clock", AesHexCipher.hexToString(AesHexCipher.stringToHex("clock")));
	}

	@Test
	public void aesHexDecryptsWithTheKeyMadeFromTheSeed() throws Exception {
		// Conscrypt's SHA1PRNG, as on Android 7 and later, ignores the seed; the JDK's keeps to it.
		Provider conscrypt = Security.getProvider("Conscrypt");
		// indexOf is 0-based but insertProviderAt takes 1-based positions, hence the +1 to put
		// Conscrypt back where it was.
		int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
		Security.removeProvider("Conscrypt");
		try {
			assertEquals("clock", AesHexCipher.decryptFromHex("seed", AesHexCipher.encryptToHex("seed", "clock")));
		} finally {
			Security.insertProviderAt(conscrypt, position);
		}
	}

	@Test
	public void bitmapCacheCountsKilobytes() {
		// The capacity is in kilobytes, since each entry is counted as its byte size divided by
		// 1024.
		BitmapCache cache = new BitmapCache(100);
		Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // 40000 bytes: 39 KB
		cache.putBitmap("a", icon);
		// Two entries of 39 KB each give 78, which still fits under 100.
		cache.putBitmap("b", icon);
		assertEquals(78, cache.size());
		// A third entry would bring the total to 117 KB, so the least recently used entry, a, is
		// evicted to bring it back under 100.
		cache.putBitmap("c", icon);
		assertNull(cache.getBitmap("a"));
		assertEquals(icon, cache.getBitmap("c"));
		// The default size is one eighth of the heap limit, in KB.
		assertEquals((int) (Runtime.getRuntime().maxMemory() / 1024) / 8, BitmapCache.getDefaultCacheSize());
	}

	@Test
	public void checkableLayoutPassesItsStateToTheCheckablesInflatedInIt() {
		// The cast picks the two-argument constructor used by inflation.
		CheckableRelativeLayout row = new CheckableRelativeLayout(RuntimeEnvironment.getApplication(), (AttributeSet) null);
		CheckBox inflated = new CheckBox(RuntimeEnvironment.getApplication());
		row.addView(inflated);
		// Only the children present when onFinishInflate runs are collected, so the box added
		// afterwards is not linked to the row.
		row.onFinishInflate();
		CheckBox later = new CheckBox(RuntimeEnvironment.getApplication());
		row.addView(later);

		row.setChecked(true);
		assertTrue(row.isChecked());
		assertTrue(inflated.isChecked());
		assertFalse(later.isChecked());
		// toggle flips the row and every collected checkable together.
		row.toggle();
		assertFalse(row.isChecked());
		assertFalse(inflated.isChecked());
	}
}
