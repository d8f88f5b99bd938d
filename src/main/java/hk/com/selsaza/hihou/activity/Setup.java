/*
 * Settings screen that applies a saved language before inflating its layout, sends volume codes
 * through a ComAirWrapperControler, opens the language and theme screens, and toggles a saved
 * portrait flag. Settings live in the private "config" preferences, whose "portrait" flag other
 * screens also read when they are created. Volume buttons are throttled: each press clears
 * isSendCode, shows the progress bar and posts message 0 to SetupHandler 2000 ms later, and
 * saveVolumeSetting sets the flag back. The seek bar sends one of three level codes straight away,
 * without that throttle.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import tortenia.com.GPLib.ComAirWrapperControler;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.tool.Logger;

import java.util.Locale;

/**
 * 主页设置界面
 * 
 */
public class Setup extends Activity implements View.OnClickListener, Finishable, SeekBar.OnSeekBarChangeListener {

	// 使用个人设置数据信息的sharepreferences
	private SharedPreferences sp;
	/**
	 * Editor used for the whole activity; the portrait change is written only by the commit in
	 * onClick.
	 */
	private SharedPreferences.Editor spe;
	private ImageView[] volumeIVs = new ImageView[3];
	/**
	 * Static so another screen can register it before this activity exists. Only one listener is
	 * held, and each call to setOrientaionListener replaces the previous one.
	 */
	private static Pausable listener;
	private int nowVolume = 3;
	/**
	 * Two-entry buffer that volumeStep overwrites on each send. onProgressChanged uses its own
	 * local array instead.
	 */
	int[] sendCode = { 0, 0 };
	/**
	 * True while a volume button press may send a code. It is cleared on each send and set again
	 * by saveVolumeSetting.
	 */
	boolean isSendCode = true;
	private Handler timer = new SetupHandler(this);
	ProgressBar pb;
	private ComAirWrapperControler comAir;
	/**
	 * A single Intent reused by gotoActivity; each call overwrites its target class.
	 */
	private Intent intent = new Intent();
	private ImageButton setPortrait;

	/**
	 * 调整GP音频输出音量步进:-1或者1
	 */
	private void volumeStep(int step) {
		// A step other than -1 or 1 sends nothing but still logs whatever codes are left in
		// sendCode.
		if (step == -1) {
			// 发送音量减小码
			sendCode[0] = 0x06;
			sendCode[1] = 0x01;
			comAir.playComAir(sendCode, 0.02f);
		} else if (step == 1) {
			// 发送音量增大码
			sendCode[0] = 0x06;
			sendCode[1] = 0x03;
			comAir.playComAir(sendCode, 0.02f);
		}
		Logger.logError("Setup", "send code: " + sendCode[0] + " _ "
				+ sendCode[1]);
	}
		
	/**
	 * 设置切换横竖屏时需要暂停的监听器
	 * @param listener0
	 */
	public static void setOrientaionListener(Pausable listener0){
		listener=listener0;		
	}	
	
	private void gotoActivity(String pkgName, String clsName) {
		intent.setClassName(pkgName, clsName);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		spe = sp.edit();
		String language = sp.getString("language", null);
		if(!(language == null || "".equals(language))){
			// "zh_TW" splits into a language and a country. A value without an underscore, such as
			// "en", gives a language-only locale, and three or more parts also fall to the else
			// branch, which uses only the first part.
			String[] languages = language.split("_");
			Locale locale;
			if(languages.length == 2){
				locale = new Locale(languages[0], languages[1]);
			}else{
				locale = new Locale(languages[0]);
			}
			
			Configuration config = getResources().getConfiguration(); 
			config.locale = locale;
			// This runs before setContentView so the inflated layout picks up strings for the
			// chosen locale.
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		setContentView(R.layout.activity_setup);
		
		SelectLanguage.addListener(this);
		
		comAir = new ComAirWrapperControler(getApplicationContext(), null);

		volumeIVs[0] = (ImageView) findViewById(R.id.iv_volume_one);
		volumeIVs[1] = (ImageView) findViewById(R.id.iv_volume_two);
		volumeIVs[2] = (ImageView) findViewById(R.id.iv_volume_three);
		pb = (ProgressBar) findViewById(R.id.volume_progressbar);
		((SeekBar) pb).setOnSeekBarChangeListener(this);
		setPortrait = (ImageButton) findViewById(R.id.btn_portrait);
		// When the saved flag is set, portrait is locked and the button is marked selected;
		// otherwise the orientation declared for the activity is kept.
		if (sp.getBoolean("portrait", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setPortrait.setSelected(true);
		} else
			setPortrait.setSelected(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_volume_reduce:// 执行声音减少
			// Presses are ignored until saveVolumeSetting runs, so at most one code is sent every
			// two seconds.
			if (isSendCode) {
				volumeStep(-1);
				isSendCode = false;
				pb.setVisibility(View.VISIBLE);
				timer.sendEmptyMessageDelayed(0, 2000);
			}
			break;
		case R.id.btn_volume_increment:// 执行声音增大
			if (isSendCode) {
				volumeStep(1);
				isSendCode = false;
				pb.setVisibility(View.VISIBLE);
				timer.sendEmptyMessageDelayed(0, 2000);
			}
			break;
		case R.id.btn_select_language:// 语言选择
			gotoActivity(getPackageName(),SelectLanguage.class.getName());
			break;
		case R.id.btn_select_theme:// 主题设置
			gotoActivity(getPackageName(),SelectTheme.class.getName());
			break;
		case R.id.btn_portrait: 
			// Flips the saved flag. commit writes synchronously, so the value is stored before the
			// process is killed below. Any registered listener is paused, then Main is started and
			// this process ends.
			if (sp.getBoolean("portrait", false)) {
				spe.putBoolean("portrait", false);
				setPortrait.setSelected(false);
			} else {
				spe.putBoolean("portrait", true);
				setPortrait.setSelected(true);				
			}
			spe.commit();
			if(listener!=null)listener.pause();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Main.class);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
			System.exit(1); 
			break;
		case R.id.btn_back:// 返回
			gotoActivity(getPackageName(),Launcher.class.getName());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Logger.logError("Setup", "onProgressChanged = " + progress
				+ "  fromUser = " + fromUser);

		// This local array shadows the field, so slider sends leave volumeStep's buffer untouched.
		int[] sendCode = { 0, 0 };
		// Only user drags send codes; programmatic progress changes only log. Progress 0, 1 and 2
		// send second codes 0x01, 0x02 and 0x03; any other value sends nothing and logs 0 _ 0.
		if (fromUser) {

			switch (progress) {
			case 0:// 1
				sendCode = new int[] { 0x06, 0x01 };
				comAir.playComAir(sendCode, 0.02f);
				break;
			case 1:// 2
				sendCode = new int[] { 0x06, 0x02 };
				comAir.playComAir(sendCode, 0.02f);
				break;
			case 2:// 3
				sendCode = new int[] { 0x06, 0x03 };
				comAir.playComAir(sendCode, 0.02f);
				break;
			default:
				break;
			}
			Logger.logError("Setup", "send code: " + sendCode[0] + " _ "
					+ sendCode[1]);

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to Launcher and finishes this screen; the key event is then passed on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoActivity(getPackageName(),Launcher.class.getName());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called 2 s after a volume send: the volume buttons send again.
	 */
	final void saveVolumeSetting() {
		isSendCode = true;
	}

	@Override
	public final void finish2() {
		finish();
	}

}
