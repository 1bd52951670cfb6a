package com.garreren.gsdk.core.mainUpgrade;

import com.garreren.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options for the upgrade check: an optional channel name and an optional current version code,
 * readable from a JSON string and writable back to JSON. Empty or zero values keep the defaults,
 * so StartMainUpgradeCheck substitutes the platform's values.
 */
public class MainUpgradeInfo 
{
	String ChannelName;
	
	int CurVersionCode = 0;
	
	public MainUpgradeInfo()
	{
		
	}
	
	public MainUpgradeInfo(String sJson)  throws JSONException
	{
		// A null or empty string leaves the object in the same state as the no-argument
		// constructor.
		if(!Util.StringIsNullOrEmpty(sJson))
		{
				JSONObject json = new JSONObject(sJson);
	
				// Both keys must be present: getString and getInt throw JSONException if they are
				// absent, even though empty or zero values are then ignored.
				String channnelName = json.getString("ChannelName");
				if(!Util.StringIsNullOrEmpty(channnelName))
				{
					ChannelName = channnelName;
				}
				
				
				int curVersionCode = json.getInt("CurVersionCode");
				if(curVersionCode != 0)
				{
					CurVersionCode = curVersionCode;
				}
		}
	}
	
	public String toString()
	{
		JSONObject jobj = new JSONObject();
		
		try 
		{
			jobj.put("ChannelName", this.ChannelName);
			jobj.put("CurVersionCode", this.CurVersionCode);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return jobj.toString();
	}
}
