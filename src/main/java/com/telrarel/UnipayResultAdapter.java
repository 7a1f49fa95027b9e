/*
 * Maps the Unicom loader's pay results onto KNCallbackListener statuses: 9 and 15 give 0, 2 and 6
 * give 1, and 3 gives 2. Any other status makes no callback.
 */
package com.telrarel;

import com.unicom.dcLoader.Utils;

final class UnipayResultAdapter implements Utils.UnipayPayResultListener {
    private final KNCallbackListener listener;

    UnipayResultAdapter(KNCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void PayResult(String cpparam, int iStatus, String iOrderId) {

        // This check stands apart from the chain below, but 9 matches none of its values, so each
        // status still yields at most one callback.
        if (iStatus == 9) {
            listener.callback(0, "");
        }
        if (iStatus == 15) {
            listener.callback(0, "");
        }
        else if (iStatus == 2) {
            listener.callback(1, "");
        } else if (iStatus == 3) {
            listener.callback(2, "");
        }
        else if (iStatus == 6) {
            listener.callback(1, "");
        }

    }
}
