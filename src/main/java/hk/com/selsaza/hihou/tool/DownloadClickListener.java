/*
 * Positive-button handler for the update dialog. It always shows a toast saying the download runs
 * in the background, then starts DownloadServices with the chosen UpdateInfo.
 */
package hk.com.selsaza.hihou.tool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.services.DownloadServices;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	final NetworkHelper checker;
	final UpdateInfo info;

	DownloadClickListener(NetworkHelper checker, UpdateInfo info) {
		this.checker = checker;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(checker.context.getApplicationContext(), R.string.download_background, Toast.LENGTH_LONG).show();
		Logger.logError("SplashActivity", "startDownload");
		// Only start the download service when external storage is available
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && info != null) {
			Intent intent = new Intent();
			intent.setClass(checker.context, DownloadServices.class);
			// This key must equal DownloadServices.DOWNLOAD_INFO, which the service reads back as
			// a Serializable extra.
			intent.putExtra("DOWNLOAD_INFO", info);
			Logger.logError("SplashActivity", "startService DownloadServices.class");
			checker.context.startService(intent);
			return;
		}
		// Reached when storage is not mounted or info is null; this toast then follows the
		// background-download toast.
		Toast.makeText(checker.context.getApplicationContext(), R.string.sdcard_dont_use, Toast.LENGTH_LONG).show();
	}

}
