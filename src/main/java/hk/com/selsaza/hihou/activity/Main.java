/*
 * A splash screen whose behaviour depends on the "portrait" preference. When it is set, the screen
 * locks to portrait, shows the loading background and starts Launcher after 1.5 seconds. Otherwise
 * it locks to reverse portrait and rotates a loading image 180 degrees about the screen centre
 * over 2.5 seconds, and SplashAnimationListener receives the animation events.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.com.selsaza.hibou.R;

public class Main extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		final RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.bg_main);
		if (sp.getBoolean("portrait", false)) {
			final Intent intent = new Intent(this, Launcher.class);
			rlRoot.setBackgroundResource(R.drawable.bg_loading);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			new Handler().postDelayed(new StartActivityRunnable(this,intent), 1500);
		} else {
			rlRoot.setBackgroundResource(android.R.color.transparent);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final ImageView ivRotate = (ImageView) findViewById(R.id.iv_rotate);
			ivRotate.setBackgroundResource(R.drawable.bg_loading_reverse);
			ivRotate.setVisibility(View.VISIBLE);
			// The pivot uses integer halves of the screen size in pixels; a 1080 by 1920 screen
			// pivots at 540, 960.
			RotateAnimation animation = new RotateAnimation(0f, 180f, dm.widthPixels / 2, dm.heightPixels / 2);
			animation.setDuration(2500);
			animation.setAnimationListener(new SplashAnimationListener(this, ivRotate));
			ivRotate.setAnimation(animation);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
