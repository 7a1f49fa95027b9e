// Stand-in for the China Telecom egame statistics SDK, which can't be had here: each call is only
// logged.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {

    public static void onPause(Context context) {
        Log.d("EgameAgent", "onPause");
    }

    public static void onResume(Context context) {
        Log.d("EgameAgent", "onResume");
    }
}
