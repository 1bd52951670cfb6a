/*
 * Result passed to the upgrade handler: a status plus a message, serialized as JSON using the
 * status's getValue result.
 */
package com.garreren.gsdk.core.mainUpgrade;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUpgradeResultInfo 
{
	public EMainUpgradeStatus Status;
	
	public String ErrorMsg;
	
	public String toString()
	{
		JSONObject jsonObj = new JSONObject();
		
		try
		{
			// Status must be set before toString, because getValue is called on it directly.
			jsonObj.put("Status", this.Status.getValue());
			jsonObj.put("ErrorMsg", this.ErrorMsg);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return jsonObj.toString();
	}
}
