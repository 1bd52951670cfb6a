/*
 * Result of one payment attempt, with toString giving its fields as JSON text; Status starts as
 * Failed, so a result whose status is never set reports failure.
 */
package com.garreren.gsdk.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultInfo {

	public EPayResultStatus Status = EPayResultStatus.Failed;
	public String InfoStr;
	public int InternalErrorCode;
	public String InternalErrorStr;
	
	@Override
	public String toString(){
		// put drops a key whose value is null, so a null InfoStr or InternalErrorStr is absent
		// from the output; a JSONException yields an empty string.
		JSONObject json = new JSONObject();
		String Result="";
		try {
			json.put("Status", Status.getValue());
			json.put("InfoStr", InfoStr);
			json.put("InternalErrorCode", InternalErrorCode);
			json.put("InternalErrorStr", InternalErrorStr);
			Result= json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Result;
	}
	
}
