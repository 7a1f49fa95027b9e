/*
 * Adapts the Egame pay listener to KNCallbackListener, turning success, failure and cancel into 0,
 * 1 and 2 (SDK_SUCCESS, SDK_FAIL, SDK_PAY_CANCEL). The params map is ignored.
 */
package com.telrarel;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

final class EgamePayResultAdapter implements EgamePayListener {
    private final KNCallbackListener listener;

    EgamePayResultAdapter(KNCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void payCancel(Map params) {
        listener.callback(2, "");
    }

    @Override
    public final void payFailed(Map params, final int errorCode) {
        // The error code only goes to the log; the callback receives 1 with an empty message.
        KenoLog.log("errorInt---" + errorCode);
        listener.callback(1, "");
    }

    @Override
    public final void paySuccess(Map params) {
        listener.callback(0, "");
    }
}
