/*
 * Single-method callback that receives a ChangePassResultInfo.
 */
package com.garreren.gsdk.core.account.changePass;

public interface IChangePassHandler {
    public void Callback(ChangePassResultInfo info);
}
