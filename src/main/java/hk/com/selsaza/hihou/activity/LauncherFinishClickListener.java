/*
 * Click listener that closes the Launcher activity when its view is tapped.
 */
package hk.com.selsaza.hihou.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮的事件监听类，用于关闭首页
 *
 */
final class LauncherFinishClickListener implements OnClickListener {
    
    final Launcher launcher;
    
    LauncherFinishClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View v) {
        //关闭首页
        launcher.finish();
    }
}
