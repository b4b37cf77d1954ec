/*
 * Full-screen picker for the clock dial. It shows the saved dial as a preview image, lists every
 * dial in a Gallery and hands selection changes to DialSelectionListener with this activity. It
 * also shows banner and interstitial ads. dialNames is indexed by the position read through
 * getSavedPosition.
 */
package ibox.glowingclock.livewp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ibox.glowingclock.livewp.util.FontUtil;
import ibox.glowingclock.livewp.util.PrefHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class ClockSelectionActivity extends Activity implements View.OnClickListener{
	Context context;
	ImageView clockImage;
	Button backButton;
	
	private InterstitialAd interstitialAd;
	
	/**
	 * Indexed by the saved position, so the pref has to hold a value from 0 to 7 for bindViews to
	 * find a file.
	 */
	String[] dialNames = new String[]{
			"dial_1.png",
			"dial_2.png",
			"dial_3.png",
			"dial_4.png",
			"dial_5.png",
			"dial_6.png",
			"dial_7.png",
			"dial_8.png"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The layout given by getLayoutId must contain every id that bindViews and the ad code
		// look up.
		setContentView(getLayoutId());
		// context must be set before bindViews, which passes it to FontUtil and to the pref reads.
		context = this;
		
		bindViews();
		
		// Any failure while building the ads is swallowed; if it happens before the assignment,
		// interstitialAd stays null, which onBackPressed and onClick check for.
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
		    interstitialAd.setAdListener(new ClockAdListener(ClockSelectionActivity.this));
		}
		catch(Exception e){
		}
	}
	
	/**
	 * The screen's layout and the pref that keeps the choice; BackgroundSelectionActivity offers its
	 * own names, layout and pref through these.
	 */
	int getLayoutId(){
		return R.layout.clockselectionactivity;
	}
	
	int getSavedPosition(){
		return PrefHelper.getClock(context);
	}
	
	void savePosition(int position){
		PrefHelper.saveClock(context, position);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed(); 
		// super.onBackPressed has already started finishing the activity, so a loaded interstitial
		// is shown as the screen closes.
		if(interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.show();
		}
	}
	
	private void bindViews(){
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(ClockSelectionActivity.this);
		
		Typeface typeface = FontUtil.getTypeface(context);
		((TextView) findViewById(R.id.txtActionBarTitle)).setTypeface(typeface);
		clockImage = (ImageView)findViewById(R.id.imgClock);
		
		try {
			// On a checked failure the stack trace is printed and the preview stays empty; the
			// Gallery is still set up below.
			Bitmap bmp = EncryptedBitmapLoader.loadBitmap(dialNames[getSavedPosition()]);
			clockImage.setImageBitmap(bmp);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Gallery gallery = (Gallery) findViewById(R.id.galleryClock);
		gallery.setAdapter(new DialGalleryAdapter(this,this));
		// Pre-selects the saved dial so the Gallery opens on the current choice.
		gallery.setSelection(getSavedPosition());
	    gallery.setOnItemSelectedListener(new DialSelectionListener(ClockSelectionActivity.this));
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnBack: {
			// Unlike the system back key, the button asks for the interstitial before calling
			// finish.
			if(interstitialAd != null && interstitialAd.isLoaded()){
				interstitialAd.show();
			}
			finish();
			break;
		}
		}
	}
}
