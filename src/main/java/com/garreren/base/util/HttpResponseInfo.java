/*
 * The result of an HTTP request: status, HTTP code, internal error code and message, and body
 * content. toString serializes all of these to JSON with Gson.
 */
package com.garreren.base.util;

import com.google.gson.Gson;

public class HttpResponseInfo {

    public EHttpResponseStatus Status;
    public int HttpStatusCode;

    public int InternalErrorCode;
    public String InternalErrorMsg = "";

    public String Content = "";

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
