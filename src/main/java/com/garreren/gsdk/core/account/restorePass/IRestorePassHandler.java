/*
 * Single-method callback that receives a RestorePassResultInfo.
 */
package com.garreren.gsdk.core.account.restorePass;

public interface IRestorePassHandler {
    public void Callback(RestorePassResultInfo info);
}
