/*
 * Callbacks a download reports through: start, progress in percent, the saved path on success, or
 * failure.
 */
package com.galnoro.downloader;

public interface DownloadListener {
	void onStart();
	void onSuccess(String path);
	void onFailed();
	void onProgress(int progress);
}
