/*
 * Settings screen that keeps the lock options in the "mobilelock" preferences and keeps
 * ScreenLockService running only while isEnabled is true. Each toggle image is set from its stored
 * flag at start and flipped together with that flag on click. Turning the lock on goes through
 * SetPatternActivity with startActivityForResult, and onActivityResult saves the returned pattern
 * before it sets the flag and starts the service. Both ad objects get the activity's resume, pause
 * and destroy calls, and the back press shows an exit ad first.
 */
package com.miralio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nice.Emojitypelockscreen.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class LockSettingActivity extends Activity {

	/**
	 * Same file name and keys that BootCompleteReceiver reads at boot, so the flags written here
	 * decide whether the service comes back after a restart.
	 */
	private SharedPreferences prefs;
	private ImageView ivActivate;
	private ImageView ivSound;
	private ImageView ivFormat;
	private TextView tvAppName;
	private TextView tvActivate;
	private TextView tvSound;
	private TextView tvFormat;
	private TextView tvPattern;
	private TextView tvMoreApps;
	
	private AdView adView;
	private StartAppAd startAppAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = getSharedPreferences("mobilelock", MODE_PRIVATE);
		
		// Initialised before the splash and before the StartAppAd instance that is created after
		// setContentView.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState);
		
		setContentView(R.layout.setting_layout);
		
		startAppAd = new StartAppAd(this);
		
		init();
	}
	
	private void init() {
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Gloop.ttf");
		
		tvAppName = findViewById(R.id.appName);
		tvAppName.setTypeface(tf);
		tvActivate = findViewById(R.id.tvActivate);
		tvActivate.setTypeface(tf);
		tvPattern = findViewById(R.id.tvPattern);
		tvPattern.setTypeface(tf);
		tvSound = findViewById(R.id.tvSound);
		tvSound.setTypeface(tf);
		tvFormat = findViewById(R.id.tvFormat);
		tvFormat.setTypeface(tf);
		tvMoreApps = findViewById(R.id.tvMore);
		tvMoreApps.setTypeface(tf);
		
		ivActivate = findViewById(R.id.ivActivate);
		
		/**
		 * Sets on/off image depending on current status
		 */
		if (prefs.getBoolean("isEnabled", false)) {
			// The service is started or stopped every time the screen opens, so it always follows
			// the stored flag, for example after it was killed while the lock was still enabled.
			ivActivate.setImageResource(R.drawable.on);
			startService(new Intent(this, ScreenLockService.class));
		} else {
			ivActivate.setImageResource(R.drawable.off);
			stopService(new Intent(this, ScreenLockService.class));
		}
		
		ivSound = findViewById(R.id.ivSound);
		
		if (prefs.getBoolean("isUnlockSound", false)) {
			ivSound.setImageResource(R.drawable.on);
		} else {
			ivSound.setImageResource(R.drawable.off);
		}
		
    ivFormat = findViewById(R.id.ivFormat);
		
		// The key is spelled is_12_fromat, and any code that reads it must use this exact string.
		if (prefs.getBoolean("is_12_fromat", false)) {
			ivFormat.setImageResource(R.drawable.h_12);
		} else {
			ivFormat.setImageResource(R.drawable.h_24);
		}
		
		LinearLayout adLayout = findViewById(R.id.adLayout);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		adLayout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Called when {@link #ivActivate} clicked. Calls 
	 * {@link SetPatternActivity} if user enables the service.
	 * Disables service otherwise.
	 */
	public void onActivate(View v) {
		
		// Turning off takes effect at once. Turning on is deferred: request code 0 makes
		// onActivityResult set the flag only after a pattern is confirmed, so a cancel leaves the
		// lock off.
		if (prefs.getBoolean("isEnabled", false)) {
			
			ivActivate.setImageResource(R.drawable.off);
			prefs.edit().putBoolean("isEnabled", false).commit();
			
			stopService(new Intent(this, ScreenLockService.class));
			
			Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
			
		} else {
			Intent intent = new Intent(this, SetPatternActivity.class);
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Called when the pattern setting is clicked. Calls
	 * {@link SetPatternActivity} to set an unlock
	 * pattern.
	 */
	public void onSetPattern(View v) {
		Intent intent = new Intent(this, SetPatternActivity.class);
		// Request code 1 only replaces the passcode and leaves isEnabled and the service as they
		// are.
		startActivityForResult(intent, 1);	
	}
	
	/**
	 * Gets a password string from {@link SetPatternActivity}
	 * and sets the lock screen passcode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// SetPatternActivity sets RESULT_OK only from CONFIRM; CANCEL and back end with no result,
		// so data is read only when it has been filled.
		if (resultCode == Activity.RESULT_OK) {
			String password = data.getStringExtra("pass");
			
			if (requestCode == 0) {
				// The passcode is committed before isEnabled and before the service starts, so a
				// lock screen raised from then on gets the new pattern.
				prefs.edit().putString("passcode", password).commit();
				ivActivate.setImageResource(R.drawable.on);
				prefs.edit().putBoolean("isEnabled", true).commit();
				
				startService(new Intent(this, ScreenLockService.class));
				Toast.makeText(getBaseContext(), "Lock screen enabled", Toast.LENGTH_SHORT).show();
			} else if (requestCode == 1) {
				prefs.edit().putString("passcode", password).commit();
			}
			
		}
	}
	
	public void onSound(View v) {
		
		// The next state comes from the stored flag, not from the image, so the two cannot drift
		// apart.
		if (prefs.getBoolean("isUnlockSound", false)) {
			ivSound.setImageResource(R.drawable.off);
			prefs.edit().putBoolean("isUnlockSound", false).commit();
		} else {
			ivSound.setImageResource(R.drawable.on);
			prefs.edit().putBoolean("isUnlockSound", true).commit();
		}	
	}
	
	public void onTimeFormat(View v) {
		
		if (prefs.getBoolean("is_12_fromat", false)) {
			ivFormat.setImageResource(R.drawable.h_24);
			prefs.edit().putBoolean("is_12_fromat", false).commit();
		} else {
			ivFormat.setImageResource(R.drawable.h_12);
			prefs.edit().putBoolean("is_12_fromat", true).commit();
		}
	}
	
	public void onMoreAppsClick(View v) {
		// Opens the developerUrl string resource; startActivity throws ActivityNotFoundException
		// if no app can view it.
		Intent i = new Intent(Intent.ACTION_VIEW);  
		i.setData(Uri.parse(getString(R.string.developerUrl)));  
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();

		startAppAd.onResume();
		
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		startAppAd.onPause();
		
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before super.onDestroy.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	// To display exit ad
	@Override
	public void onBackPressed() {
		// The exit ad is requested before the default back handling finishes the activity.
		showExitAd();	
		super.onBackPressed();
	}

	// To show exit ad
	private void showExitAd() {
			// Not shown, hidden and clicked all call finish, while adDisplayed does nothing and
			// leaves the closing to adHidden.
			startAppAd.showAd(new AdDisplayListener(){
				@Override
				public void adNotDisplayed(Ad ad) {
					finish();
				}
				@Override
				public void adHidden(Ad ad) {
					finish();
				}
				@Override
				public void adDisplayed(Ad ad) {
				}
				@Override
				public void adClicked(Ad ad) {
					finish();
				}
			});
	}
}
