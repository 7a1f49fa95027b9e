// Stand-in for the China Unicom billing SDK, which can't be had here: every payment is answered
// unpaid (status 2). Results come on the main thread.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {

    private static Utils instance;

    public interface UnipayPayResultListener {
        void PayResult(String cpparam, int iStatus, String iOrderId);
    }

    public static Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void initSDK(Activity activity, int mode) {
        Log.d("Utils", "initSDK " + mode);
    }

    public void pay(Context context, final String code, final UnipayPayResultListener listener) {
        Log.d("Utils", "pay " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(code, 2, "");
            }
        });
    }
}
