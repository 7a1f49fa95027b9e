package com.belvevik.road.racing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * Checks for the Alipay secure-payment service app. Nothing is downloaded or installed: when the
 * app is missing the user is only told so.
 */
public class MobileSecurePayHelper {

	private static final String SERVICE_PACKAGE = "com.alipay.android.app";

	private final Activity mActivity;

	public MobileSecurePayHelper(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Returns whether the service is installed; when it is not, shows a dialog saying so.
	 */
	public boolean detectMobile_sp() {
		try {
			mActivity.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			new AlertDialog.Builder(mActivity)
					.setTitle("提示")
					.setMessage("未安装支付宝安全支付服务，支付宝支付暂不可用。")
					.setPositiveButton("确定", null)
					.show();
			return false;
		}
	}
}
