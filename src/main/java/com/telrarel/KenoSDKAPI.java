/*
 * Entry point for carrier billing. initSDK reads the SIM's subscriber id and initialises one of
 * three pay SDKs. smspay later picks the same SDK by the same prefixes to charge a pay point. The
 * MM path keeps purchase, mListener and context between those calls, so initSDK must run before
 * smspay on such SIMs. One ProgressDialog is shown while MM initialises, and IapPurchaseListener
 * and InitHandler dismiss it through dismissProgressDialog. onPause and onResume forward to
 * EgameAgent only for SIMs matched by isTelecom.
 */
package com.telrarel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

public class KenoSDKAPI {

    /**
     * Created lazily by DefaultSDK and kept for the process, so the listener callbacks reach the
     * same dialog as initSDK.
     */
    private static KenoSDKAPI api;
    private ProgressDialog mProgressDialog;
    private static ProgressDialog mProgress;

    private Activity context;

    private KenoSDKAPI() {

    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static KenoSDKAPI DefaultSDK() {
        if (api == null) {
            api = new KenoSDKAPI();
        }
        return api;
    }

    private static void closeProgress() {
        try {
            Log.d("DEMO", "close progress");
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both are assigned only in initMobile and read again in smspay's mobile branch.
     */
    private IapPurchaseListener mListener;
    public static Purchase purchase;
    private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Creates the handler and listener that receive MM's asynchronous results, sets the app info
     * and starts init. The dialog is shown only if init did not throw; InitHandler dismisses it
     * when message 10000 arrives.
     */
    private void initMobile(Activity context) {
        InitHandler handler = new InitHandler(context);
        mListener = new IapPurchaseListener(context, handler);
        purchase = Purchase.getInstance();

        try {
            purchase.setAppInfo(APPID, APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uses this.context, which initSDK assigns before calling here; it is the same
            // Activity as the parameter.
            purchase.init(this.context, mListener);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showProgressDialog(context);
    }

    /**
     * Keeps one dialog per instance, so repeated calls show it again rather than creating more.
     * The first Activity passed stays its owner.
     */
    private void showProgressDialog(Activity context) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void initSDK(Activity context) {
        this.context = context;
        // A null subscriber id becomes fifteen zeros, which matches no prefix.
        String imsi = SimUtils.getImsi(this.context);
        // China Mobile (46000, 46002, 46007, 46020) and a SIM of no known carrier pay through MM, as in smspay.
        boolean isCMCC = !SimUtils.isUnicom(imsi) && !SimUtils.isTelecom(imsi);
        if (isCMCC) {
            initMobile(context);
        } else if (SimUtils.isUnicom(imsi)) {
            Utils.getInstances().initSDK(context, 1);
        } else {
            EgamePay.init(context);
        }
        KenoLog.log("initSDK");
    }

    public void onPause(Context context) {
        String imsi = SimUtils.getImsi(context);
        if (SimUtils.isTelecom(imsi)) {
            EgameAgent.onPause(context);
        }
    }

    public void onResume(Context context) {
        String imsi = SimUtils.getImsi(context);
        if (SimUtils.isTelecom(imsi)) {
            EgameAgent.onResume(context);
        }
    }

    public void smspay(Context context, String costValue, String strCode, String name, String chargeCode, String passway, int num, KNCallbackListener successCallback) {
        // These come from initMobile, so this branch depends on initSDK having taken the mobile
        // path.
        IapPurchaseListener mlistener = mListener;
        Purchase purchase = KenoSDKAPI.purchase;
        String imsi = SimUtils.getImsi(context);
        KenoLog.log("imsi----------" + imsi);
        KenoLog.log("strCode----------" + strCode);

        // The branch order matches initSDK, so each purchase goes to the SDK that was initialised.
        if (SimUtils.isUnicom(imsi)) {
            // getIdentifier resolves the array by name at run time. If it is missing it returns 0,
            // and getStringArray then throws Resources.NotFoundException.
            String[] strArrayLT = context.getResources().getStringArray(context.getResources().getIdentifier("keno_point_code_liantong", "array", context.getPackageName()));
            // strCode is a decimal index into the chosen array, so "2" selects the third entry. A
            // non-numeric value throws NumberFormatException, and an index past the end throws
            // ArrayIndexOutOfBoundsException.
            String codeLT = strArrayLT[Integer.parseInt(strCode)];
            KenoLog.log(codeLT + "---" + codeLT);
            Utils.getInstances().pay(context, codeLT,
                    new UnipayResultAdapter(successCallback));
        }
        else if (SimUtils.isTelecom(imsi)) {
            String[] strArray = context.getResources().getStringArray(context.getResources().getIdentifier("keno_point_code_dianxin", "array", context.getPackageName()));
            String code = strArray[Integer.parseInt(strCode)];
            KenoLog.log(code + "---" + code);
            HashMap<String, String> params = new HashMap<String, String>();
            // The Egame SDK takes the pay code from the params map under toolsAlias.
            params.put("toolsAlias", code);
            EgamePay.pay(context, params,
                    new EgamePayResultAdapter(successCallback));
        }
        else {
            String[] strArrayYD = context.getResources().getStringArray(context.getResources().getIdentifier("keno_point_code_yidong", "array", context.getPackageName()));
            String code = strArrayYD[Integer.parseInt(strCode)];
            KenoLog.log(code + "---" + code);
            // mListener is shared, so the callback set here receives whichever billing result
            // arrives next.
            mlistener.setListener(successCallback);
            try {
                // Orders a quantity of 1. If order throws, the exception is printed and no
                // callback is made.
                purchase.order(context, code, 1,
                        mlistener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
