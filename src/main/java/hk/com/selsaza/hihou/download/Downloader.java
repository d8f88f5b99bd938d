/*
 * Downloads the package at an UpdateInfo's applicationUrl into a file on external storage,
 * resuming a partial download when the server honours byte ranges. download probes range support,
 * then asks fetchContentLength for the full size and loadRecord for the saved offset. It writes
 * the body into the file at that offset and rewrites a sidecar record after every chunk, so an
 * interrupted run can be resumed by the next call. Total size, progress, completion and I/O
 * failure go to the DownloadListener.
 */
package hk.com.selsaza.hihou.download;

import android.content.Context;
import android.os.Environment;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.model.Tally;
import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.services.DownloadListener;
import hk.com.selsaza.hihou.tool.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class Downloader {
	private boolean busy = false;

	/**
	 * Sends its own POST and returns the declared entity length only on status 200; any other
	 * status or an exception gives 0, and with 0 download sends no Range header.
	 */
	private static long fetchContentLength(String applicationUrl) {

		HttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(applicationUrl);

		try {
			HttpResponse response = client.execute(post);

			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == 200) {

				return response.getEntity().getContentLength();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Clears both the partial package and its record, so the next write starts at offset 0 with no
	 * stale resume state.
	 */
	private static void deleteFiles(File file, File temp) {
		if (file.exists()) {
			file.delete();
		}
		if (temp.exists()) {
			temp.delete();
		}
	}

	/**
	 * Returns true only when the resumed prefix plus the bytes written in this run equal a
	 * non-zero total; onFailed is signalled only for an IOException.
	 */
	public static boolean download(Context context, UpdateInfo info, DownloadListener downloadListener) {

		long alreadyDownloadSize = 0;// 以及下载大小
		long downloadFileSize = 0;// 文件总大小
		File downloadFile = new File(Environment.getExternalStorageDirectory(),
				context.getString(R.string.download_file_name));

		// The record file is the package name plus a suffix resource; it holds an int version at
		// offset 0 followed by a long byte count at offset 4.
		File tempDataText = new File(Environment.getExternalStorageDirectory(),
				context.getString(R.string.download_file_name)
						+ context.getString(R.string.download_file_name_temp));

		Logger.logError("DownloadService", "download_file_name = " + downloadFile.getAbsolutePath());

		Logger.logError("DownloadService", "download_file_name_temp = " + tempDataText.getAbsolutePath());

		String downloadUrl = info.applicationUrl;

		if (null == downloadUrl || downloadUrl.trim().length() == 0) {
			return false;
		}

		// Ranges are tried only when the probe gets 206; otherwise the whole file is requested,
		// and the 200 reply discards any earlier partial data.
		boolean isRange = supportsRange(downloadUrl);

		Logger.logError("DownloadService", " isRange = " + isRange);

		HttpPost post = new HttpPost(downloadUrl);

		if (isRange) {

			downloadFileSize = fetchContentLength(downloadUrl);

			downloadListener.onTotalSize(downloadFileSize);

			Tally tally = loadRecord(downloadFile, tempDataText);

			// A record is reused only when its version matches the one being fetched; a missing
			// record, a missing package file or another version restarts at 0.
			if (null != tally && info.version == tally.version) {
				alreadyDownloadSize = tally.downloadedSize;

			} else {
				Logger.logError("DownloadService", "deletePreDownloadFile");
				deleteFiles(downloadFile, tempDataText);
				alreadyDownloadSize = 0;
			}

			Logger.logError("DownloadService", "downloadFileSize = " + downloadFileSize);
			Logger.logError("DownloadService", "alreadyDownloadSize = " + alreadyDownloadSize);

			if (downloadFileSize != 0) {
				// Example: a total of 10000 with 4000 bytes on record sends bytes=4000-10000, and
				// writing then begins at offset 4000.
				post.addHeader("Range", "bytes=" + alreadyDownloadSize + "-" + downloadFileSize);
				Logger.logError("DownloadService", "post.addHeader Range");
			}
		}

        HttpParams connParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(connParams, 8000);
        HttpConnectionParams.setSoTimeout(connParams, 8000);
		HttpClient client = new DefaultHttpClient(connParams);

		try {
			HttpResponse response = client.execute(post);

			int responseCode = response.getStatusLine().getStatusCode();

			Logger.logError("DownloadService", "responseCode = " + responseCode);

			downloadFile.getParentFile().mkdirs();

			// A 200 carries the whole body, so resume state is dropped and the total comes from
			// this response; only 206 keeps the offset, and any other status returns false.
			if (responseCode == HttpStatus.SC_OK) {
				deleteFiles(downloadFile, tempDataText);
				alreadyDownloadSize = 0;
				downloadFileSize = response.getEntity().getContentLength();
				downloadListener.onTotalSize(downloadFileSize);
			} else if (responseCode != HttpStatus.SC_PARTIAL_CONTENT) {

				return false;
			}

			if (!downloadFile.exists()) {
				downloadFile.createNewFile();
			}

			RandomAccessFile downloadFile_temp = new RandomAccessFile(downloadFile, "rw");
			downloadFile_temp.seek(alreadyDownloadSize);// 定位要开始下载的地方，第一次为0，如果取消过，从记录的断点开始下载
			RandomAccessFile saveDownloadInfo_temp = new RandomAccessFile(tempDataText, "rw");
			saveDownloadInfo_temp.seek(0);
			// The version is written before any data, so the count that follows always belongs to
			// a named version.
			saveDownloadInfo_temp.writeInt(info.version);

			InputStream input = response.getEntity().getContent();
			int length = -1;
			BufferedInputStream bis = new BufferedInputStream(input);

			byte[] buffer = new byte[1024];
			while ((length = bis.read(buffer)) > 0) {

				downloadFile_temp.write(buffer, 0, length);
				alreadyDownloadSize += length;
				// The count is written after the data, so the recorded size is never larger than
				// what the file already holds.
				saveDownloadInfo_temp.seek(4);
				saveDownloadInfo_temp.writeLong(alreadyDownloadSize);

				downloadListener.onProgress(alreadyDownloadSize);

			}

			bis.close();
			downloadFile_temp.close();
			saveDownloadInfo_temp.close();
			input.close();

			post.abort();

			// The record is deleted only on full completion; a short read leaves it in place for
			// the next resume.
			if (alreadyDownloadSize == downloadFileSize && downloadFileSize != 0) {

				boolean result = tempDataText.delete();
				Logger.logError("DownloadService", "download finish download_file_temp.delete() = " + result);

				downloadListener.onFinished();

				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();

			downloadListener.onFailed();

			return false;
		}
	}

	/**
	 * 加载断点下载的记录
	 */
	private static Tally loadRecord(File downloadFile, File tempDataText) {
		// rw mode creates a missing record as an empty file, so readInt throws EOFException and
		// null is returned; a record is also ignored when the package file is gone.
		try (RandomAccessFile accessFile = new RandomAccessFile(tempDataText, "rw")) {
			int version = accessFile.readInt();
			Logger.logError("DownloadService", "version = " + version);

			long downloadSize = accessFile.readLong();
			Logger.logError("DownloadService", "downloadSize = " + downloadSize);

			if (downloadFile.exists()) {
				return new Tally(version, downloadSize);
			} else {
				return null;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks whether the server answers a range request with 206 Partial Content.
	 */
	private static boolean supportsRange(String url) {
		HttpPost post = new HttpPost(url);

		// Asks for only the first two bytes; 206 shows that Range is honoured, while any other
		// status or an exception counts as no support.
		post.addHeader("Range", "bytes=0-1");

		HttpClient client = new DefaultHttpClient();

		int status = -1;
		try {
			HttpResponse response = client.execute(post);

			status = response.getStatusLine().getStatusCode();

			Logger.logError("DownloadService", "statusCode = " + status);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return status == HttpStatus.SC_PARTIAL_CONTENT;
	}

}
