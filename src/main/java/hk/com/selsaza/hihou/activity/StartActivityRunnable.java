/*
 * Runnable that starts the given intent from Main and then finishes Main, removing it from the
 * back stack.
 */
package hk.com.selsaza.hihou.activity;

import android.content.Intent;

/**
 * 启动指定Activity并关闭Main的Runnable类
 *
 */
final class StartActivityRunnable implements Runnable {
    
    final Main main;
    
    final Intent intent;

    StartActivityRunnable(Main main, Intent intent) {
        this.main = main;
        this.intent = intent;
    }

    @Override
    public final void run() {
        main.startActivity(intent);
        main.finish();
    }
}
