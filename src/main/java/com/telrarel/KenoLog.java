/*
 * Debug logging switch: log writes to Logcat under tag only while enabled is true.
 */
package com.telrarel;

import android.util.Log;

public final class KenoLog {

    public static boolean enabled = true;
    public static String tag = "keno";

    public static void log(String msg) {

        if (enabled) {
            Log.d(tag, msg);
        }
    }

}
