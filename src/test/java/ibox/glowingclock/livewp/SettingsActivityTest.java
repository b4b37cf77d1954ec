/*
 * Checks the settings screen and its two pickers by walking the app's own navigation. Each test
 * launches MainActivity, clicks through to the screen under test and builds whatever activity that
 * click started. It then asserts on what was saved and what is shown. Saved values are read back
 * through PrefHelper with the application context, the same store the activities write to. Which
 * image a picker shows is judged by comparing bitmap widths with assetWidth.
 */
package ibox.glowingclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import ibox.glowingclock.livewp.util.PrefHelper;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings and the two pickers, each opened as the app opens it: Settings from the home screen's
 * link, the pickers from the Settings rows. Placeholder images of one kind differ in size, so an
 * image's width tells which one is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends TestHost {
	/**
	 * The context that saved values are read back from; Robolectric starts each test with a fresh
	 * application, so every test begins from PrefHelper's defaults.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private SettingsActivity openSettings() {
		// Launching runs MainActivity through resume, so the settings link is laid out and wired
		// before it is clicked.
		MainActivity home = launch();
		home.settingsText.performClick();
		// The cast fails the test if the link started anything other than SettingsActivity.
		return (SettingsActivity) openNext(home);
	}

	private static int shownWidth(ImageView view) {
		// Throws ClassCastException if the view holds anything other than a BitmapDrawable, so
		// this fits only images set from decoded bitmaps.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static int iconOf(ImageView view) {
		// Robolectric's shadow records the resource id a drawable was loaded from, which is how
		// the checkbox icons are told apart.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void movingTheSeekBarSavesTheSize() {
		SettingsActivity settings = openSettings();
		assertEquals(60, settings.sizeSeekBar.getMax());
		assertEquals(30, settings.sizeSeekBar.getProgress());
		settings.sizeSeekBar.setProgress(45);
		assertEquals(45, PrefHelper.getClockSize(app));
	}

	/** Two taps on a row: the saved value and the icon go off, then on again. */
	private void assertRowFlips(View row, ImageView icon, Predicate<Context> saved) {
		// Off comes first because both second options start on, so the first click turns the row
		// off and the second turns it back on.
		for (boolean on : new boolean[] { false, true }) {
			row.performClick();
			assertEquals(on, saved.test(app));
			assertEquals(on ? R.mipmap.checkbox_checked : R.mipmap.checkbox_unchecked, iconOf(icon));
		}
	}

	@Test
	public void secondRowsFlipTheirValueAndIconBothWays() {
		SettingsActivity settings = openSettings();
		assertRowFlips(settings.showSecondLayout, settings.showSecondImage, PrefHelper::isShowSecond);
		assertRowFlips(settings.secondAnimationLayout, settings.secondAnimationImage, PrefHelper::isSecondAnimation);
	}

	@Test
	public void iconsShowTheSavedValuesOnOpening() {
		// Saved before the screen opens, so the value is already there when the activity reads it.
		// Second animation is left unsaved, so its icon shows the default, checked.
		PrefHelper.saveShowSecond(app, false);
		SettingsActivity settings = openSettings();
		assertEquals(R.mipmap.checkbox_unchecked, iconOf(settings.showSecondImage));
		assertEquals(R.mipmap.checkbox_checked, iconOf(settings.secondAnimationImage));
	}

	@Test
	public void clockPickerSavesTheChosenDialAndOpensOnIt() throws Exception {
		SettingsActivity settings = openSettings();
		settings.clockStyleLayout.performClick();
		ClockSelectionActivity picker = (ClockSelectionActivity) openNext(settings);
		assertEquals(assetWidth("dial_1.png"), shownWidth(picker.clockImage));
		Gallery gallery = (Gallery) picker.findViewById(R.id.galleryClock);
		assertEquals(8, gallery.getCount());
		gallery.setSelection(3);
		// The Gallery delivers its selection to the activity only once the main looper runs, so
		// without this idle nothing is saved.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, PrefHelper.getClock(app));
		// Gallery positions start at 0 and the dial files at 1: position 3 stores 3 and shows
		// dial_4.png.
		assertEquals(assetWidth("dial_4.png"), shownWidth(picker.clockImage));

		settings.clockStyleLayout.performClick();
		// A fresh picker reads the saved clock, so it opens with position 3 selected and dial_4
		// shown.
		ClockSelectionActivity reopened = (ClockSelectionActivity) openNext(settings);
		assertEquals(3, ((Gallery) reopened.findViewById(R.id.galleryClock)).getSelectedItemPosition());
		assertEquals(assetWidth("dial_4.png"), shownWidth(reopened.clockImage));
	}

	@Test
	public void backgroundPickerSavesTheChosenBackground() throws Exception {
		SettingsActivity settings = openSettings();
		settings.backgroundLayout.performClick();
		ClockSelectionActivity picker = (ClockSelectionActivity) openNext(settings);
		Gallery gallery = (Gallery) picker.findViewById(R.id.galleryClock);
		// The same activity and gallery id serve the backgrounds when the picker is opened from
		// the background row, with one item for each entry in ClockEngine.backgrounds.
		assertEquals(ClockEngine.backgrounds.length, gallery.getCount());
		gallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, PrefHelper.getBackground(app));
		// Choosing a background leaves the clock at its default of 0, so this mode writes only the
		// background.
		assertEquals(0, PrefHelper.getClock(app));
		assertEquals(assetWidth("background_3.png"), shownWidth(picker.clockImage));
	}

	@Test
	public void backClosesEachScreen() {
		SettingsActivity settings = openSettings();
		settings.clockStyleLayout.performClick();
		ClockSelectionActivity clockPicker = (ClockSelectionActivity) openNext(settings);
		clockPicker.backButton.performClick();
		assertTrue(clockPicker.isFinishing());
		settings.backgroundLayout.performClick();
		ClockSelectionActivity backgroundPicker = (ClockSelectionActivity) openNext(settings);
		backgroundPicker.onBackPressed();
		assertTrue(backgroundPicker.isFinishing());
		settings.backButton.performClick();
		assertTrue(settings.isFinishing());
	}
}
