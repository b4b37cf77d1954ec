/*
 * Holds one app of the ad server's list, filled through the setters, and removes repeated packages
 * from a list in place.
 */
package ibox.glowingclock.livewp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One app of the ad server's list: its name, package name and icon URL.
 */
class AppItem {
	private String appName;
	private String packageName;
	private String appIcon;

	String getAppName() {
		return appName;
	}

	void setAppName(String appName) {
		this.appName = appName;
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	String getAppIcon() {
		return appIcon;
	}

	void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	/**
	 * Drops each entry whose package name is already in the list, keeping the first.
	 */
	static void refreshList(ArrayList<AppItem> list) {
		// Set.add returns false for a package already seen, so p.a, p.b, p.a loses its third
		// entry; removing through the iterator avoids a ConcurrentModificationException.
		Set<String> seen = new HashSet<String>();
		for (Iterator<AppItem> it = list.iterator(); it.hasNext();) {
			if (!seen.add(it.next().getPackageName())) {
				it.remove();
			}
		}
	}
}
