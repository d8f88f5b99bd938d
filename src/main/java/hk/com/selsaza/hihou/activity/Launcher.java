/*
 * The home menu, whose buttons open the fruit, hamburger, food, health, music, guide and setup
 * screens. onCreate shows the privacy dialog until it has been confirmed, applies the stored
 * theme, and opens language selection when no language is stored. It registers itself with
 * SelectTheme and Setup, which can close it through dismiss or pause, and it starts a version
 * check only when a network is connected. The static isForeground flag tells whether the menu is
 * currently resumed.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.tool.NetworkHelper;
import hk.com.selsaza.hihou.tool.VersionCheckTask;
import hk.com.selsaza.hihou.view.PrivacyDialog;

public class Launcher extends Activity implements View.OnClickListener,Dismissable,Pausable
{
	private Intent intent = new Intent();
	/**
	 * True between onResume and onPause only.
	 */
	public static boolean isForeground;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        SharedPreferences sp = getSharedPreferences("config",Context.MODE_PRIVATE);
        if (!sp.getBoolean("privacy_confirm", false)) {
			PrivacyDialog dialog = new PrivacyDialog(this);
			dialog.setOnKeyListener(new LauncherKeyListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.onOkListener = new PrivacyConfirmClickListener(this);
			dialog.onCancelListener = new LauncherFinishClickListener(this);
		}
        // Theme indices 0 to 4 map to the season styles, with 3 (winter) as the default; any other
        // value keeps the manifest theme. setTheme must come before setContentView to take effect.
        switch (sp.getInt("theme", 3)) {
		case 0:
			setTheme(R.style.theme_spring);
			break;
		case 1:
			setTheme(R.style.theme_summer);
			break;
		case 2:
			setTheme(R.style.theme_autumn);
			break;
		case 3:
			setTheme(R.style.theme_winter);
			break;
		case 4:
			setTheme(R.style.theme_christmas);
			break;
		}
        // Both hold this activity as a listener so that they can call dismiss or pause, each of
        // which finishes the menu.
        SelectTheme.setListener(this);
        Setup.setOrientaionListener(this);
        setContentView(R.layout.activity_launcher);
        // With no stored language, language selection is opened on top of this menu.
        if (sp.getString("language", null) == null) {
        	startActivityByName(getPackageName(), SelectLanguage.class.getName());
        }
        if(sp.getBoolean("portrait",false)){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        NetworkHelper helper = new NetworkHelper(this);
        boolean isConnected;
        ConnectivityManager connectivityManager = (ConnectivityManager) helper.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which is treated as not
        // connected.
        if (activeNetInfo != null) {
            isConnected = activeNetInfo.isConnected();
        } else {
            isConnected = false;
        }
        if (isConnected) {
        	new VersionCheckTask(helper).execute();
        }
    }
	
	/**
	 * Every activity started here is InteractiveActivity; only the extra_type value differs.
	 */
	private void startActivityOfType(String type) {
		intent.setClass(getApplicationContext(), InteractiveActivity.class);
		intent.putExtra("extra_type", type);
		startActivity(intent);
	}

	private void startActivityByName(String packageName, String className) {
		intent.setClassName(packageName, className);
		startActivity(intent);
	}

	@Override
	public final void dismiss() {
		finish();
	}

	@Override
	public final void pause() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The hamburger and music buttons open their own activities, each still with an
		// extra_type, while the guide and setup buttons open theirs without setting one.
		switch (v.getId()) {
		case R.id.btn_sweet:
			startActivityOfType("TYPE_FRUIT");
			break;
		case R.id.btn_food:
			intent.setClass(getApplicationContext(), KitchenActivity.class);
			intent.putExtra("extra_type", "TYPE_HAMBURGER");
			startActivity(intent);
			break;
		case R.id.btn_drink:
			startActivityOfType("TYPE_FOOD");
			break;
		case R.id.btn_health:
			startActivityOfType("TYPE_HEALTH");
			break;
		case R.id.btn_music:
			intent.setClass(getApplicationContext(), MusicActivity.class);
			intent.putExtra("extra_type", "TYPE_RECREATION");
			startActivity(intent);
			break;
		case R.id.btn_message:
			intent.setClass(getApplicationContext(), UseGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_setup:
			startActivityByName(getPackageName(), Setup.class.getName());
			break;
		}
	}

	@Override
	protected void onResume() {
		System.gc();
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
}
