/*
 * Handler that calls KitchenActivity.onStopped, on the handler's thread, when it receives message
 * code 11, and ignores every other code.
 */
package hk.com.selsaza.hihou.activity;

import android.os.Handler;
import android.os.Message;

/**
 * KitchenActivity的消息Handler
 *
 */
final class KitchenHandler extends Handler {
    
    final KitchenActivity activity;

    KitchenHandler(KitchenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 11:
                activity.onStopped();
                break;
            default:
                break;
        }
    }
}
