/*
 * Device-info request outcomes; getValue gives Succeed 0 and ProviderNotAvailable 1.
 */
package com.garreren.gsdk.core.device;

public enum EGetDeviceInfoStatus {
    Succeed(0),
    ProviderNotAvailable(1);

    private final int id;

    EGetDeviceInfoStatus(int id) { this.id = id; }

    public int getValue() { return id; }
}
