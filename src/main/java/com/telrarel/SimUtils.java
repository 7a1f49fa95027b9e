package com.telrarel;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class SimUtils {

    // Returns the subscriber id cut or zero-padded to exactly 15 characters
    public static final String getImsi(Context context) {
        // getSubscriberId needs the phone-state permission on Android.
        String imsi = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        if (imsi == null)
            imsi = "";
        if (imsi.length() > 15) {
            imsi = imsi.substring(0, 15);
        } else if (imsi.length() < 15) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 15 - imsi.length(); i++) {
                sb.append("0");
            }
            imsi += sb.toString();
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * The prefix is the id's first five digits (country and network code).
     */
    public static boolean isUnicom(String imsi) {
        return (imsi.startsWith("46001") || imsi.startsWith("46006")) && !TextUtils.isEmpty(imsi);
    }

    public static boolean isTelecom(String imsi) {
        return (imsi.startsWith("46003") || imsi.startsWith("46005")) && !TextUtils.isEmpty(imsi);

    }
}
