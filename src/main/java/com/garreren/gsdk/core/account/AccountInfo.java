/*
 * Holds the state of one account and turns it into JSON. ToJsonObject writes the fixed fields
 * first and then copies every ExtraJson entry into the same object, and toString returns that JSON
 * as text.
 */
package com.garreren.gsdk.core.account;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo
{
	public String Username;
	public String Password;
	public String UID;
	public boolean LoggedIn;
	public String CharacterID;
	public boolean Binded;
	public long ServerID;
	/**
	 * Free-form extras merged into the JSON output; a key named like a fixed field, such as "UID",
	 * overwrites that field's value there.
	 */
	public JSONObject ExtraJson = new JSONObject();

	public JSONObject ToJsonObject()
	{
		JSONObject iResult = new JSONObject();
		try
		{
			iResult.put("Username", this.Username);
			iResult.put("Password", this.Password);
			iResult.put("UID", this.UID);
			iResult.put("LoggedIn", this.LoggedIn);
			iResult.put("CharacterID", this.CharacterID);
			iResult.put("Binded", this.Binded);
			iResult.put("ServerID", this.ServerID);

			// Extras are copied after the fixed keys, which is why they take precedence on a name
			// clash.
			Iterator<String> iKeyIterator = this.ExtraJson.keys();
			while (iKeyIterator.hasNext())
			{
				String iKey = iKeyIterator.next();
				iResult.put(iKey, this.ExtraJson.get(iKey));
			}
		}
		catch (JSONException e1)
		{
			// On failure the partly filled object is still returned rather than null.
			e1.printStackTrace();
		}

		return iResult;
	}

	@Override
	public String toString()
	{
		return this.ToJsonObject().toString();
	}
}
