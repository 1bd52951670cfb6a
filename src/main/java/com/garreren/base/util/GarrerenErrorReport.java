/*
 * Sends an HTTP error report and ignores the reply. ReportHttpError builds an HttpRequestAgent
 * whose two callbacks do nothing. It puts Gid, Uid, swfVer, uri, a fixed status of "0" and info
 * into a map. The map is turned into a sorted, URL-encoded query string by
 * CryptoUtil.UrlArgMapToSortString, and the agent executes the request against the report
 * endpoint.
 */
package com.garreren.base.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GarrerenErrorReport {
    private static String tag = GarrerenErrorReport.class.getSimpleName();
    public static void ReportHttpError(Context context, int Gid, String Uid, String swfVer, String uri, String info) {
        HttpRequestAgent agent = new HttpRequestAgent(context, HttpRequestAgent.RecommandDNSList, null, EStringFormat.NotSet,
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo hri) {

                    }
                }, new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo hri) {

            }
        });

        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", String.valueOf(Gid));
        map.put("uid", Uid);
        map.put("swfver", swfVer);
        map.put("uri", uri);
        map.put("status", "0");
        map.put("info", info);

        String url = null;
        try {
            // Sorting puts the keys in the order gid, info, status, swfver, uid, uri, whatever
            // order they were added in.
            url = "http://reports.example/ADA_LoginResult/push.php?" + CryptoUtil.UrlArgMapToSortString(map);
            agent.execute(url);
        } catch (UnsupportedEncodingException e1) {
            // If encoding fails, only the stack trace is printed and no request is sent.
            e1.printStackTrace();
        }
    }
}
