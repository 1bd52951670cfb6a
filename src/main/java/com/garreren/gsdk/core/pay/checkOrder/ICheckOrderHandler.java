/*
 * Single-method callback that receives a CheckOrderResultInfo.
 */
package com.garreren.gsdk.core.pay.checkOrder;

public interface ICheckOrderHandler {
    public void Callback(CheckOrderResultInfo info);
}
