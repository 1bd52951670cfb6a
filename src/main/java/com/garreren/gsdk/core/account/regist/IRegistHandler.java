/*
 * Single-method callback that receives a RegistResultInfo.
 */
package com.garreren.gsdk.core.account.regist;

public interface IRegistHandler {
    public void Callback(RegistResultInfo info);
}
