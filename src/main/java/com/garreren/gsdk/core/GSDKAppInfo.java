/*
 * Holds a game's platform and package settings as plain public fields and converts them to and
 * from a flat JSON object. The string constructor copies only keys that are present and carry a
 * non-empty string or a non-zero version code. Every other field stays null or 0. toString writes
 * all ten fields back out under the same key names. PlatformBase exchanges this object through
 * SetGSDKAppInfo and GetGSDKAppInfo.
 */
package com.garreren.gsdk.core;

import com.garreren.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDKAppInfo
{
	public String Package_VersionName;		//APP版本名称
	public int Package_VersionCode;		//APP版本号
	public String GSDK_PlatformID;			//平台ID
	public String GSDK_PlatformName;		//平台名称
	public String GSDK_PayCallbackURL;		//支付成功通知地址
	public String GSDK_PackageName;		//游戏包名
	public String GSDK_GameName;			//游戏名称
	public String GSDK_GameID;				//游戏ID
	public String GSDK_AuthKey;			//服务器验证Token的Key
	public String GSDK_PayKey;				//支付认证KEY

	public GSDKAppInfo()
	{
		
	}

	/**
	 * Malformed jsonStr, or a Package_VersionCode that org.json cannot read as an int, throws
	 * JSONException out of the constructor. Keys other than the ten below are ignored.
	 */
	public GSDKAppInfo(String jsonStr) throws JSONException
	{
		JSONObject jsonObj = new JSONObject(jsonStr);

		if (jsonObj.has("Package_VersionName"))
		{
			String value = jsonObj.getString("Package_VersionName");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.Package_VersionName = value; }
		}

		if (jsonObj.has("Package_VersionCode"))
		{
			int value = jsonObj.getInt("Package_VersionCode");
			// A version code of 0 counts as absent, which matches the check in SetGSDKAppInfo. So
			// {"Package_VersionCode":0} and a missing key both leave the field at 0.
			if (value != 0)
			{ this.Package_VersionCode = value; }
		}

		if (jsonObj.has("GSDK_PlatformID"))
		{
			String value = jsonObj.getString("GSDK_PlatformID");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_PlatformID = value; }
		}

		if (jsonObj.has("GSDK_PlatformName"))
		{
			String value = jsonObj.getString("GSDK_PlatformName");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_PlatformName = value; }
		}

		if (jsonObj.has("GSDK_PayCallbackURL"))
		{
			String value = jsonObj.getString("GSDK_PayCallbackURL");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_PayCallbackURL = value; }
		}

		if (jsonObj.has("GSDK_PackageName"))
		{
			String value = jsonObj.getString("GSDK_PackageName");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_PackageName = value; }
		}

		if (jsonObj.has("GSDK_GameName"))
		{
			String value = jsonObj.getString("GSDK_GameName");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_GameName = value; }
		}


		if (jsonObj.has("GSDK_GameID"))
		{
			String value = jsonObj.getString("GSDK_GameID");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_GameID = value; }
		}

		if (jsonObj.has("GSDK_AuthKey"))
		{
			String value = jsonObj.getString("GSDK_AuthKey");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_AuthKey = value; }
		}

		if (jsonObj.has("GSDK_PayKey"))
		{
			String value = jsonObj.getString("GSDK_PayKey");
			if (!Util.StringIsNullOrEmpty(value))
			{ this.GSDK_PayKey = value; }
		}
	}

	/**
	 * JSONObject.put drops a key whose value is null, so null fields are missing from the output
	 * rather than written as null. Package_VersionCode is always written, even when it is 0.
	 */
	public String toString()
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("Package_VersionName", this.Package_VersionName);
			jsonObj.put("Package_VersionCode", this.Package_VersionCode);
			jsonObj.put("GSDK_PlatformID", this.GSDK_PlatformID);
			jsonObj.put("GSDK_PlatformName", this.GSDK_PlatformName);
			jsonObj.put("GSDK_PayCallbackURL", this.GSDK_PayCallbackURL);
			jsonObj.put("GSDK_PackageName", this.GSDK_PackageName);
			jsonObj.put("GSDK_GameName", this.GSDK_GameName);
			jsonObj.put("GSDK_GameID", this.GSDK_GameID);
			jsonObj.put("GSDK_AuthKey", this.GSDK_AuthKey);
			jsonObj.put("GSDK_PayKey", this.GSDK_PayKey);
		}
		catch (JSONException e)
		{
			// The exception is only logged, and whatever was put before it is still returned as
			// text.
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
