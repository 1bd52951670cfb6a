/*
 * Result of an order check; toString gives its status value and error message as JSON text.
 */
package com.garreren.gsdk.core.pay.checkOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderResultInfo {
	public ECheckOrderResultStatus Status;
	public String ErrorMsg;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		String Result = "";
		try {
			// Status has no default, so it must be set before toString calls getValue on it.
			json.put("Status", Status.getValue());
			json.put("ErrorMsg", ErrorMsg);
			Result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Result;
	}

}
