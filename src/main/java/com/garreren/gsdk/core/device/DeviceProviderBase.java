/*
 * Abstract base for device providers that keeps a reference to the owning platform and gives each
 * provider its own empty DeviceInfo.
 */
package com.garreren.gsdk.core.device;

import com.garreren.gsdk.core.PlatformBase;

public abstract class DeviceProviderBase implements IDeviceProvider 
{
	public PlatformBase PlatformBaseRef;
    public DeviceInfo DeviceInfo;

    public DeviceProviderBase(PlatformBase platform)
    {
        PlatformBaseRef = platform;
        DeviceInfo = new com.garreren.gsdk.core.device.DeviceInfo();
    }
}
