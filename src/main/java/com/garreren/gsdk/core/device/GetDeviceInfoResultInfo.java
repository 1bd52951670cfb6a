/*
 * Wraps the result of a device info query; toString starts from the device's flattened JSON and
 * adds status, error code and message.
 */
package com.garreren.gsdk.core.device;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoResultInfo
{
    public EGetDeviceInfoStatus Status;

    public int InternalErrorCode;

    public String ErrorMsg;

    public DeviceInfo DeviceInfo;

    public String toString()
    {
        JSONObject jsonObj;
        if (this.DeviceInfo != null)
        {
            jsonObj = this.DeviceInfo.ToJsonObject();
        }
        else
        {
            jsonObj = new JSONObject();
        }

        try
        {
            // These keys are put after the device fields, so they replace any extra device key
            // with the same name; Status must be non-null here.
            jsonObj.put("Status", this.Status.getValue() );
            jsonObj.put("InternalErrorCode", this.InternalErrorCode);
            jsonObj.put("ErrorMsg", this.ErrorMsg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }
}
