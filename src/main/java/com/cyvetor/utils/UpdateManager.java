/*
 * Checks the server for a newer app version and drives the download and install. checkUpdate sends
 * a CheckUpdateRequest. When the result reports an update, it shows a prompt whose install button
 * starts FileDownloader with this object as the listener. The listener callbacks then run the
 * progress dialog, and a finished download launches the package installer on the saved file.
 * isShow only controls the wait dialog and the "no new version" and error toasts, so the update
 * prompt appears either way.
 */
package com.cyvetor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.downloader.DownloadListener;
import com.galnoro.downloader.FileDownloader;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.R;
import com.cyvetor.api.request.CheckUpdateRequest;
import com.cyvetor.ui.dialog.UpdatePromptDialog;
import com.cyvetor.ui.dialog.WaitDialog;

/**
 * 更新管理类
 */
public class UpdateManager implements DownloadListener {

	private Context mContext = null;
	private WaitDialog mWaitDialog = null;
	/**
	 * A single dialog reused for every download; it gets its title, style and limits in onStart,
	 * not here.
	 */
	private WaitDialog progressDialog = null;
	private boolean isShow = false;
	private CheckUpdateRequest request = null;

	public UpdateManager(Context context, boolean isShow) {
		mContext = context;
		this.isShow = isShow;
		request = new CheckUpdateRequest(context);
		mWaitDialog = new WaitDialog(context);
		mWaitDialog.setMessage(R.string.check_update_message);
		progressDialog = new WaitDialog(context);
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		if (isShow) {
			mWaitDialog.show();
		}
		HttpSuccessEvent<CheckUpdateRequest.CheckUpateResult> callback = new HttpSuccessEvent<CheckUpdateRequest.CheckUpateResult>() {
			@Override
			public void onSuccess(final CheckUpdateRequest.CheckUpateResult response, String url, int actionId) {
				// Dismissed on every outcome even when isShow kept it from being shown.
				mWaitDialog.dismiss();
				// An update type of 0 means no update; any other value shows the prompt.
				if (response.getResult().getUpdateType() != 0) {
					String last_version = mContext.getResources().getString(R.string.last_version);
					// For example, a new version "2.1" with notes "fixes" gives "<last_version
					// text>:2.1\nfixes".
					String message = last_version + ":" + response.getResult().getNewAppVersion() + "\n"
							+ response.getResult().getMessage();
					UpdatePromptDialog dialog = new UpdatePromptDialog(mContext);
					dialog.setMessage(message);
					dialog.setOnInstallClick(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download link comes from the same response object, captured as
							// final by the enclosing callback.
							FileDownloader.getInstance().start(response.getResult().getDownloadLink(), UpdateManager.this);
						}
					});
					dialog.show();
				} else if (isShow) {
					ToastHelper.toastBottom(mContext, R.string.no_new_version);
				}
			}
		};
		HttpErrorEvent errorCallback = new HttpErrorEvent() {
			@Override
			public void onError(String errMsg, String url, int actionId) {
				mWaitDialog.dismiss();
				if (isShow) {
					ToastHelper.toastBottom(mContext, R.string.home_request_failed_prompt);
				}
			}
		};
		// Listeners are attached before execute so the response cannot arrive without them.
		request.setRequestListener(callback, errorCallback);
		request.execute();
	}

	/**
	 * 安装apk
	 */
	private void installApk(Context context, String localUri) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type is what lets the system package installer claim this intent.
		install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	@Override
	public void onStart() {
		progressDialog.setTitle(R.string.wait);
		progressDialog.setMessage(R.string.download_new_version);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so only onSuccess or onFailed can close it during a download.
		progressDialog.setCancelable(false);
		// The maximum of 100 matches the percentage that onProgress receives.
		progressDialog.setMax(100);
		progressDialog.show();
	}

	@Override
	public void onFailed() {
		progressDialog.dismiss();
	}

	@Override
	public void onSuccess(String saveFile) {
		progressDialog.dismiss();
		installApk(mContext, "file://" + saveFile);
	}

	@Override
	public void onProgress(int percentage) {
		progressDialog.setProgress(percentage);
	}
}
