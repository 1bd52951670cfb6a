/*
 * Fills DeviceID with the Android ID of the platform's MainActivity in Initialize and answers
 * every device-info request at once with Succeed.
 */
package com.garreren.gsdk.platformWrap;

import com.garreren.base.util.Util;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.device.DeviceProviderBase;
import com.garreren.gsdk.core.device.EGetDeviceInfoStatus;
import com.garreren.gsdk.core.device.GetDeviceInfoResultInfo;
import com.garreren.gsdk.core.device.IDeviceProvider;
import com.garreren.gsdk.core.device.IGetDeviceInfoHandler;

/**
 * 非正式实现，仅用来辅助调试
 */
public class SimDeviceProvider extends DeviceProviderBase implements IDeviceProvider {

	public SimDeviceProvider(PlatformBase platform)
	{
		super(platform);
	}

	@Override
	public void Initialize()
	{
		DeviceInfo.DeviceID = Util.GetAndroidID(PlatformBaseRef.MainActivity);
	}

	@Override
	public GetDeviceInfoResultInfo GetDeviceInfo()
	{
		GetDeviceInfoResultInfo info = new GetDeviceInfoResultInfo();
		info.Status = EGetDeviceInfoStatus.Succeed;
		// The result shares the provider's own DeviceInfo object rather than a copy, so later
		// changes show through.
		info.DeviceInfo = this.DeviceInfo;
		return info;
	}

	@Override
	public void StartGetDeviceInfo(IGetDeviceInfoHandler handler)
	{
		// The handler is called on the caller's thread before this method returns.
		handler.Callback(GetDeviceInfo());
	}

	@Override
	public boolean APIAvailableGetDeviceInfo()
	{
		return true;
	}
}
