/*
 * Holds the outcome of a login attempt and renders it as one JSON string. The string starts from
 * the account's own JSON fields and adds the status, error code, message, NoVerify flag and the
 * account's string form on top.
 */
package com.garreren.gsdk.core.account.login;

import com.garreren.gsdk.core.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultInfo
{
    public ELoginResultStatus Status;

    public int InternalErrorCode;

    public String ErrorMsg;
    
    public boolean NoVerify;

    public AccountInfo AccountInfo = new AccountInfo();

    public LoginResultInfo()
    {
    	NoVerify = false;
    }

    public String toString()
    {
        JSONObject jsonObj;
        // AccountInfo starts non-null but is a public field; if it is set to null, the output
        // holds only the status fields.
        if (this.AccountInfo != null)
        {
            jsonObj = this.AccountInfo.ToJsonObject();
        }
        else
        {
            jsonObj = new JSONObject();
        }

        try
        {
            // Status must be assigned before toString is called, because getValue is invoked on it
            // directly.
            jsonObj.put("Status", this.Status.getValue());
            jsonObj.put("InternalErrorCode", this.InternalErrorCode);
            jsonObj.put("ErrorMsg", this.ErrorMsg);
            jsonObj.put("NoVerify", this.NoVerify);
            if (this.AccountInfo != null)
            {
                jsonObj.put("AccountInfo", this.AccountInfo.toString());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }
}
