/*
 * Single-method callback that receives a GetOrderInfo.
 */
package com.garreren.gsdk.core.pay.getOrder;

public interface IGetOrderHandler {
    public void Callback(GetOrderInfo info);
}
