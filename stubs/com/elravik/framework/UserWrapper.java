/*
 * Small working replacement for the ElraVik plug-in framework's (an outside SDK) UserWrapper. The
 * access-token check posts its fields, form-encoded, to the framework's login server, whose
 * address is the manifest's ElraVik_LoginServerURL meta-data; a user adapter's results are kept
 * in ActionResults and logged.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UserWrapper {
    public static final List<String> ActionResults = new ArrayList<String>();

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        Log.i("UserWrapper", adapter.getClass().getSimpleName() + " result " + code + " " + msg);
        ActionResults.add(code + " " + msg);
    }

    public static void getAccessToken(final Context context, final Hashtable<String, String> info, final SdkHttpListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("ElraVik_LoginServerURL");
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> field : info.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Log.e("UserWrapper", "getAccessToken failed", e);
                }
                final String response = body;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) listener.onResponse(response);
                        else listener.onError();
                    }
                });
            }
        }).start();
    }
}
