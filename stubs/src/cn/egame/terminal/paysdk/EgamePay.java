// Stand-in for the China Telecom egame billing SDK, which can't be had here: every payment fails
// (payFailed). Results come on the main thread.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class EgamePay {

    public static void init(Activity activity) {
        Log.d("EgamePay", "init");
    }

    public static void pay(Context context, final Map params, final EgamePayListener listener) {
        Log.d("EgamePay", "pay " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.payFailed(params, -1);
            }
        });
    }
}
