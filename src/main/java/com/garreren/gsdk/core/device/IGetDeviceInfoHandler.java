/*
 * Single-method callback that receives a GetDeviceInfoResultInfo.
 */
package com.garreren.gsdk.core.device;

public interface IGetDeviceInfoHandler {
    public void Callback(GetDeviceInfoResultInfo info);
}
