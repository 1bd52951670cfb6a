/*
 * Carries the result of an account registration and serializes every field into one flat JSON
 * string.
 */
package com.garreren.gsdk.core.account.regist;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResultInfo {
	public String Username;

	public String Password;

	public long UID;

	public boolean LoggedIn;

	public String Token;

	public long ServerTime;

	public String toString() {
		String result = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Username", this.Username);
			jsonObject.put("Password", this.Password);
			jsonObject.put("UID", this.UID);
			jsonObject.put("LoggedIn", this.LoggedIn);
			jsonObject.put("Token", this.Token);
			jsonObject.put("ServerTime", this.ServerTime);

			// Result is only assigned after all six puts succeed, so a JSONException yields the
			// empty string rather than partial JSON.
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
