package tortenia.com.GPLib;

import android.os.Message;

final class ValueCollector extends DisplayCommandValueHelper {
    private int[] received = new int[2];
    final ComAirWrapperControler controler;

    ValueCollector(ComAirWrapperControler controler) {
        this.controler = controler;
    }

    /**
     * Positions above 1 are ignored. Only position 1 sends a message, and it carries a copy of the
     * pair, so later decodes do not change what the receiver sees.
     */
    public final void onCommandDecoded(int position, int value) {
        if(position <= 1) {
            this.received[position] = value;
            if(position == 1) {
                Message message = this.controler.mHandler.obtainMessage(ComAirWrapperControler.RECEIVED_CMD);
                message.obj = this.received.clone();
                this.controler.mHandler.sendMessage(message);
            }

        }
    }
}
