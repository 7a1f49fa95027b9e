/*
 * Drives a whole Device through the activity's charge handler, the back key and the home key.
 * paid() posts a message code, runs three frames, and counts a purchase as granted only when both
 * the success toast and the matching pay_success_ event in the log appear. The @After hook resets
 * Purchase.answerPaid so a paid answer set in one test does not reach the next. The reminder test
 * compares the scheduled alarms, each formatted as date, time and message and then sorted, against
 * day offsets from today at 20:00.
 */
package com.belvevik.road.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;

import com.badlogic.gdx.Gdx;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.doodlemobile.gamecenter.Platform;

import device.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay grants, the small full-screen ad view and the reminders, on the device with a China Mobile SIM. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own Device.
	 */
	private final Device device = new Device();

	@After
	public void unpaid() {
		Purchase.answerPaid = false;
	}

	private void menu() {
		// 120 frames bring the game from start to the menu, which the assertion confirms.
		HillClimbGame game = device.start().frames(120).activity.getHillClimbGame();
		assertEquals(game.getMenuScreen(), game.getScreen());
	}

	private boolean paid(int message, String event) {
		// The codes used here are 0 for the first coin pack, 2004 for a stage, 1003 for a car and
		// 3000 for a full tank.
		device.activity.kenoHandler.sendEmptyMessage(message);
		device.frames(3);
		return "支付成功".equals(ShadowToast.getTextOfLatestToast())
				&& ShadowLog.getLogsForTag("UMGameAgent").stream().anyMatch(l -> l.msg.equals("onEvent pay_success_:" + event));
	}

	@Test
	public void paidAnswersGrantCoinsStageCarAndRevive() {
		menu();
		Purchase.answerPaid = true;
		long coins = PreferenceSettings.getCoinsAll();
		assertTrue(paid(0, "购买30000金币"));
		assertEquals(coins + 30000, PreferenceSettings.getCoinsAll());
		// Both the in-memory total and the stored preference must show the grant.
		assertEquals(coins + 30000, PreferenceSettings.prefs.getLong("coin", 0));
		assertFalse(PreferenceSettings.isStageBought(Var.Stages.ROAD));
		assertTrue(paid(2004, "解锁高速公路场景"));
		assertTrue(PreferenceSettings.isStageBought(Var.Stages.ROAD));
		assertFalse(PreferenceSettings.isCarBought(3));
		assertTrue(paid(1003, "解锁跑车"));
		assertTrue(PreferenceSettings.isCarBought(3));
		// with no run there is nothing to revive (HudTest revives a run)
		assertTrue(paid(3000, "加满油箱"));
		// A full-tank charge grants no coins.
		assertEquals(coins + 30000, PreferenceSettings.getCoinsAll());
	}

	@Test
	public void backClosesTheSmallFullScreenViewFirst() {
		menu();
		HillClimbGame.showPopFeatureView();
		// One frame lets the view appear before it is checked.
		device.frames(1);
		assertTrue(Platform.isFullScreenSmallShowing());
		device.back();
		assertFalse(Platform.isFullScreenSmallShowing());
		// on the cover with nothing else open, back would have left the game
		assertFalse(device.activity.isFinishing());
	}

	private List<String> alarms() {
		List<String> all = new ArrayList<String>();
		// The trailing space separates the time from the message text appended after it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
		for (ScheduledAlarm a : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms())
			all.add(format.format(a.triggerAtTime) + shadowOf(a.operation).getSavedIntent().getStringExtra("MESSAGE"));
		// Sorting in natural order puts the entries by date, then by text, matching the order
		// expected() builds.
		all.sort(null);
		return all;
	}

	/**
	 * Takes pairs of a day offset and a string id; the time is always 20:00. For example, (1,
	 * R.string.alarm_1) gives tomorrow's date, then "20:00 ", then that text.
	 */
	private List<String> expected(Object... daysAndTexts) {
		List<String> all = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 20:00 ");
		for (int i = 0; i < daysAndTexts.length; i += 2) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, (Integer) daysAndTexts[i]);
			all.add(format.format(c.getTime()) + device.activity.getString((Integer) daysAndTexts[i + 1]));
		}
		return all;
	}

	@Test
	public void remindersForANewThenAReturningPlayer() throws Exception {
		device.start();
		// Whole days since the epoch: milliseconds divided by 86,400,000 with integer division.
		int today = (int) (System.currentTimeMillis() / (24 * 3600 * 1000));
		PreferenceSettings.setLastLoginDate(0);
		PreferenceSettings.setLoginNew(today);
		// For this first-day player, going home schedules six reminders, on days 1 to 6.
		device.home();
		assertEquals(expected(1, R.string.alarm_1, 2, R.string.alarm_2, 3, R.string.alarm_2, 4, R.string.alarm_2,
				5, R.string.alarm_2, 6, R.string.alarm_6), alarms());
		Gdx.app = null; // the alarm starts the game's process: the game itself is not running
		// Firing the alarms must leave a single notification carrying day 6's text, whose tap
		// opens MainActivity.
		device.alarms();
		Gdx.app = device.activity;
		List<Notification> posted = device.notifications();
		assertEquals(1, posted.size());
		assertEquals(device.activity.getString(R.string.app_name), posted.get(0).extras.get(Notification.EXTRA_TITLE));
		assertEquals(device.activity.getString(R.string.alarm_6), posted.get(0).extras.get(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		device.open();
		// With a last login of today, the next home schedules only day 1 and day 3.
		PreferenceSettings.setLastLoginDate(today);
		device.home();
		assertEquals(expected(1, R.string.alarm_7, 3, R.string.alarm_miss), alarms());
	}
}
