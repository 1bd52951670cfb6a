/*
 * Shared base for platform account providers: it keeps the current AccountInfo and turns a
 * platform login into a server-side account check. Initialize reads the login-auth base URL from
 * the platform's AppInfoBundle, and it has to run before StartVerifyAccount, which builds its
 * request URL from it. StartVerifyAccount sends an HTTP request and reports the parsed outcome as
 * a VerifyAccountInfo. DefaultPlatformLoginSucceedProcess wraps that result into a LoginResultInfo
 * for the caller's login handler. Subclasses supply the GUI and analytics members of
 * IAccountProvider.
 */
package com.garreren.gsdk.core.account;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.garreren.base.util.GarrerenErrorReport;
import com.garreren.base.util.GarrerenLog;
import com.garreren.base.util.EHttpResponseStatus;
import com.garreren.base.util.EStringFormat;
import com.garreren.base.util.HttpRequestAgent;
import com.garreren.base.util.HttpResponseInfo;
import com.garreren.base.util.IActionHandler1;
import com.garreren.base.util.IHttpRequestHandler;
import com.garreren.base.util.Util;
import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.bind.EAccountBindMode;
import com.garreren.gsdk.core.account.login.ELoginResultStatus;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.verifyAccount.EVerifyAccountStatus;
import com.garreren.gsdk.core.account.verifyAccount.IVerifyAccountHandler;
import com.garreren.gsdk.core.account.verifyAccount.VerifyAccountInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AccountProviderBase implements IAccountProvider
{
	private static String tag = AccountProviderBase.class.getSimpleName();
	
	public IPlatform Platform;

	protected String GSDK_GameLoginAuthURL = "";

	// Handler that ignores its callback
	@SuppressWarnings("rawtypes")
	public IActionHandler1 iActionHandler = new IActionHandler1()
	{
		public void Callback(Object o)
		{
		}
	};
	
	public AccountInfo AccountInfo;
	
	public PlatformBase platformBase;

	/**
	 * The platform passed in must be a PlatformBase, since the cast throws ClassCastException
	 * otherwise; the verify code reads the URL, platform name, id and activity from it.
	 */
	public AccountProviderBase(IPlatform iPlatform)
	{
		this.Platform = iPlatform;
		this.platformBase = (PlatformBase)this.Platform;
		this.AccountInfo = new AccountInfo();
	}

	/**
	 * Reports a cancelled login; a null handler is tolerated here, unlike in the success path.
	 */
	public void DefaultPlatformLoginCancelledProcess(ILoginHandler iLoginHandler)
	{
		LoginResultInfo iResult = new LoginResultInfo();
		iResult.Status = ELoginResultStatus.Cancelled;
		if (iLoginHandler != null)
		{
			iLoginHandler.Callback(iResult);
		}
	}

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public void DefaultPlatformLoginSucceedProcess(String platformUID,
			String authString, int platformCharId,
			final IActionHandler1<VerifyAccountInfo> verifySuccessHandler,
			final ILoginHandler iLoginHandler)
	{
		// On success verifySuccessHandler runs before iLoginHandler, so whatever it records is in
		// place when the login callback fires; both handlers must be non-null, as neither is
		// checked.
		StartVerifyAccount(platformUID, authString, platformCharId, new IVerifyAccountHandler()
		{

			public void Callback(VerifyAccountInfo iVerifyAccountInfo)
			{
				LoginResultInfo iResult = new LoginResultInfo();
				if (iVerifyAccountInfo.Status == EVerifyAccountStatus.Succeed)
				{
					verifySuccessHandler.Callback(iVerifyAccountInfo);

					iResult.Status = ELoginResultStatus.Succeed;
					// Only the platform UID, Token and ServerTime are copied into the login
					// result; Token2 and Token3 stay in VerifyAccountInfo.
					iResult.AccountInfo.UID = iVerifyAccountInfo.PlatformUID;

					try
					{
						iResult.AccountInfo.ExtraJson.put(
								"Token",
								iVerifyAccountInfo.Token);
						iResult.AccountInfo.ExtraJson.put(
								"ServerTime",
								iVerifyAccountInfo.ServerTime);

						iLoginHandler.Callback(iResult);
					}
					catch (JSONException e)
					{
						iResult.Status = ELoginResultStatus.Failed;
						iResult.ErrorMsg = "failed to set json value: "
								+ e.toString();
						iLoginHandler.Callback(iResult);
					}
				}
				else
				{
					String errStr = iVerifyAccountInfo.ErrorMsg;
					GarrerenLog.log("errStr " + errStr);
					iResult.Status = ELoginResultStatus.VerifyFailed;
					iResult.ErrorMsg = errStr;
					iLoginHandler.Callback(iResult);
				}
			}

		});
	}

	
	/**
	 * Convenience overload that sends -1 as the platform character id.
	 */
	public void DefaultPlatformLoginSucceedProcess(String platformUID,
			String accessToken,
			final IActionHandler1<VerifyAccountInfo> verifySuccessHandler,
			final ILoginHandler iLoginHandler)
	{
		this.DefaultPlatformLoginSucceedProcess(platformUID, accessToken, -1,
				verifySuccessHandler, iLoginHandler);
	}

	/**
	 * Default mode; subclasses override this to report a different bind mode.
	 */
	@Override
	public EAccountBindMode GetAccountBindMode()
	{
		return EAccountBindMode.Login;
	}

	@Override
	public AccountInfo GetAccountInfo()
	{
		return this.AccountInfo;
	}

	@Override
	public void Initialize()
	{
		Log.i(tag, "init called");
		// The URL is read once here and kept in a field, so StartVerifyAccount depends on
		// Initialize having been called first.
		GSDK_GameLoginAuthURL = String.valueOf(this.platformBase.AppInfoBundle
				.get("GSDK_GameLoginAuthURL"));
		Log.i(tag, "GSDK_GameLoginAuthURL:" + this.GSDK_GameLoginAuthURL);

	}

	@Override
	public void SetCharacterID(String characterId)
	{
		AccountInfo.CharacterID = characterId;
	}

	@Override
	public void SetServerID(int serverId)
	{
		// The int id is widened into the long ServerID field.
		AccountInfo.ServerID = serverId;
	}

	/**
	 * Marks the account logged in and sets identity fields; CharacterID, ServerID and ExtraJson
	 * keep their earlier values.
	 */
	public void SetToLoggedinState(String username, String password, String uid,
			boolean binded)
	{
		this.AccountInfo.LoggedIn = true;
		this.AccountInfo.UID = uid;
		this.AccountInfo.Username = username;
		this.AccountInfo.Password = password;
		this.AccountInfo.Binded = binded;
	}

	public void StartVerifyAccount(String platformUID, String authString,
			int platformCharId, final IVerifyAccountHandler verifyHandler)
	{
	
		// Builds base/platformname?cid=..., for example platform name "Foo", uid "a b", char id -1
		// gives ".../foo?cid=<id>&uid=a%20b&session=...&platformId=-1"; uid and session are
		// percent-encoded, and Locale.ENGLISH keeps lowercasing independent of the device locale.
		String verifyUrl = String.format("%s/%s?cid=%s&uid=%s&session=%s&platformId=%s",
				this.GSDK_GameLoginAuthURL,
				this.platformBase.GSDK_PlatformName.toLowerCase(Locale.ENGLISH),
				this.platformBase.GSDK_PlatformID,
				Uri.encode(platformUID),
				Uri.encode(authString),
				platformCharId
				);
		HttpRequestAgent iHttpRequestAgent = new HttpRequestAgent(this.platformBase.MainActivity,
				HttpRequestAgent.RecommandDNSList, PlatformBase.API_GSDK_GARREREN_COM_HOST_LIST,
				EStringFormat.JSON, new IHttpRequestHandler()
		{
			// Error-report callback: sends the failed request URL and the response to
			// GarrerenErrorReport.
			public void Callback(HttpResponseInfo iResponseInfo)
			{
				Activity MainActivity = platformBase.MainActivity;
				String androidId = Util.GetAndroidID(MainActivity);
				String softwareVersion = Util.GetAPKVersionName(MainActivity);
				GarrerenErrorReport.ReportHttpError(MainActivity, PlatformBase.GarrerenErrorReportAppID, androidId, softwareVersion, verifyUrl, iResponseInfo.toString());
			}
		}, new IHttpRequestHandler()
		{

			// Result handler: every branch below calls verifyHandler exactly once, with a status
			// telling network, server-reported and parse failures apart.
			public void Callback(HttpResponseInfo iResponseInfo)
			{
				if (iResponseInfo.Status == EHttpResponseStatus.Succeed)
				{
					JSONObject iJsonRoot = null;
					try
					{
						JSONTokener jsonParser = new JSONTokener(
								iResponseInfo.Content);
						// A non-object top-level value such as a JSON array makes this cast throw
						// ClassCastException, handled with JSONException below.
						iJsonRoot = (JSONObject) jsonParser.nextValue();

						// Expected reply shape:
						// {"status":1,"data":{"uid":...,"_token":{"token":...,"time":...}}}; a
						// missing required key throws JSONException and ends in the JSONError
						// branch.
						int iStatus = iJsonRoot.getInt("status");
						
						if (iStatus == 1)
						{
							JSONObject iDataObject = iJsonRoot
									.getJSONObject("data");
							JSONObject iTokenObject = iDataObject
									.getJSONObject("_token");
							String iToken = iTokenObject.getString("token");
							String iPlatformUID = iDataObject
									.getString("uid");
							
							String iServerTime = iTokenObject
									.getString("time");
							// token2 and token3 are optional and default to an empty string when
							// absent.
							String iToken2 = iTokenObject.has("token2") ? iTokenObject.getString("token2") : "";
							String iToken3 = iTokenObject.has("token3") ? iTokenObject.getString("token3") : ""; 
							
							VerifyAccountInfo iVerifyAccountInfo = new VerifyAccountInfo();
							iVerifyAccountInfo.Status = EVerifyAccountStatus.Succeed;
							iVerifyAccountInfo.Token = iToken;
							iVerifyAccountInfo.Token2 = iToken2;
							iVerifyAccountInfo.Token3 = iToken3;
							iVerifyAccountInfo.PlatformUID = iPlatformUID;

							iVerifyAccountInfo.ServerTime = iServerTime;
							verifyHandler.Callback(iVerifyAccountInfo);
						}
						else
						{
							// For any status other than 1, data must be a string message; the
							// numeric status is kept as InternalErrorCode.
							String iErrorMessage = iJsonRoot
									.getString("data");

							VerifyAccountInfo iVerifyAccountInfo = new VerifyAccountInfo();
							iVerifyAccountInfo.Status = EVerifyAccountStatus.PHPError;
							iVerifyAccountInfo.InternalErrorCode = iStatus;
							iVerifyAccountInfo.ErrorMsg = iErrorMessage;
							verifyHandler.Callback(iVerifyAccountInfo);
						}
					}
					catch (JSONException | ClassCastException e)
					{
						VerifyAccountInfo iVerifyAccountInfo = new VerifyAccountInfo();
						iVerifyAccountInfo.Status = EVerifyAccountStatus.JSONError;
						// The message is followed by CRLF and the full stack trace so the handler
						// gets the parse failure in detail.
						iVerifyAccountInfo.ErrorMsg = e.getMessage()
								+ "\r\n"
								+ Util.GetStackTraceString(e);
						verifyHandler.Callback(iVerifyAccountInfo);
					}
				}
				else
				{
					// Non-success transport status: the body is not parsed and the status name
					// goes into the message.
					VerifyAccountInfo iVerifyAccountInfo = new VerifyAccountInfo();
					iVerifyAccountInfo.Status = EVerifyAccountStatus.InternalError;
					iVerifyAccountInfo.ErrorMsg = "network problem: "
							+ iResponseInfo.Status.toString();
					verifyHandler.Callback(iVerifyAccountInfo);
				}
			}
		});

		// The request is asynchronous, so the verify handler is called later and this method
		// returns at once.
		iHttpRequestAgent.execute(verifyUrl);
	}

	/**
	 * Overload that sends -1 as the platform character id.
	 */
	public void StartVerifyAccount(String platformUID, String authString,
			final IVerifyAccountHandler verifyHandler)
	{
		this.StartVerifyAccount(platformUID, authString, -1, verifyHandler);
	}
}
