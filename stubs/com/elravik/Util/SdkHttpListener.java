/*
 * Replacement for the ElraVik plug-in framework's (an outside SDK) HTTP answer callback.
 */
package com.elravik.Util;

public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
