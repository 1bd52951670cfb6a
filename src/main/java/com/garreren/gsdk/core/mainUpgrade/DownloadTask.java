/*
 * Downloads a URL in the background into a file in the app's private files directory, publishing
 * percent progress, then runs chmod 644 on the file. doInBackground expects the URL first and the
 * local file name second. It returns null on success and an error description otherwise, which
 * subclasses read in onPostExecute.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
	private String localPath;

	protected Context context;

	public DownloadTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			// The file name is kept in the field so the finally block can pass it to chmod.
			localPath = sUrl[1];
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// Any non-200 response ends the task with a message such as "Server returned HTTP 404
			// Not Found"; the finally block still runs.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
			}

			// getContentLength returns -1 when the length is unknown, and then no progress is
			// published.
			int fileLength = connection.getContentLength();

			// download the file  
			input = connection.getInputStream();
			output = context.openFileOutput(localPath, Context.MODE_WORLD_READABLE);

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (isCancelled()) {
				}
				// Progress is computed in long so large files do not overflow: 2048 of 8192 bytes
				// gives 25.
				total += count;
				// publishing the progress....  
				if (fileLength > 0) // only if total length is known
					publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			// Errors become the returned string, so callers see failure through onPostExecute
			// rather than as an exception.
			return e.toString();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
				try {
					String command[] = { "chmod", "644", localPath };
					Runtime.getRuntime().exec(command);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException ignored) {
				Log.e("error", "error");
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
