/*
 * Shows a screen with the app's version name, styled from saved preferences. onCreate reads the
 * "config" preferences, applies the stored theme before inflating the layout, pads the content
 * from the screen size, fills in the version and finally locks portrait if asked. dismiss lets any
 * holder of the Dismissable interface close the screen.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.selsaza.hibou.R;

public class InformationActivity extends Activity implements Dismissable {

	@Override
	public final void dismiss() {
		this.finish();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		// The theme must be set before setContentView, or the inflated views keep the old one.
		// Stored values 0 to 4 pick a style, with 3 as the default when nothing is saved; any
		// other value leaves the activity's default theme.
		switch (sharedPreferences.getInt("theme", 3)) {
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

		SelectTheme.setListener(this);
		setContentView(R.layout.information_activity);

		WindowManager windowManager = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The sides and bottom each get an eighth of the screen: 1080x1920 gives 135 px left and
		// right and 240 px at the bottom.
		int leftRight = screenWidth / 8;
		int bottom = screenHeight / 8;

		LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
		contentView.setPadding(leftRight, 0, leftRight, bottom);

		TextView mTextView = (TextView) findViewById(R.id.tv_version);
		// If the package lookup fails, the label keeps its layout text.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			mTextView.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (sharedPreferences.getBoolean("portrait", false)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
