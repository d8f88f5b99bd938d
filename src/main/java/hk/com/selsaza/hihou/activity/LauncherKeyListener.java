/*
 * Dialog key listener that consumes Back key events, so Back does not close the dialog; every
 * other key goes on to the dialog's normal handling.
 */
package hk.com.selsaza.hihou.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

/**
 * 弹出框的按键监听类，屏蔽返回键
 *
 */
final class LauncherKeyListener implements OnKeyListener {

    final Launcher launcher;

    LauncherKeyListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        //如果是按返回键，且不是重复按返回键的情况
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true; //已处理，不执行其他监听
        }

        return false; //执行其他监听
    }
}
