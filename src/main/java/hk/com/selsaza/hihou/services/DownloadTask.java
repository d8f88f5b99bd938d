/*
 * Downloads an update in the background and mirrors its progress in a single notification, id 1,
 * built from a custom RemoteViews layout. onPreExecute creates that notification, then
 * doInBackground passes this task to Downloader.download as its DownloadListener, so onTotalSize,
 * onProgress, onFinished and onFailed all update the same view. The total size and the last
 * percent shown are stored on the owning DownloadServices. On success, onPostExecute opens the
 * downloaded package file from external storage in an install view and removes the notification.
 */
package hk.com.selsaza.hihou.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import java.io.File;
import java.text.NumberFormat;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.Downloader;
import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.tool.Logger;

public final class DownloadTask extends AsyncTask<UpdateInfo, long[], Boolean>
		implements DownloadListener {

	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews notificationView;

	/**
	 * Owning service; supplies strings and system services, and holds the shared totalSize and
	 * lastPercent.
	 */
	final DownloadServices service;

	public DownloadTask(DownloadServices service) {
		this.service = service;
	}

	@Override
	public final void onFinished() {
		notificationView.setTextViewText(R.id.tv_precent,
				service.getString(R.string.download_finish));
		notificationManager.notify(1, notification);
	}

	@Override
	public final void onProgress(long progress) {
		// Whole percent, e.g. 5,242,880 of 20,971,520 gives 524,288,000 / 20,971,520 = 25; the
		// notification is redrawn only when this differs from the last value.
		int totalProgress = (int) (progress * 100 / service.totalSize);
		if (totalProgress != service.lastPercent) {
			service.lastPercent = totalProgress;
			// Sizes are shown in megabytes with one decimal place, e.g. 5.0Mb/20.0Mb.
			notificationView.setTextViewText(R.id.tv_progress,
					String.format("%.1fMb", progress / 1048576.0f) + "/"
							+ String.format("%.1fMb", service.totalSize / 1048576.0f));
			NumberFormat format = NumberFormat.getPercentInstance();
			format.setMaximumFractionDigits(0);
			// Formats the stored percent as a bold whole-number percentage such as 25%.
			String percent = format.format(service.lastPercent / 100.0f);
			SpannableString testString = new SpannableString(percent);
			testString.setSpan(new StyleSpan(Typeface.BOLD), 0,
					testString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			notificationView.setTextViewText(R.id.tv_precent, testString);
			notificationView.setProgressBar(R.id.pb_main, 100,
					(int) service.lastPercent, false);
			notificationManager.notify(1,
					notification);
		}
	}

	@Override
	public final void onFailed() {
		notificationView.setTextViewText(R.id.tv_precent,
				service.getString(R.string.download_error));
		notificationManager.notify(1, notification);
	}

	@Override
	public final void onTotalSize(long totalSize) {
		// Narrowed to int; every later percentage divides by this value.
		service.totalSize = (int) totalSize;
		Logger.logError("DownloadServices", "progress max = " + totalSize);
		notificationManager.notify(1, notification);
	}

	@Override
	protected final Boolean doInBackground(UpdateInfo... downloadInfos) {
		UpdateInfo downloadInfo = downloadInfos[0];
		if (downloadInfo == null) {
			return false;
		}
		Context applicationContext = service.getApplicationContext();
		return Downloader.download(applicationContext, downloadInfo, this);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// Only a successful download opens the install view; on failure the notification keeps its
		// error text.
		if (result) {
			File file = new File(Environment.getExternalStorageDirectory(),
					service.getString(R.string.download_file_name));
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.fromFile(file);
			String type = "application/vnd.android.package-archive";
			intent.setDataAndType(data, type);
			service.startActivity(intent);
			if (notificationManager != null) {
				notificationManager.cancel(1);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		notificationManager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String tickerText = service.getString(R.string.download_new_version);
		notification = new Notification(R.drawable.ic_launcher, tickerText,
				System.currentTimeMillis());
		notificationView = new RemoteViews(service.getPackageName(),
				R.layout.notifycation);
		notification.contentView = notificationView;
		notificationManager.notify(1, notification);

	}
}
