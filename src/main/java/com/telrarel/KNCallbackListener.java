/*
 * Callback through which the pay adapters report a status code and message to the game.
 */
package com.telrarel;

public interface KNCallbackListener {

    void callback(int status, String msg);

}
