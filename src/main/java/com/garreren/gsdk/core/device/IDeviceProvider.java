/*
 * Device-info source with a synchronous getter, a callback form and an availability check.
 */
package com.garreren.gsdk.core.device;

public interface IDeviceProvider {
    public void Initialize();
    public void StartGetDeviceInfo(IGetDeviceInfoHandler handler);
    public GetDeviceInfoResultInfo GetDeviceInfo();
    public boolean APIAvailableGetDeviceInfo();
}
