/*
 * Receives a request's HttpResponseInfo. GarrerenErrorReport passes two empty ones to
 * HttpRequestAgent.
 */
package com.garreren.base.util;

public interface IHttpRequestHandler {
    public void Callback(HttpResponseInfo hri);
}
