/*
 * Stand-in for Baidu's game SDK (a sign-in and payment service): the SDK's answer callback.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
