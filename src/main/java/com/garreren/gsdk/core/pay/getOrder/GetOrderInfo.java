/*
 * Outcome of an order request, including the raw response as text and JSON; ToJsonObject copies
 * the status, order, error and raw fields into a new JSONObject, and toString returns that
 * object's text.
 */
package com.garreren.gsdk.core.pay.getOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfo {
	public EGetOrderStatus Status;
	public String Order;
	public String ErrorMsg;
	public int InternalErrorCode;
	public String InternalErrorMsg;
	public String RawResStr;
	public JSONObject RawResJson;
	public String PlatformSign = "";
	public String PlatformOrder = "";
	public long CreateOrderTime = 0;

	public GetOrderInfo() {
		// Starts as an empty object, so it is not null unless reassigned.
		RawResJson = new JSONObject();
	}
	public JSONObject ToJsonObject(){
		JSONObject obj = new JSONObject();
		try {
			// Status goes in as the enum itself, not its getValue result, so its JSON text comes
			// from the enum; PlatformSign, PlatformOrder and CreateOrderTime are not written.
			obj.put("Status", Status);
            obj.put("Order",Order);
            obj.put("ErrorMsg",ErrorMsg);
            obj.put("InternalErrorCode",InternalErrorCode);
            obj.put("InternalErrorMsg",InternalErrorMsg);
            obj.put("RawResStr",RawResStr);
            obj.put("RawResJson",RawResJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	@Override public String toString()
	{
		return ToJsonObject().toString();
	}
}
