package com.miralio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nice.Emojitypelockscreen.R;
import com.pattern.PatternView;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("mobilelock", Context.MODE_PRIVATE);

	private LockSettingActivity settings() {
		return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
	}

	private LockScreenActivity lockScreen() {
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String nextService(boolean started) {
		Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Each pattern drawn, then CONTINUE or CONFIRM; no pattern: CANCEL. */
	private void answer(LockSettingActivity settings, int requestCode, String... patterns) {
		IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class, started.intent).setup().get();
		for (String pattern : patterns) {
			draw(set.findViewById(R.id.patternView), pattern);
			click(set, R.id.btnTwo);
		}
		if (patterns.length == 0) {
			click(set, R.id.btnOne);
		}
		shadowOf(settings).receiveResult(started.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
	}

	private static void touch(PatternView view, int action, int dot) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				view.getWidth() * (dot % 3 * 2 + 1) / 6f, view.getHeight() * (dot / 3 * 2 + 1) / 6f, 0));
	}

	private static void draw(PatternView view, String dots) {
		for (int k = 0; k < dots.length(); k++) {
			touch(view, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots.charAt(k) - '0');
		}
		touch(view, MotionEvent.ACTION_UP, 0);
	}

	private static int color(PatternView view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 6, view.getHeight() / 6);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void settingsShowStoredSettingsAdsAndLeaveOnBack() {
		prefs.edit().putBoolean("isEnabled", true).putBoolean("isUnlockSound", true).putBoolean("is_12_fromat", true).commit();
		LockSettingActivity settings = settings();
		assertEquals("Security", text(settings, R.id.appName));
		assertEquals(R.drawable.on, icon(settings, R.id.ivActivate));
		assertEquals(R.drawable.on, icon(settings, R.id.ivSound));
		assertEquals(R.drawable.h_12, icon(settings, R.id.ivFormat));
		assertTrue(((ViewGroup) settings.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void turningTheLockOnStoresAConfirmedPatternAndStartsTheService() {
		LockSettingActivity settings = settings();
		click(settings, R.id.ivActivate);
		answer(settings, 0);
		assertFalse(prefs.contains("passcode"));
		assertEquals(R.drawable.off, icon(settings, R.id.ivActivate));

		click(settings, R.id.ivActivate);
		answer(settings, 0, "0125", "0125");
		assertEquals("0125", prefs.getString("passcode", null));
		assertTrue(prefs.getBoolean("isEnabled", false));
		assertEquals(R.drawable.on, icon(settings, R.id.ivActivate));
		assertEquals("com.miralio.ScreenLockService", nextService(true));
		assertEquals("Lock screen enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheLockOffStopsTheService() {
		prefs.edit().putBoolean("isEnabled", true).commit();
		LockSettingActivity settings = settings();
		click(settings, R.id.ivActivate);
		assertFalse(prefs.getBoolean("isEnabled", true));
		assertEquals(R.drawable.off, icon(settings, R.id.ivActivate));
		assertEquals("com.miralio.ScreenLockService", nextService(false));
		assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changingThePatternChangesOnlyThePasscode() {
		LockSettingActivity settings = settings();
		click(settings, R.id.tvPattern);
		answer(settings, 1, "3456", "3456");
		assertEquals("3456", prefs.getString("passcode", null));
		assertFalse(prefs.contains("isEnabled"));
	}

	@Test
	public void unlockSoundRowFlipsTheSettingAndTheSoundOfTheUnlock() {
		prefs.edit().putString("passcode", "012").commit();
		LockSettingActivity settings = settings();
		View soundRow = (View) settings.findViewById(R.id.ivSound).getParent();
		for (int tones = 1; tones >= 0; tones--) {
			soundRow.performClick();
			assertEquals(tones == 1, prefs.getBoolean("isUnlockSound", false));
			assertEquals(tones == 1 ? R.drawable.on : R.drawable.off, icon(settings, R.id.ivSound));
			LockScreenActivity lockScreen = lockScreen();
			draw(lockScreen.findViewById(R.id.patternView), "012");
			assertTrue(lockScreen.isFinishing());
			assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		}
	}

	@Test
	public void timeFormatRowFlipsTheSettingAndTheClock() {
		LockSettingActivity settings = settings();
		View formatRow = (View) settings.findViewById(R.id.ivFormat).getParent();
		for (boolean is12 : new boolean[] {true, false}) {
			formatRow.performClick();
			assertEquals(is12, prefs.getBoolean("is_12_fromat", false));
			assertEquals(is12 ? R.drawable.h_12 : R.drawable.h_24, icon(settings, R.id.ivFormat));
			assertTrue(text(lockScreen(), R.id.tv_time).matches(is12 ? "\\d{1,2}:\\d\\d.[AP]M" : "\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void moreAppsOpensTheDeveloperPage() {
		LockSettingActivity settings = settings();
		click(settings, R.id.tvMore);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(settings.getString(R.string.developerUrl), intent.getDataString());
	}

	@Test
	public void setPatternRecordsRetriesAndConfirmsTheSamePattern() {
		SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
		PatternView view = set.findViewById(R.id.patternView);
		TextView one = set.findViewById(R.id.btnOne);
		TextView two = set.findViewById(R.id.btnTwo);
		draw(view, "01");
		assertFalse(two.isEnabled());
		draw(view, "012");
		assertEquals("RETRY", one.getText().toString());
		one.performClick();
		assertFalse(two.isEnabled());
		draw(view, "036");
		two.performClick();
		draw(view, "012");
		assertFalse(two.isEnabled());
		assertEquals(Color.RED, color(view));
		draw(view, "036");
		assertNotEquals(Color.RED, color(view));
		two.performClick();
		assertEquals("036", shadowOf(set).getResultIntent().getStringExtra("pass"));
	}

	@Test
	public void lockScreenShowsItsWidgetsAndOnlyTheStoredPatternUnlocksIt() {
		prefs.edit().putString("passcode", "0124").commit();
		shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new BaseCursor() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public void close() {
			}
		});
		LockScreenActivity lockScreen = lockScreen();
		assertFalse(text(lockScreen, R.id.tv_date).isEmpty());
		assertEquals("2", lockScreen.findViewById(R.id.ivPhone).getContentDescription());
		assertEquals("0", lockScreen.findViewById(R.id.ivMesg).getContentDescription());
		click(lockScreen, R.id.ivPhone);
		assertEquals(CallLog.Calls.CONTENT_URI, shadowOf(lockScreen).getNextStartedActivity().getData());

		ViewGroup battery = lockScreen.findViewById(R.id.batLayout);
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		assertEquals(42, ((ImageView) battery.getChildAt(0)).getDrawable().getLevel());
		assertEquals(View.VISIBLE, battery.getChildAt(1).getVisibility());
		assertEquals("42%", ((TextView) battery.getChildAt(2)).getText().toString());
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		assertEquals(View.GONE, battery.getChildAt(1).getVisibility());
		assertTrue(((ViewGroup) lockScreen.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		View decor = lockScreen.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PatternView view = lockScreen.findViewById(R.id.patternView);
		draw(view, "0125");
		assertEquals(Color.RED, color(view));
		assertFalse(lockScreen.isFinishing());
		draw(view, "0124");
		assertTrue(lockScreen.isFinishing());
	}

	@Test
	public void serviceBringsUpTheLockScreenOnScreenOffAndOnUntilStopped() {
		ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
		for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
			broadcast(new Intent(action));
			assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		service.destroy();
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheLockIsOn() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(nextService(true));
		prefs.edit().putBoolean("isEnabled", true).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("com.miralio.ScreenLockService", nextService(true));
	}

	@Test
	public void patternViewReportsLongEnoughDrawingsOfDotsJoinedOnceAndLiveMatchesOnce() {
		PatternView view = new PatternView(app, null);
		view.layout(0, 0, 300, 300);
		StringBuilder reports = new StringBuilder();
		view.setOnCompleteListener(reports::append);
		view.setPasswordMinLength(3);

		draw(view, "01");
		draw(view, "01012");
		assertEquals("012", reports.toString());

		view.setPattern("048");
		view.setLive(true);
		touch(view, MotionEvent.ACTION_DOWN, 0);
		touch(view, MotionEvent.ACTION_MOVE, 4);
		touch(view, MotionEvent.ACTION_MOVE, 8);
		assertEquals("012048", reports.toString());
		touch(view, MotionEvent.ACTION_UP, 8);
		assertEquals("012048", reports.toString());
	}
}
