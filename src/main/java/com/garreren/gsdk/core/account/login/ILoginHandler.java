/*
 * Single-method callback that receives a LoginResultInfo.
 */
package com.garreren.gsdk.core.account.login;

public interface ILoginHandler {
    public void Callback(LoginResultInfo info);
}
