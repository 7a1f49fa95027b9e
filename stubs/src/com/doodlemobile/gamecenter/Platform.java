// Stand-in for the DoodleMobile game-center ad SDK, which can't be had here: no ad is shown; the
// handler logs each request and keeps which views would be up (9 opens the small full-screen
// view, 16 closes it, 5 shows the feature view, 6 hides it).
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Platform {

    private static final String TAG = "Platform";
    private static Handler handler;
    private static boolean fullScreenSmallShowing, featureViewShowing;

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        fullScreenSmallShowing = featureViewShowing = false;
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        fullScreenSmallShowing = featureViewShowing = false;
    }

    /** A Handler on the main looper. */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 9: fullScreenSmallShowing = true; break;
                    case 16: fullScreenSmallShowing = false; break;
                    case 5: featureViewShowing = true; break;
                    case 6: featureViewShowing = false; break;
                    }
                    Log.d(TAG, "message " + msg.what + " (" + msg.arg1 + ", " + msg.arg2 + ", " + msg.obj
                            + "): full-screen small " + fullScreenSmallShowing + ", feature view " + featureViewShowing);
                }
            };
        }
        return handler;
    }

    public static boolean isFullScreenSmallShowing() {
        return fullScreenSmallShowing;
    }
}
