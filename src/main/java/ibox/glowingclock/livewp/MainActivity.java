/*
 * Home screen: it wires the menu items, decodes the server base URL, reports the first launch,
 * loads ads and fetches a server list of other apps to show in a grid. Server requests go through
 * the AppController queue. Their listener classes write back into fields here (adSuccess, appList)
 * and call populateGrid or confirmOpenStore, so these fields are state shared with those
 * listeners. Each request URL is baseUrl plus a script name, so baseUrl is decoded before any
 * request is built.
 */
package ibox.glowingclock.livewp;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ibox.glowingclock.livewp.util.AppController;
import ibox.glowingclock.livewp.util.CipherConfig;
import ibox.glowingclock.livewp.util.FontUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Key of the flag, in the package-named SharedPreferences, that marks the app as already
	 * launched once.
	 */
	private static String INSTALL_PREF_KEY = "install_pref";
	Context context;
	TextView titleText, moreAppText, setWallpaperText, settingsText, rateAppText, shareAppText;
	/**
	 * Filled by AdListResponseListener and read by populateGrid and, by position, by
	 * AdItemClickListener.
	 */
	ArrayList<AppItem> appList = new ArrayList<AppItem>();
	GridView appGrid;
	/**
	 * Set from the server's success field; populateGrid builds the grid only when it is 1.
	 */
	int adSuccess = 0;
	String baseUrl;
	String pendingText = "";
	/**
	 * Set by updateCount to the package of its latest call, before the request is queued.
	 */
	String lastPackage = "";
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.mainactivity);
		context = this;
		
		bindViews();
		
		try {
			// Must run before reportDownload and fetchAdList, which build their URLs from baseUrl.
			baseUrl = CipherConfig.getDecodedValue();
		} catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException
				| IllegalBlockSizeException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		new StartupTracker(context);
		
		// checkFirstRun returns the flag as it was before recording the run: the first launch
		// reads false, stores true and reports; later launches read true and skip.
		if(!checkFirstRun()){
			reportDownload();
		}
		
		// The request is asynchronous; the grid is built later by AdListResponseListener through
		// populateGrid.
		fetchAdList();
		
		try{
			// Create a banner AdView, add it to the layout and load a request.
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		    RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
		    layout.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		    interstitialAd.loadAd(adRequest);
		    interstitialAd.setAdListener(new MainAdListener(MainActivity.this));
		}
		catch(Exception e){
		}
	}
	
	private void bindViews(){
		titleText = (TextView) findViewById(R.id.txtActionBarTitle);
		moreAppText = (TextView) findViewById(R.id.txtMoreApp);
		setWallpaperText = (TextView) findViewById(R.id.txtSetWallpaper);
		settingsText = (TextView) findViewById(R.id.txtSettings);
		rateAppText = (TextView) findViewById(R.id.txtRateApp);
		shareAppText = (TextView) findViewById(R.id.txtShareApp);
		
		moreAppText.setOnClickListener(MainActivity.this);
		setWallpaperText.setOnClickListener(MainActivity.this);
		settingsText.setOnClickListener(MainActivity.this);
		rateAppText.setOnClickListener(MainActivity.this);
		shareAppText.setOnClickListener(MainActivity.this);
		
		Typeface typeface = FontUtil.getTypeface(context);
		titleText.setTypeface(typeface);
		moreAppText.setTypeface(typeface);
		setWallpaperText.setTypeface(typeface);
		settingsText.setTypeface(typeface);
		rateAppText.setTypeface(typeface);
		shareAppText.setTypeface(typeface);
	}

	@Override
	public void onClick(View view) {
		// Used by the rate and share cases to form this app's store link.
		String packageName = context.getPackageName();
		switch(view.getId()){
		case R.id.txtMoreApp: {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AppLinks.MORE_APPS_URL)));
			break;
		}
		case R.id.txtSetWallpaper: {
			// Opens the system live wallpaper preview for MyWallpaperService; if no activity
			// handles that action, SetWallpaperActivity opens instead.
			try{
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, MyWallpaperService.class));
		        startActivity(intent);
			}
			catch(ActivityNotFoundException ex){
				startActivity(new Intent(this,SetWallpaperActivity.class));
			}
			break;
		}
		case R.id.txtSettings: {
			startActivity(new Intent(this,SettingsActivity.class));
			break;
		}
		case R.id.txtRateApp: {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.STORE_URL+packageName)));
			break;
		}
		case R.id.txtShareApp: {
			String appName = getResources().getString(R.string.app_name);
			String textToShare = "Check out \""+appName+"\" - " + AppLinks.STORE_URL+packageName;
			Intent i = new Intent();
	        // ACTION_SEND with type text/plain lets the user pick any app that accepts plain text.
	        i.setAction(Intent.ACTION_SEND);
	        i.putExtra(Intent.EXTRA_TEXT, textToShare);
	        i.setType("text/plain");
	        startActivity(i);
			break;
		}
		}
	}
	
	private boolean checkFirstRun(){
		// A preferences file named after the package keeps the flag across restarts until the
		// app's data is cleared.
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		boolean installed = prefs.getBoolean(INSTALL_PREF_KEY, false);
		if(!installed){
			Editor editor = prefs.edit();
			// commit writes synchronously, so the flag is stored before onCreate goes on.
			editor.putBoolean(INSTALL_PREF_KEY, true).commit();
		}
		return installed;
	}
	
	private void showEmptyState(){
	}

	final void populateGrid() {
		// Needs both a success reply and at least one parsed item; e.g. success 1 with an empty
		// data array goes to showEmptyState.
		boolean hasList = (adSuccess == 1) && (appList.size() > 0);
		if(hasList){
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView1);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent and then added to the adView1 container, so each call adds
			// a new grid there.
			View gridview = inflater.inflate(R.layout.gridview, null);
			adLayout.addView(gridview);
			appGrid = (GridView) gridview.findViewById(R.id.gridView1);
		    // The adapter and the click listener both use appList, so click positions match
		    // adapter rows.
		    AppGridAdapter adapter = new AppGridAdapter(MainActivity.this, context, R.layout.griditem, appList);
			appGrid.setAdapter(adapter);
			appGrid.setOnItemClickListener(new AdItemClickListener(MainActivity.this));
		}
		else{
			showEmptyState();
		}
	}
	
	private void fetchAdList(){
		try{
			// Errors while building or queueing the request are only printed, and then no grid is
			// built.
			String url = baseUrl+"getad.php";
			AdListRequest adRequest = new AdListRequest(MainActivity.this,
						Request.Method.POST, 
						url, 
						new AdListResponseListener(MainActivity.this), 
						new AdListErrorListener(MainActivity.this));
			
			AppController.getInstance().addToRequestQueue(adRequest);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	final void updateCount(String packageName){
		// lastPackage is assigned before the request is built, so it holds this package while the
		// request is queued.
		lastPackage = packageName;
		try {
			String url = baseUrl+"updatecount.php";
			UpdateCountRequest countRequest = new UpdateCountRequest(MainActivity.this,
					Request.Method.POST, 
					url, 
					new UpdateCountResponseListener(MainActivity.this), 
					new UpdateCountErrorListener(MainActivity.this));
			
			AppController.getInstance().addToRequestQueue(countRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Called only from onCreate, and only on the first launch.
	 */
	private void reportDownload(){
		try {
			String url = baseUrl+"updatedownloadcount.php";
			DownloadCountRequest downloadRequest = new DownloadCountRequest(MainActivity.this,
					Request.Method.POST, 
					url, 
					new DownloadCountResponseListener(MainActivity.this), 
					new DownloadCountErrorListener(MainActivity.this));
			AppController.getInstance().addToRequestQueue(downloadRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called from AdItemClickListener. The dialog cannot be cancelled, so back and outside taps do
	 * not close it. Yes passes the package to OpenStoreConfirmListener and No goes to
	 * DismissListener.
	 */
	final void confirmOpenStore(final String appName, final String packageName){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(appName);
		builder.setCancelable(false);
		builder.setMessage("Are you sure you want to open " +appName + " in Play Store?")
		.setCancelable(false)
		.setPositiveButton("Yes",new OpenStoreConfirmListener(MainActivity.this, packageName))
		.setNegativeButton("No", new DismissListener(MainActivity.this));
		AlertDialog alert = builder.create();
		alert.show();
		
	}
}
