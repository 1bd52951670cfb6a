/*
 * Replacement for the ElraVik plug-in framework's (an outside SDK) result callback.
 */
package com.elravik.framework;

public interface ILoginCallback {
    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
