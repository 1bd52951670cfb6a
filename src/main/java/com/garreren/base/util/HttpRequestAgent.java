/*
 * The work runs in doInBackground: it checks connectivity, tries the URL directly, and only on
 * UnknownHostException builds an address list from a DNS lookup followed by hostList and tries
 * each address in turn. request fills one shared HttpResponseInfo and uses its Status to show how
 * far a connection got, and doInBackground maps thrown exceptions onto Status. onPostExecute then
 * hands the finished info to the two optional handlers.
 */
package com.garreren.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GETs a URL off the main thread, like DownloadTask, and hands the result back on the main thread:
 * errorHandler first when Status is not Succeed, then resultHandler every time. When the URL's host
 * cannot be resolved, it is looked up through the DNS servers of dnsList, then each address of
 * hostList is tried with the URL's host in the Host header.
 */
public class HttpRequestAgent extends AsyncTask<String, Void, HttpResponseInfo> {

    // public resolvers
    public static List<String> RecommandDNSList = new ArrayList<String>(Arrays.asList("223.5.5.5", "119.29.29.29"));

    /**
     * Applies to connecting and, separately, to each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    private Context context;
    private List<String> dnsList;
    private List<String> hostList;
    private EStringFormat format;
    private IHttpRequestHandler errorHandler;
    private IHttpRequestHandler resultHandler;

    public HttpRequestAgent(Context context, List<String> dnsList, List<String> hostList, EStringFormat format,
                            IHttpRequestHandler errorHandler, IHttpRequestHandler resultHandler) {
        // Only the application context is kept, so a running task does not hold on to an activity
        // passed in.
        this.context = context.getApplicationContext();
        this.dnsList = dnsList;
        this.hostList = hostList;
        this.format = format;
        this.errorHandler = errorHandler;
        this.resultHandler = resultHandler;
    }

    @Override
    protected HttpResponseInfo doInBackground(String... urls) {
        HttpResponseInfo info = new HttpResponseInfo();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            info.Status = EHttpResponseStatus.NetworkUnavailable;
            return info;
        }
        try {
            // Only the first URL is used; with none, the index error falls to the last catch and
            // gives Failed.
            URL url = new URL(urls[0]);
            try {
                request(url, null, info);
            } catch (UnknownHostException e) {
                // Resolved addresses come first, then hostList entries in order; if both are empty
                // the loop below never runs and e is rethrown.
                List<String> addresses = lookUp(url.getHost());
                if (hostList != null) {
                    addresses.addAll(hostList);
                }
                boolean reached = false;
                for (int i = 0; i < addresses.size() && !reached; i++) {
                    try {
                        // Each try keeps protocol, port and path but puts the address in place of
                        // the host, and sends the original host name in the Host header.
                        request(new URL(url.getProtocol(), addresses.get(i).trim(), url.getPort(), url.getFile()), url.getHost(), info);
                        reached = true;
                    } catch (IOException other) {
                        // A failed address, a time-out included, does not end the loop; its
                        // exception is kept as suppressed on e.
                        e.addSuppressed(other);
                    }
                }
                if (!reached) {
                    // Rethrowing e makes the outer catch report UnknownHost even when the tried
                    // addresses failed for other reasons.
                    throw e;
                }
            }
        } catch (UnknownHostException e) {
            info.Status = EHttpResponseStatus.UnknownHost;
            info.InternalErrorMsg = e.toString();
        } catch (SocketTimeoutException e) {
            // Example: a connect time-out leaves Status null and gives ConnectionTimedOut; a read
            // time-out after Status became Failed gives SocketTimedOut.
            info.Status = info.Status == null ? EHttpResponseStatus.ConnectionTimedOut : EHttpResponseStatus.SocketTimedOut;
            info.InternalErrorMsg = e.toString();
        } catch (Exception e) {
            info.Status = EHttpResponseStatus.Failed;
            info.InternalErrorMsg = e.toString();
        }
        return info;
    }

    /**
     * Leaves Status null until the connection is made, so that a time-out tells connecting from
     * reading.
     */
    private void request(URL url, String host, HttpResponseInfo info) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (host != null) {
                connection.setRequestProperty("Host", host);
            }
            connection.connect();
            // Failed is set right after connect, so a later exception is not taken for a
            // connection time-out.
            info.Status = EHttpResponseStatus.Failed;
            info.HttpStatusCode = connection.getResponseCode();
            if (info.HttpStatusCode != HttpURLConnection.HTTP_OK) {
                info.Status = EHttpResponseStatus.HttpStatusNot200;
                // For any code other than 200 the body is not read and Content is not set.
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            info.Content = out.toString("UTF-8");
            info.Status = HasFormat(info.Content) ? EHttpResponseStatus.Succeed : EHttpResponseStatus.UnexpectedResponseBodyFormat;
        } finally {
            connection.disconnect();
        }
    }

    private boolean HasFormat(String content) {
        switch (format) {
            case Integer:
                // Surrounding whitespace is ignored: " 42\n" and "-7" pass, "4.2" fails.
                return content.trim().matches("-?\\d+");
            case JSON:
                try {
                    // Only the first value is parsed, so a bare number such as 123 fails while an
                    // object or array passes.
                    Object value = new JSONTokener(content).nextValue();
                    return value instanceof JSONObject || value instanceof JSONArray;
                } catch (JSONException e) {
                    return false;
                }
            default:
                // Any other format, NotSet included, accepts every body.
                return true;
        }
    }

    private List<String> lookUp(String host) {
        List<String> addresses = new ArrayList<String>();
        // With no DNS servers given no lookup is made and the list is empty.
        if (dnsList == null || dnsList.isEmpty()) {
            return addresses;
        }
        try {
            ExtendedResolver resolver = new ExtendedResolver(dnsList.toArray(new String[0]));
            resolver.setTimeout(Duration.ofSeconds(3));
            // Only A records are asked for, so only IPv4 addresses come back, which keeps the
            // ARecord cast below valid.
            Lookup lookup = new Lookup(host, Type.A);
            lookup.setResolver(resolver);
            Record[] records = lookup.run();
            if (records != null) {
                for (Record record : records) {
                    addresses.add(((ARecord) record).getAddress().getHostAddress());
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets whatever addresses were added so far.
            GarrerenLog.log("HttpRequestAgent", "DNS lookup of " + host + " failed: " + e);
        }
        return addresses;
    }

    @Override
    protected void onPostExecute(HttpResponseInfo info) {
        // The error handler runs before the result handler, and both run on the main thread.
        if (info.Status != EHttpResponseStatus.Succeed && errorHandler != null) {
            errorHandler.Callback(info);
        }
        if (resultHandler != null) {
            resultHandler.Callback(info);
        }
    }
}
