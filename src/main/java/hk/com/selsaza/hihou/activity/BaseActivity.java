/*
 * Base activity that, on creation, applies the language saved under "language" in the private
 * "config" preferences as the resource locale. It then registers itself with SelectLanguage and
 * locks the screen to portrait when the "portrait" flag is true. finish2 lets other code close it
 * through the Finishable interface.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

public class BaseActivity extends Activity implements Finishable {

    /**
     * 关闭当前Activity
     */
    @Override
    public final void finish2() {
        finish();
    }

    /**
     * Activity创建完毕时调用
     * 
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //获取配置中的语言
        SharedPreferences config = getSharedPreferences("config", Activity.MODE_PRIVATE);
        String language = config.getString("language", null);
        
        // A missing or empty value leaves the device locale unchanged.
        if (language != null && !"".equals(language)) {
            //语言不为空，则更新语言
            String[] ll = language.split("_");
            Locale locale;
            
            // "zh_TW" splits into language "zh" and country "TW". "en" gives one part and a
            // language-only locale. A value with three or more parts also takes the else branch,
            // and only its first part is used.
            if (ll.length == 2) {
                //语言有国别，则利用语言和国别创建区域Locale
                locale = new Locale(ll[0], ll[1]);
                
            } else {
                //语言无国别，则只利用语言创建区域Locale
                locale = new Locale(ll[0]);
            }
            
            //更新APP的默认Locale
            Configuration config2 = getResources().getConfiguration();
            config2.locale = locale;
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
        }
        
        //将当前Activity注册到语言选择
        SelectLanguage.addListener(this);
        
        //横竖模式
        if (getSharedPreferences("config", Activity.MODE_PRIVATE).getBoolean("portrait", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        }
    }
    
    
}
