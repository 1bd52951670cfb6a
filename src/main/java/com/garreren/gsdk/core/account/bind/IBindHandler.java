/*
 * Single-method callback that receives a BindResultInfo.
 */
package com.garreren.gsdk.core.account.bind;

public interface IBindHandler {
    public void Callback(BindResultInfo info);
}
