/*
 * Bind outcomes; getValue gives each a fixed int, 0 to 2, in declaration order.
 */
package com.garreren.gsdk.core.account.bind;

public enum EBindResultStatus {
    Succeed(0),
    Failed(1),
    Cancelled(2);

    private final int id;

    EBindResultStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
