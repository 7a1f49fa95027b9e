/*
 * Runs the same pay flow once per parameter row. The imsi system property is set only around
 * Device.start(). Message 1, the second coin pack, then goes to the activity's handler and three
 * frames run. The test checks for the SDK's log line, the failure toast, and that coins are
 * unchanged both in getCoinsAll() and in the stored "coin" preference.
 */
package com.belvevik.road.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvevik.road.racing.assets.PreferenceSettings;

import device.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A coin pack bought with a SIM of each carrier (or none: MM): the SIM's SDK gets the pack's pay code and answers unpaid. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CarrierPayTest {
	@Parameters(name = "{0}")
	public static List<Object[]> carriers() {
		// Each row gives an imsi, the log tag of the SDK expected to take the charge, and the
		// exact log text. The empty imsi expects the same SDK and text as the first row.
		return Arrays.asList(new Object[][] { { "460001234567890", "Purchase", "order 30000009 x1" },
				{ "460011234567890", "Utils", "pay 90000009" }, { "460031234567890", "EgamePay", "pay {toolsAlias=50000009}" },
				{ "", "Purchase", "order 30000009 x1" } });
	}

	private final String imsi, sdk, call;

	public CarrierPayTest(String imsi, String sdk, String call) {
		this.imsi = imsi;
		this.sdk = sdk;
		this.call = call;
	}

	@Test
	public void coinPackIsAnsweredUnpaid() {
		System.setProperty("imsi", imsi);
		Device device = new Device().start();
		// Cleared at once so later tests start without it.
		System.clearProperty("imsi");
		// Only the Purchase SDK's init toast is checked.
		if (sdk.equals("Purchase"))
			assertTrue(ShadowToast.showedToast("初始化：初始化结果：成功"));
		long coins = PreferenceSettings.getCoinsAll();
		device.activity.kenoHandler.sendEmptyMessage(1);
		device.frames(3);
		assertTrue(ShadowLog.getLogsForTag(sdk).stream().anyMatch(l -> l.msg.equals(call)));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, PreferenceSettings.getCoinsAll());
		// Checks the stored value as well as the in-memory total.
		assertEquals(coins, PreferenceSettings.prefs.getLong("coin", 3000));
	}
}
