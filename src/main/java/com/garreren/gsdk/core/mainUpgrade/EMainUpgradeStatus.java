/*
 * Main-upgrade outcomes, six constants whose getValue ints run from 0 to 5 in declaration order.
 */
package com.garreren.gsdk.core.mainUpgrade;

public enum EMainUpgradeStatus {
    Succeed(0),
    Failed(1),
    NoNewVersion(2),
    PHPError(3),
    ServerError(4),
    SourceListEmpty(5);

    private final int id;

    EMainUpgradeStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
