/*
 * Account-verification outcomes; getValue returns the fixed int, 0 to 3, given to each constant.
 */
package com.garreren.gsdk.core.account.verifyAccount;

public enum EVerifyAccountStatus {
    Succeed(0),
    PHPError(1),
    JSONError(2),
    InternalError(3);

    private final int id;

    EVerifyAccountStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
