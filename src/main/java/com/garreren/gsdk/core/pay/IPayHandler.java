/*
 * Single-method callback that receives a PayResultInfo.
 */
package com.garreren.gsdk.core.pay;

public interface IPayHandler {
    public void Callback(PayResultInfo info);
}
