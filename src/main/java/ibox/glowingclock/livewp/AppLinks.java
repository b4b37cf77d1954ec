/*
 * Holds the store addresses the home screen opens; STORE_URL + "com.example.moonphases" is one
 * app's page.
 */
package ibox.glowingclock.livewp;

/**
 * Store links: STORE_URL takes a package name after it.
 */
class AppLinks {
	static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
	static final String MORE_APPS_URL = "https://play.google.com/store/search?q=live%20wallpaper%20clock&c=apps";
}
