/*
 * Reports a bind outcome and serialises it as one flat JSON text that starts from the account's
 * fields and adds Status, InternalErrorCode and ErrorMsg.
 */
package com.garreren.gsdk.core.account.bind;

import com.garreren.gsdk.core.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResultInfo
{
	public EBindResultStatus Status;
	public String ErrorMsg;
	public AccountInfo AccountInfo;
	public int InternalErrorCode;

	@Override
	public String toString()
	{
		JSONObject iJsonObject = null;

		if (this.AccountInfo != null)
		{
			iJsonObject = this.AccountInfo.ToJsonObject();
		}
		else
		{
			iJsonObject = new JSONObject();
		}

		try
		{
			// Status must be set before toString is called; a null Status throws
			// NullPointerException, which the JSONException catch does not handle.
			iJsonObject.put("Status", this.Status.getValue());
			iJsonObject.put("InternalErrorCode", this.InternalErrorCode);
			iJsonObject.put("ErrorMsg", this.ErrorMsg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return iJsonObject.toString();
	}
}
