/*
 * Order-check outcomes, Paid through JsonError, with getValue ints 0 to 4 in declaration order.
 */
package com.garreren.gsdk.core.pay.checkOrder;

public enum ECheckOrderResultStatus {
    Paid(0),
    Unpaid(1),
    InternalError(2),
    NetworkError(3),
    JsonError(4);

    private final int id;

    ECheckOrderResultStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
