/*
 * Hands the int pair carried in a message's obj to the controller's receive listener, if one is
 * set, on this handler's thread.
 */
package tortenia.com.GPLib;

import android.os.Handler;
import android.os.Message;

final class ControlerHandler extends Handler {
    final ComAirWrapperControler controler;

    ControlerHandler(ComAirWrapperControler controler) {
        this.controler = controler;
    }

    public final void handleMessage(Message message) {
        if(controler.mReceiveComAirListener != null) {
            controler.mReceiveComAirListener.onReceive((int[])message.obj);
        }
    }
}
