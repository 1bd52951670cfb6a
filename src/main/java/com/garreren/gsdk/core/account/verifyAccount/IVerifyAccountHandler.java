/*
 * Single-method callback that receives a VerifyAccountInfo.
 */
package com.garreren.gsdk.core.account.verifyAccount;

public interface IVerifyAccountHandler {
    public void Callback(VerifyAccountInfo info);
}
