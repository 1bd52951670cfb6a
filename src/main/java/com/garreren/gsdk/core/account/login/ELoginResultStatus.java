/*
 * Login outcomes with fixed ints 0 to 3 from getValue, following declaration order.
 */
package com.garreren.gsdk.core.account.login;

public enum ELoginResultStatus {
    Succeed(0),
    Failed(1),
    Cancelled(2),
    VerifyFailed(3);

    private final int id;

    ELoginResultStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
