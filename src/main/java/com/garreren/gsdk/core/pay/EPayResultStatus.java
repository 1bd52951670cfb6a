/*
 * Payment result kinds, each carrying a fixed integer code that getValue returns; the codes are
 * not consecutive.
 */
package com.garreren.gsdk.core.pay;

public enum EPayResultStatus {
    Succeed(0),
    Failed(1),
    Cancelled(2),
    FailedToGetOrder(6), // 获取订单号失败
    InternalError(100);

    private final int id;

    EPayResultStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
