/*
 * Adds a progress dialog to the download task. The dialog is shown before the transfer and
 * switches from indeterminate to a 0–100 bar on the first progress update. When the task finishes
 * it is dismissed, and either the error is shown in a toast or, on success, the handler is called.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.garreren.base.util.IActionHandler;

public class DownloadView extends DownloadTask {

	ProgressDialog mProgressDialog;

	IActionHandler handler;

	public DownloadView(Context context, IActionHandler handler) {
		super(context);
		this.handler = handler;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle("游戏更新");
		mProgressDialog.setMessage("正在更新，请稍后...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the user cannot dismiss the dialog during the download.
		mProgressDialog.setCancelable(false);
	}

	String remoteUrl;

	public void Start() {
		this.execute(remoteUrl);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mProgressDialog.dismiss();
		// A non-null result is the error text from doInBackground; null means the file was
		// written.
		if (result != null) {
			Toast.makeText(context, "Download error: " + result,
					Toast.LENGTH_LONG).show();
		} else {
			if (handler != null) {
				handler.Callback();
			}
		}
	}
}
