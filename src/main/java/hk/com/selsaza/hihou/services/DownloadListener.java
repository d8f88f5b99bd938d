/*
 * Callbacks a download reports: the total size, the amount downloaded so far, completion and
 * failure.
 */
package hk.com.selsaza.hihou.services;

public interface DownloadListener {

	void onFinished();

	void onProgress(long progress);

	void onFailed();

	void onTotalSize(long totalSize);

}
