/*
 * Describes a device by its ID plus arbitrary extra key-value pairs, and flattens both into one
 * JSON object.
 */
package com.garreren.gsdk.core.device;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo 
{
    public String DeviceID;

    public JSONObject ExtraJson = new JSONObject();
    
    public JSONObject ToJsonObject()
    {
        JSONObject jsonObj = new JSONObject();

        try
        {
            jsonObj.put("DeviceID", this.DeviceID);
            
            // Extra keys are copied to the top level after DeviceID, so an extra key named
            // DeviceID overwrites the real one.
            Iterator<String> it = ExtraJson.keys();
            while(it.hasNext())
            {
            	String key = it.next();
            	jsonObj.put(key, ExtraJson.get(key));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj;
    }
    
}
