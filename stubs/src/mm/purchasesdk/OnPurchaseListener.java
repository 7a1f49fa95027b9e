// Stand-in for the China Mobile MM billing SDK, which can't be had here: the listener Purchase
// reports to.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onBillingFinish(int status, HashMap info);

    void onInitFinish(int status);

    void onQueryFinish(int status, HashMap info);

    void onUnsubscribeFinish(int status);

    void onBeforeApply();

    void onAfterApply();

    void onAfterDownload();

    void onBeforeDownload();
}
