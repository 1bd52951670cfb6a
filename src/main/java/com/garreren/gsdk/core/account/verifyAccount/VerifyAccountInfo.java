/*
 * Plain holder for an account verification result: status, error details, platform UID, server
 * time, up to three tokens and extra JSON.
 */
package com.garreren.gsdk.core.account.verifyAccount;

import org.json.JSONObject;

public class VerifyAccountInfo
{
    public EVerifyAccountStatus Status;

    public int InternalErrorCode ;

    public String ErrorMsg;

    public String PlatformUID;

    public String ServerTime;

    public String Token;

    /**
     * The second and third tokens default to empty strings, not null.
     */
    public String Token2 = "";

    public String Token3 = "";

    public JSONObject ExtraJson = new JSONObject();
}
