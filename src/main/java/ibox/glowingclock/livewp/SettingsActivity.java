/*
 * Settings screen for the wallpaper. Rows open the clock and background pickers, a seek bar sets
 * the clock size, and two rows toggle showing seconds and animating the second hand. Each toggle
 * reads its value from PrefHelper, saves the opposite and swaps the checkbox image, so the image
 * always follows the pref. Size changes go to SizeSeekBarListener with this activity. Banner and
 * interstitial ads load as on the other screens.
 */
package ibox.glowingclock.livewp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ibox.glowingclock.livewp.util.CheckableRelativeLayout;
import ibox.glowingclock.livewp.util.FontUtil;
import ibox.glowingclock.livewp.util.PrefHelper;

public class SettingsActivity extends Activity implements View.OnClickListener{
	Context context;
	Button backButton;
	CheckableRelativeLayout clockStyleLayout, backgroundLayout, sizeLayout, showSecondLayout, secondAnimationLayout;
	ImageView showSecondImage,secondAnimationImage;
	SeekBar sizeSeekBar;
	
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.settingsactivity);
		context = this;
		
		bindViews();
		
		// Ad setup failures are swallowed; if it fails before the assignment, interstitialAd stays
		// null, which onBackPressed and onClick check for.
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
		    interstitialAd.setAdListener(new SettingsAdListener(this));
		}
		catch(Exception e){
		}
	}
	
	@Override
	public void onBackPressed(){
		// The default back handling has already started finishing, so a loaded interstitial is
		// shown as the screen closes.
		super.onBackPressed(); 
		if(interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.show();
		}
	}
	
	private void bindViews(){
		backButton = (Button) findViewById(R.id.btnBack);
		clockStyleLayout = (CheckableRelativeLayout) findViewById(R.id.layoutClockStyle);
		backgroundLayout = (CheckableRelativeLayout) findViewById(R.id.layoutBackground);
		sizeLayout = (CheckableRelativeLayout) findViewById(R.id.layoutSize);
		showSecondLayout = (CheckableRelativeLayout) findViewById(R.id.layoutShowSecond);
		secondAnimationLayout = (CheckableRelativeLayout) findViewById(R.id.layoutSecondAnimation);
		
		backButton.setOnClickListener(SettingsActivity.this);
		clockStyleLayout.setOnClickListener(SettingsActivity.this);
		backgroundLayout.setOnClickListener(SettingsActivity.this);
		sizeLayout.setOnClickListener(SettingsActivity.this);
		showSecondLayout.setOnClickListener(SettingsActivity.this);
		secondAnimationLayout.setOnClickListener(SettingsActivity.this);
		
		Typeface typeface = FontUtil.getTypeface(context);
		((TextView) findViewById(R.id.txtActionBarTitle)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtClockStyle)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtClockStyle1)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtBackground)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtBackground1)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtSize)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtSize1)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtSmall)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtLarge)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtShowSecond)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtShowSecond1)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtSecondAnimation)).setTypeface(typeface);
		((TextView) findViewById(R.id.txtSecondAnimation1)).setTypeface(typeface);
		
		sizeSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		// Progress is set while the default max of 100 still applies; setMax(60) then clamps any
		// saved value above 60 down to 60, so sizes stay from 0 to 60.
		sizeSeekBar.setProgress(PrefHelper.getClockSize(context));
		sizeSeekBar.setMax(60);
		// Attached after the progress and max are set, so restoring the saved value is not
		// reported to the listener.
		sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(SettingsActivity.this));
		
		showSecondImage = (ImageView) findViewById(R.id.imgShowSecond);
		secondAnimationImage = (ImageView) findViewById(R.id.imgSecondAnimation);
		// The checkbox images show the prefs as read at creation; onClick keeps them in step
		// afterwards.
		if(PrefHelper.isShowSecond(context)){
			showSecondImage.setImageResource(R.mipmap.checkbox_checked);
		}
		else{
			showSecondImage.setImageResource(R.mipmap.checkbox_unchecked);
		}
		if(PrefHelper.isSecondAnimation(context)){
			secondAnimationImage.setImageResource(R.mipmap.checkbox_checked);
		}
		else{
			secondAnimationImage.setImageResource(R.mipmap.checkbox_unchecked);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnBack: {
			// The interstitial is asked for first; finish runs whether or not an ad was shown.
			if(interstitialAd != null && interstitialAd.isLoaded()){
				interstitialAd.show();
			}
			finish();
			break;
		}
		case R.id.layoutClockStyle: {
			startActivity(new Intent(context,ClockSelectionActivity.class));
			break;
		}
		case R.id.layoutBackground: {
			startActivity(new Intent(context,BackgroundSelectionActivity.class));
			break;
		}
		case R.id.layoutShowSecond: {
			// Reads the stored flag and saves its opposite, so repeated taps alternate; e.g.
			// stored true saves false and shows the unchecked image.
			if(PrefHelper.isShowSecond(context)){
				PrefHelper.saveShowSecond(context, false);
				showSecondImage.setImageResource(R.mipmap.checkbox_unchecked);
			}
			else{
				PrefHelper.saveShowSecond(context, true);
				showSecondImage.setImageResource(R.mipmap.checkbox_checked);
			}
			break;
		}
		case R.id.layoutSecondAnimation:{
			// Same toggle as the seconds row, applied to the animation pref.
			if(PrefHelper.isSecondAnimation(context)){
				PrefHelper.saveSecondAnimation(context, false);
				secondAnimationImage.setImageResource(R.mipmap.checkbox_unchecked);
			}
			else{
				PrefHelper.saveSecondAnimation(context, true);
				secondAnimationImage.setImageResource(R.mipmap.checkbox_checked);
			}
			break;
		}
		}
		
	}

}
