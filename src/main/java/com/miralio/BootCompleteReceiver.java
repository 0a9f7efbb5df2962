package com.miralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * This class becomes loaded when device boot completes and checks
 * whether the lock screen was enabled. If application was enabled
 * by user then {@link ScreenLockService} automatically starts.
 * 
 */
public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	    // Same file name and key that LockSettingActivity writes.
	    SharedPreferences prefs = context.getSharedPreferences("mobilelock", Context.MODE_PRIVATE);
	    
	    // The default of false keeps the service stopped until the user has enabled the lock.
	    if (prefs.getBoolean("isEnabled", false)) {
	      context.startService(new Intent(context, ScreenLockService.class));
	    }
	}
}
