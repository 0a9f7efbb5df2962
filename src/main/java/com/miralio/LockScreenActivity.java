/*
 * Shows the lock screen on top of MobileLockActivity, filling its wrapperView with a clock, call
 * and message log buttons, a battery widget, a pattern pad and a banner ad. The stored passcode is
 * loaded into the pattern view, and each finished pattern is checked against it: a match calls
 * onBackPressed, which is the unlock path here, and a mismatch marks the pad as an error.
 */
package com.miralio;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobilelock.MobileLockActivity;
import com.nice.Emojitypelockscreen.R;
import com.pattern.PatternView;

public class LockScreenActivity extends MobileLockActivity {
	
	private PatternView patternView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate runs, so the layout is in place when the base class sets
		// up; prefs and wrapperView are only used after that call.
		layout = R.layout.activity_lock_screen;
		
	    super.onCreate(savedInstanceState);
	    
	    // Written by LockSettingActivity from the pattern SetPatternActivity returns; with nothing
	    // stored the pad is given an empty pattern.
	    String password = prefs.getString("passcode", "");
	    
	    initClock();
	    
	    ImageView btnPhone = wrapperView.findViewById(R.id.ivPhone);
		ImageView btnMesg = wrapperView.findViewById(R.id.ivMesg);	
	    
		initLogsWidget(btnPhone, btnMesg, Color.RED, Typeface.BOLD, false);
		
		LinearLayout batteryLayout = wrapperView.findViewById(R.id.batLayout);
	    initBatteryWidget(batteryLayout, R.xml.charge_level_icons, R.drawable.crg, Typeface.BOLD_ITALIC, 15, Color.YELLOW);
	    
	    patternView = wrapperView.findViewById(R.id.patternView);
	    // Same minimum of 3 that SetPatternActivity uses when recording, so every pattern it can
	    // save can also be entered here.
	    patternView.setPasswordMinLength(3);
	    patternView.setPattern(password);
	    patternView.setLive(true);
	    
	    patternView.setOnCompleteListener(new PatternView.OnCompleteListener() {
	      @Override
	      public void onComplete(String password) {
	        if (patternView.verifyPassword(password)) {
	          onBackPressed();
	        } else {
	          patternView.markError();
	        }
	      }
	    });
	    
	    LinearLayout adLayout = wrapperView.findViewById(R.id.adLayout);
		
		initAdMob(adLayout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}
	
	private void initClock() {
		
		TextView tvTime = wrapperView.findViewById(R.id.tv_time);
		TextView tvDate = wrapperView.findViewById(R.id.tv_date);
		
		// One font for both labels, handed on to initClockWidget as well; createFromAsset throws
		// if the asset is missing.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Gloop.ttf");
		tvTime.setTypeface(typeface);
		tvDate.setTypeface(typeface);
		
		initClockWidget(tvTime, tvDate, typeface);
	}
}
