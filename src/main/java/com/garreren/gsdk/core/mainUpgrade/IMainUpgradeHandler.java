/*
 * Single-method callback that receives a MainUpgradeResultInfo.
 */
package com.garreren.gsdk.core.mainUpgrade;

public interface IMainUpgradeHandler {
    public void Callback(MainUpgradeResultInfo info);
}
