/*
 * Receives the MM purchase SDK's results for KenoSDKAPI's mobile path and passes them on. Billing
 * results go to the KNCallbackListener given to setListener, which must be set before a purchase
 * finishes. The init result is posted to InitHandler as message 10000, so it is handled on the
 * handler's thread. The billing, query and unsubscribe callbacks dismiss KenoSDKAPI's shared
 * progress dialog; query and unsubscribe results are only printed.
 */
package com.telrarel;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class IapPurchaseListener implements OnPurchaseListener {
    private final String tag = "IAPListener";
    private KNCallbackListener listener;
    private Context context;
    private InitHandler handler;

    public IapPurchaseListener(Context context, InitHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final void setListener(KNCallbackListener callback) {
        this.listener = callback;
    }

    @Override
    public final void onBillingFinish(int status, HashMap info) {
        Log.d(tag, "billing finish, status code = " + status);
        String result = "订购结果：";
        // Only 102, 104 and 1001 count as success. Any other status reports 1, and the SDK's
        // reason text is appended to the printed result.
        if (status == 102 || status == 104 || status == 1001) {
            result += "订购成功";
            // listener stays null until setListener runs; KenoSDKAPI.smspay sets it just before
            // ordering.
            this.listener.callback(0, "支付成功");
        } else {
            this.listener.callback(1, "支付失败");
            result += Purchase.getReason(status);

        }
        KenoSDKAPI.DefaultSDK().dismissProgressDialog();
        System.out.println(result);

    }

    @Override
    public final void onInitFinish(int status) {
        Log.d(tag, "Init finish, status code = " + status);

        // Posting through the handler moves the Toast and the dialog dismissal in InitHandler onto
        // the handler's thread.
        Message message = handler.obtainMessage(10000);
        message.obj = "初始化结果：" + Purchase.getReason(status);
        message.sendToTarget();
    }


    @Override
    public final void onQueryFinish(int status, HashMap info) {
        Log.d(tag, "license finish, status code = " + status);
        handler.obtainMessage(10002);
        String result = "查询成功,该商品已购买";
        if (status != 101) {
            result = "查询结果：" + Purchase.getReason(status);
        } else {
            // On 101, the LeftDay, OrderId and Paycode entries are appended when present and not
            // blank, so info must be non-null in that case.
            String leftday = (String) info.get("LeftDay");
            if (leftday != null && leftday.trim().length() != 0) {
                result += ",剩余时间 ： " + leftday;
            }
            String orderid = (String) info.get("OrderId");
            if (orderid != null && orderid.trim().length() != 0) {
                result += ",OrderID ： " + orderid;
            }
            String paycode = (String) info.get("Paycode");
            if (paycode != null && paycode.trim().length() != 0) {
                result += ",Paycode:" + paycode;
            }
        }
        System.out.println(result);
        KenoSDKAPI.DefaultSDK().dismissProgressDialog();

    }

    @Override
    public final void onUnsubscribeFinish(int status) {
        String result = "退订结果：" + Purchase.getReason(status);
        System.out.println(result);
        KenoSDKAPI.DefaultSDK().dismissProgressDialog();

    }

    @Override
    public final void onBeforeApply() {

    }

    @Override
    public final void onAfterApply() {

    }

    @Override
    public final void onAfterDownload() {

    }

    @Override
    public final void onBeforeDownload() {

    }

}
