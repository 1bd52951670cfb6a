package com.garreren.gsdk.core.pay;

import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;

/**
 * Contract for a payment channel; results are delivered through the handler passed to each call
 * rather than returned.
 */
public interface IPayProvider {
    public void Initialize();

    /**
     * 带UI界面的计费点
     * @param payInfo 计费点的一些信息
     */
    public void StartPayWithGUI(PayInfo payInfo, IPayHandler handler);

    /**
     * 获取当前的内购汇率
     * @return cny与当前货币的汇率
     */
    public float GetExchangeRate();

    /**
     * 获取当前计费点名称
     */
    public String GetExchangeName();

    /**
     * 游戏主动查询订单情况
     * @param orderId 订单ID
     */
    public void StartCheckOrder(String orderId, ICheckOrderHandler handler);
}
