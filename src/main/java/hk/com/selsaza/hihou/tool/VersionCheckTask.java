/*
 * Fetches update information off the main thread, then decides on the main thread whether to offer
 * an update. It offers one only when the fetched info has a non-empty applicationUrl, and its
 * version is newer than the installed one and differs from the stored ignore_version. The dialog
 * wires CancelClickListener, DownloadClickListener and IgnoreClickListener to its negative,
 * positive and neutral buttons.
 */
package hk.com.selsaza.hihou.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;
import android.util.Log;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.activity.Launcher;
import hk.com.selsaza.hihou.download.UpdateInfoProvider;
import hk.com.selsaza.hihou.model.UpdateInfo;

public final class VersionCheckTask extends AsyncTask<Void, Void, UpdateInfo> {

	final NetworkHelper checker;

	public VersionCheckTask(NetworkHelper checker) {
		this.checker = checker;
	}

	@Override
	protected final UpdateInfo doInBackground(Void... params) {
		Context applicationContext = checker.context.getApplicationContext();
		return UpdateInfoProvider.fetchUpdateInfo(applicationContext);
	}

	@Override
	protected final void onPostExecute(UpdateInfo info) {
		if (info == null || info.applicationUrl == null || info.applicationUrl.length() <= 0)
			return;
		int localVersion = checker.getLocalVersion();
		int serviceVersion = info.version;
		Logger.logError("SplashActivity", "localVersion = " + localVersion);
		Logger.logError("SplashActivity", "serviceVersion = " + serviceVersion);
		// Example: local 5 and server 6 goes on; a stored ignore_version of 6 then stops it, while
		// the default 0 does not.
		if (localVersion >= serviceVersion)
			return;
		int ignoreVersion = checker.context.getSharedPreferences("config",
				Context.MODE_PRIVATE).getInt("ignore_version", 0);
		if (serviceVersion == ignoreVersion)
			return;
		Log.e("SplashActivity", "显示有新版本对话框");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(checker.context);
		String description = "";
		if (info.description != null)
			description = info.description;
		builder.setMessage(description);
		// Not cancelable, so the dialog closes only through one of its three buttons.
		builder.setCancelable(false);
		builder.setTitle(R.string.update_notify);
		OnClickListener command = new CancelClickListener(checker);
		builder.setNegativeButton(R.string.dialog_negative, command);
		command = new DownloadClickListener(checker, info);
		builder.setPositiveButton(R.string.dialog_positive, command);
		command = new IgnoreClickListener(checker, info);
		builder.setNeutralButton(R.string.dialog_ignore, command);
		AlertDialog dialog = builder.create();
		// The dialog is always built, but it is shown only while Launcher.isForeground is true.
		if (Launcher.isForeground) {
			dialog.show();
		}
	}

}
