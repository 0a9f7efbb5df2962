package com.mobilelock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Base of a lock screen: shows the view inflated from {@link #layout} and runs its widgets. */
public class MobileLockActivity extends Activity {

	/** Set by the subclass before super.onCreate(). */
	protected int layout;
	protected SharedPreferences prefs;
	protected View wrapperView;

	private final List<BroadcastReceiver> receivers = new ArrayList<>();
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("mobilelock", MODE_PRIVATE);
		wrapperView = getLayoutInflater().inflate(layout, null);
		setContentView(wrapperView);
	}

	/** The time, 12-hour when is_12_fromat is on, and the date, updated each minute. */
	protected void initClockWidget(final TextView time, final TextView date, Typeface typeface) {
		time.setTypeface(typeface);
		date.setTypeface(typeface);
		final String timeFormat = prefs.getBoolean("is_12_fromat", false) ? "h:mm a" : "HH:mm";
		register(Intent.ACTION_TIME_TICK, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Date now = new Date();
				time.setText(new SimpleDateFormat(timeFormat).format(now));
				date.setText(DateFormat.getDateInstance(DateFormat.FULL).format(now));
			}
		}).onReceive(this, null);
	}

	/** The counts of missed calls and unread messages drawn on their icons; a tap opens the app. */
	protected void initLogsWidget(ImageView phone, ImageView mesg, int color, int textStyle, boolean underline) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTypeface(Typeface.defaultFromStyle(textStyle));
		paint.setUnderlineText(underline);
		paint.setTextAlign(Paint.Align.CENTER);
		initLogIcon(phone, paint, new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI),
				count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
						String.valueOf(CallLog.Calls.MISSED_TYPE), "1"));
		initLogIcon(mesg, paint, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING),
				count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + "=?", "0"));
	}

	private int count(Uri uri, String selection, String... values) {
		try (Cursor cursor = getContentResolver().query(uri, null, selection, values, null)) {
			return cursor == null ? 0 : cursor.getCount();
		}
	}

	private void initLogIcon(ImageView icon, Paint paint, final Intent app, int count) {
		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		paint.setTextSize(bitmap.getHeight() / 2f);
		new Canvas(bitmap).drawText(String.valueOf(count), bitmap.getWidth() / 2f, bitmap.getHeight() * 2 / 3f, paint);
		icon.setImageBitmap(bitmap);
		icon.setContentDescription(String.valueOf(count));
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(app);
			}
		});
	}

	/** The level icon at the battery's level, the charging icon while charging, and the percentage. */
	protected void initBatteryWidget(LinearLayout layout, int levelIcons, int chargingIcon, int textStyle, int textSize, int textColor) {
		final ImageView level = new ImageView(this);
		level.setImageResource(levelIcons);
		final ImageView charging = new ImageView(this);
		charging.setImageResource(chargingIcon);
		final TextView percent = new TextView(this);
		percent.setTypeface(null, textStyle);
		percent.setTextSize(textSize);
		percent.setTextColor(textColor);
		layout.addView(level);
		layout.addView(charging);
		layout.addView(percent);
		register(Intent.ACTION_BATTERY_CHANGED, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				level.setImageLevel(value);
				percent.setText(value + "%");
				charging.setVisibility(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
						== BatteryManager.BATTERY_STATUS_CHARGING ? View.VISIBLE : View.GONE);
			}
		});
	}

	protected void initAdMob(LinearLayout layout, String adUnitId) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	private BroadcastReceiver register(String action, BroadcastReceiver receiver) {
		registerReceiver(receiver, new IntentFilter(action));
		receivers.add(receiver);
		return receiver;
	}

	/** The unlock: a short sound when isUnlockSound is on, then finish. */
	@Override
	public void onBackPressed() {
		if (prefs.getBoolean("isUnlockSound", false)) {
			new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_ACK, 200);
		}
		finish();
	}

	/** The Back key alone must not unlock. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
