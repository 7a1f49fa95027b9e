// Stand-in for the China Telecom egame billing SDK, which can't be had here: the listener EgamePay
// reports to.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

    void payCancel(Map params);

    void payFailed(Map params, int errorCode);

    void paySuccess(Map params);
}
