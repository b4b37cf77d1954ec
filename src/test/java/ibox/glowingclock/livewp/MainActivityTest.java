/*
 * Checks the home screen under Robolectric through the launch, pump, pumpUntil and server helpers
 * inherited from TestHost. The server counts each request under a key such as "download
 * <package>", "getad <package>" or "click <from> -> <to>". A test waits for a count and then
 * asserts on it, and tests that need other server data go through serveApps.
 */
package ibox.glowingclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;


import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home screen's jobs, each through MainActivity as the launcher starts it, against the ad server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestHost {
	private static final String APP = "ibox.glowingclock.livewp";

	/**
	 * Returns once the ad list has produced the grid.
	 */
	private MainActivity launchWithGrid() {
		MainActivity activity = launch();
		pumpUntil(() -> activity.appGrid != null);
		return activity;
	}

	@Test
	public void homeScreenShowsTitleAndFiveLinksInAppFont() {
		MainActivity activity = launch();
		String[] texts = { "Glowing Clock", "More apps", "Set wallpaper", "Settings", "Rate", "Share" };
		TextView[] views = { activity.titleText, activity.moreAppText, activity.setWallpaperText,
				activity.settingsText, activity.rateAppText, activity.shareAppText };
		for (int i = 0; i < views.length; i++) {
			// Index i of texts belongs to views[i]: the title first, then the five links in screen
			// order.
			assertEquals(texts[i], views[i].getText().toString());
			assertTrue(views[i].isShown());
			assertEquals("fonts/corbel.ttf", shadowOf(views[i].getTypeface()).getFontDescription().getFamilyName());
		}
		assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void onlyTheFirstLaunchReportsTheDownload() {
		launch();
		// The first launch must report the install and ask for the ad list.
		pumpUntil(() -> server.count("download " + APP) == 1 && server.count("getad " + APP) == 1);
		launch();
		pumpUntil(() -> server.count("getad " + APP) == 2);
		// pumpUntil waited only for the second getad, so these extra 300 ms let a late second
		// install report arrive before the count is checked.
		pump(300);
		assertEquals(1, server.count("download " + APP));
	}

	@Test
	public void adListFillsTheGridWithoutTheAskingApp() {
		MainActivity activity = launchWithGrid();
		// Three apps, kept in the order the server lists them.
		assertEquals(3, activity.appGrid.getAdapter().getCount());
		assertEquals("Sunrise Alarm", activity.appList.get(0).getAppName());
		assertEquals("Moon Phases", activity.appList.get(1).getAppName());
		assertEquals("Leaf Notes", activity.appList.get(2).getAppName());
		// Icon names come back as URLs under the server's icons/ path.
		assertTrue(activity.appList.get(2).getAppIcon().startsWith(server.url() + "icons/"));
	}

	/** Restarts the ad server with the given data file lines. */
	private void serveApps(String lines) throws IOException {
		// Each line holds a name, a package and an icon name, separated by tabs.
		Path apps = Files.createTempFile("apps", ".tsv");
		Files.write(apps, lines.getBytes(StandardCharsets.UTF_8));
		// The old server stops first, and reassigning the field makes later counts read the new
		// one.
		server.stop();
		server = serve(apps);
	}

	@Test
	public void noListLeavesNoGridAndAWorkingScreen() throws IOException {
		// success 0: the server lists only the asking app.
		serveApps("Self\t" + APP + "\tmoon.png\n");
		MainActivity activity = launch();
		pumpUntil(() -> server.count("getad " + APP) == 1);
		// Extra time after the request, so a grid would have appeared if the reply had made one.
		pump(300);
		assertNull(activity.appGrid);

		// Bad JSON, then no server at all.
		new AdListResponseListener(activity).onResponse("<html>not json</html>");
		assertNull(activity.appGrid);
		server.stop();
		MainActivity offline = launch();
		// With no server the request fails; 500 ms gives that failure time to arrive.
		pump(500);
		assertNull(offline.appGrid);
		// The links must still work without a grid.
		offline.settingsText.performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void duplicatePackagesKeepTheFirstEntry() throws IOException {
		// p.a comes twice; the first entry, A, stays and "A again" is dropped, as
		// AppItem.refreshList does.
		serveApps("A\tp.a\tmoon.png\nB\tp.b\tleaf.png\nA again\tp.a\tleaf.png\n");
		MainActivity activity = launchWithGrid();
		assertEquals(2, activity.appGrid.getAdapter().getCount());
		assertEquals("A", activity.appList.get(0).getAppName());
		assertEquals("B", activity.appList.get(1).getAppName());
	}

	@Test
	public void yesInTheStoreDialogCountsTheClickAndOpensTheStorePage() {
		MainActivity activity = launchWithGrid();
		// Position 1 is the second app, Moon Phases, whose name the dialog message carries.
		activity.appGrid.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open Moon Phases in Play Store?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click report names this app as the source and the tapped app's package as the
		// target.
		pumpUntil(() -> server.count("click " + APP + " -> com.example.moonphases") == 1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppLinks.STORE_URL + "com.example.moonphases", store.getDataString());
		// Pressing an AlertDialog button also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noInTheStoreDialogOnlyClosesIt() {
		MainActivity activity = launchWithGrid();
		activity.appGrid.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Time for any report to arrive, so the checks below show that none was sent.
		pump(300);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(server.counts().keySet().stream().noneMatch(key -> key.startsWith("click")));
	}

	@Test
	public void moreAppsRateAndShareSendTheirIntents() {
		MainActivity activity = launch();
		activity.moreAppText.performClick();
		// getNextStartedActivity takes each intent off the queue, so every check reads the intent
		// of the click just before it.
		assertEquals(AppLinks.MORE_APPS_URL, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.rateAppText.performClick();
		assertEquals(AppLinks.STORE_URL + APP, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.shareAppText.performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Check out \"Glowing Clock\" - " + AppLinks.STORE_URL + APP,
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setWallpaperNamesTheServiceOrFallsBackToSetWallpaperActivity() {
		MainActivity activity = launch();
		activity.setWallpaperText.performClick();
		Intent change = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
		ComponentName service = change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(MyWallpaperService.class.getName(), service.getClassName());

		// From here Robolectric throws ActivityNotFoundException for intents that no activity
		// resolves, so the second click takes the fallback to SetWallpaperActivity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.setWallpaperText.performClick();
		Intent fallback = shadowOf(activity).getNextStartedActivity();
		assertNotNull(fallback);
		assertEquals(SetWallpaperActivity.class.getName(), fallback.getComponent().getClassName());
	}
}
