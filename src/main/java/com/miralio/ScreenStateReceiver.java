/*
 * Opens LockScreenActivity on screen-off and on screen-on broadcasts and ignores other actions.
 * FLAG_ACTIVITY_NEW_TASK lets a receiver's non-activity context start it, and
 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead of stacking another.
 */
package com.miralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
	                    		Intent.FLAG_ACTIVITY_NEW_TASK);
	  		context.startActivity(lockIntent);
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
	                    		Intent.FLAG_ACTIVITY_NEW_TASK);
	  		context.startActivity(lockIntent);
		}
	}
}
