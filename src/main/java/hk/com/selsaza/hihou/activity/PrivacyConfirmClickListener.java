/*
 * Click handler that marks the privacy notice as accepted by writing privacy_confirm = true into
 * the Launcher's private "config" preferences.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 私隐声明按钮的事件监听类，用于在首页点确定后屏蔽私隐声明弹出框
 *
 */
final class PrivacyConfirmClickListener implements OnClickListener {
    
    final Launcher launcher;
    
    PrivacyConfirmClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public final void onClick(View v) {
        //私隐声明已被阅读，下次到首页不再弹出认同声明
        SharedPreferences.Editor editor = launcher.getSharedPreferences("config",
                Activity.MODE_PRIVATE).edit();
        editor.putBoolean("privacy_confirm", true);
        // commit writes to storage synchronously on the click's thread before returning.
        editor.commit();
    }
}
