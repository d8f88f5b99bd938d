/*
 * Handler for Setup that, on any message, saves the volume setting and then hides the volume bar;
 * msg.what is never checked.
 */
package hk.com.selsaza.hihou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 音量Seekbar的监听Handler
 * 
 */
final class SetupHandler extends Handler {
    
    final Setup setup;

    SetupHandler(Setup setup) {
        this.setup = setup;
    }

    @Override
    public final void handleMessage(Message msg) {
        //保存音量设置
        setup.saveVolumeSetting();
        
        //隐藏音量Seekbar
        setup.pb.setVisibility(View.GONE);
    }
}
