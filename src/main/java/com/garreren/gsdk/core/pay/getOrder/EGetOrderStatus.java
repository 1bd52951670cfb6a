/*
 * Order-request outcomes; getValue maps Succeed to 0 up through APINotSupport at 3.
 */
package com.garreren.gsdk.core.pay.getOrder;

public enum EGetOrderStatus {
    Succeed(0),
    ServerError(1),
    JSONError(2),
    APINotSupport(3);

    private final int id;

    EGetOrderStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
