/*
 * Handles message 10000 from IapPurchaseListener.onInitFinish by showing its text as a long Toast
 * and dismissing KenoSDKAPI's progress dialog. Other message codes are ignored.
 */
package com.telrarel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class InitHandler extends Handler {
    private Context context;

    public InitHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                // obj carries the text built in onInitFinish.
                String res = (String) msg.obj;
                Toast.makeText(context, "初始化：" + res, Toast.LENGTH_LONG).show();
                KenoSDKAPI.DefaultSDK().dismissProgressDialog();
                break;
        }
    }
}
