// Stand-in for the China Mobile MM billing SDK, which can't be had here: init succeeds, and every
// order is answered unpaid (BILLING_FAILED). Results come on the main thread.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Purchase {

    static final int INIT_OK = 100, BILLING_OK = 102, BILLING_FAILED = 401;

    /** For tests only: makes orders answer paid (BILLING_OK). No main code sets it. */
    public static boolean answerPaid;

    private static Purchase instance;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        Log.d("Purchase", "setAppInfo " + appId);
    }

    public void init(Context context, final OnPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(INIT_OK);
            }
        });
    }

    public void order(Context context, final String payCode, int count, final OnPurchaseListener listener) {
        Log.d("Purchase", "order " + payCode + " x" + count);
        final int status = answerPaid ? BILLING_OK : BILLING_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> info = new HashMap<String, String>();
                info.put("Paycode", payCode);
                listener.onBillingFinish(status, info);
            }
        });
    }

    public static String getReason(int status) {
        switch (status) {
        case INIT_OK: return "成功";
        case BILLING_OK: return "订购成功";
        case BILLING_FAILED: return "订购失败（无计费服务）";
        default: return "状态码 " + status;
        }
    }
}
