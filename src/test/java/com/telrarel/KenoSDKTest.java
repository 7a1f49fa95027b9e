/*
 * Unit tests, run under Robolectric, for how the SDK reads the IMSI, tells carriers apart and
 * turns Unicom and MM billing statuses into callbacks. Each billing test feeds statuses in and
 * compares what the record listener collected, in order.
 */
package com.telrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KenoSDKTest {
	/**
	 * JUnit makes a fresh instance for each test, so each one starts with an empty list.
	 */
	private final List<String> results = new ArrayList<String>();
	private final KNCallbackListener record = new KNCallbackListener() {
		@Override
		public void callback(int status, String msg) {
			// Status and message are joined with no separator, so an empty message leaves just the
			// status.
			results.add(status + msg);
		}
	};

	/**
	 * Grants READ_PHONE_STATE and sets the shadow TelephonyManager's subscriber id, which SimUtils
	 * then reads back.
	 */
	private String imsi(String subscriberId) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberId);
		return SimUtils.getImsi(app);
	}

	@Test
	public void imsiIsFifteenDigitsAndItsFirstFiveNameTheCarrier() {
		// Short ids come back padded with zeros and long ones cut, always to 15 digits.
		assertEquals("460011200000000", imsi("4600112"));
		assertEquals("460031234567890", imsi("4600312345678901234"));
		assertEquals("000000000000000", imsi(null));
		assertTrue(SimUtils.isUnicom("460061234567890"));
		assertTrue(SimUtils.isTelecom("460051234567890"));
		// a Telecom id whose later digits hold Unicom's code is still Telecom
		assertTrue(SimUtils.isTelecom("460034600112345"));
		assertFalse(SimUtils.isUnicom("460034600112345"));
		assertFalse(SimUtils.isUnicom("000000000000000") || SimUtils.isTelecom("000000000000000"));
	}

	@Test
	public void unipayStatusesMapToPaidFailedCancelledOrNothing() {
		UnipayResultAdapter adapter = new UnipayResultAdapter(record);
		for (int status : new int[] { 9, 15, 2, 6, 3, 1 })
			adapter.PayResult("", status, "");
		// Six statuses yield five entries, so one of them gets no callback.
		assertEquals("[0, 0, 1, 1, 2]", results.toString());
	}

	@Test
	public void mmBillingPaysOnlyOnItsSuccessStatuses() {
		IapPurchaseListener listener = new IapPurchaseListener(RuntimeEnvironment.getApplication(), null);
		listener.setListener(record);
		for (int status : new int[] { 102, 104, 1001, 401, 0 })
			listener.onBillingFinish(status, new HashMap());
		// 102, 104 and 1001 count as paid; 401 and 0 count as failed.
		assertEquals("[0支付成功, 0支付成功, 0支付成功, 1支付失败, 1支付失败]", results.toString());
	}
}
