/*
 * Public-field result record handed to IChangePassHandler; toString renders it as JSON.
 */
package com.garreren.gsdk.core.account.changePass;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassResultInfo {

	public String Username;

	public String Password;

	public long UID;

	public boolean LoggedIn;

	public String Token;

	public long ServerTime;

	/**
	 * Puts all six fields into one JSON object, leaving out any null string field; on
	 * JSONException it prints the trace and returns the empty string.
	 */
	public String toString() {
		String result = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Username", Username);
			jsonObject.put("Password", Password);
			jsonObject.put("UID", UID);
			jsonObject.put("LoggedIn", LoggedIn);
			jsonObject.put("Token", Token);
			jsonObject.put("ServerTime", ServerTime);

			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
