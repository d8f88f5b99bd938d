/*
 * Service that, on each start command, reads the UpdateInfo passed under DOWNLOAD_INFO and runs a
 * new DownloadTask on it. The fields below are shared with DownloadTask while it updates the
 * progress notification.
 */
package hk.com.selsaza.hihou.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.tool.Logger;

public class DownloadServices extends Service {

	private static final String TAG = "DownloadServices";
	public static final String DOWNLOAD_INFO = "DOWNLOAD_INFO";
	private DownloadTask task;
	/**
	 * Set by DownloadTask.onTotalSize and used as the divisor for percentages; lastPercent holds
	 * the last percent shown.
	 */
	int totalSize;
	int lastPercent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logError(TAG, "service onStartCommand");
		if (intent == null) {
			Logger.logError(TAG, "intent == null");
			// Returns early, without starting a task, when the intent or its DOWNLOAD_INFO extra
			// is missing.
			return 0;
		}
		UpdateInfo downloadInfo = (UpdateInfo) intent
				.getSerializableExtra(DOWNLOAD_INFO);
		if (downloadInfo == null) {
			Logger.logError(TAG, "downloadInfo == null");
			return 0;
		}
		Logger.logError(TAG, "downloadInfo = " + downloadInfo.toString());
		task = new DownloadTask(this);
		task.execute(downloadInfo);
		return super.onStartCommand(intent, flags, startId);
	}

}
