/*
 * Base for platform adapters: it holds the game's configuration and passes account, device, pay
 * and upgrade requests to provider objects. Initialize must run first with the main Activity. It
 * fills the GSDK_ fields from manifest meta-data, then starts an HTTP request that measures the
 * client-to-server clock offset. That offset is kept in static fields used by GetServerTimeStamp.
 * Initialize then sets up the device provider and MainUpgradeBase. Most account calls check
 * AccountProvider for null and only log a warning when it is missing. Pay calls ask GetPayProvider
 * for a provider per PayInfo. SetGSDKAppInfo and GetGSDKAppInfo copy a subset of the fields to and
 * from GSDKAppInfo.
 */
package com.garreren.gsdk.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garreren.base.util.GarrerenErrorReport;
import com.garreren.base.util.EHttpResponseStatus;
import com.garreren.base.util.EStringFormat;
import com.garreren.base.util.HttpRequestAgent;
import com.garreren.base.util.HttpResponseInfo;
import com.garreren.base.util.IHttpRequestHandler;
import com.garreren.base.util.Util;
import com.garreren.gsdk.core.account.AccountAnalyticInfo;
import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;
import com.garreren.gsdk.core.device.EGetDeviceInfoStatus;
import com.garreren.gsdk.core.device.GetDeviceInfoResultInfo;
import com.garreren.gsdk.core.device.IDeviceProvider;
import com.garreren.gsdk.core.device.IGetDeviceInfoHandler;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeBase;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.ISimpleActionHandler;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class PlatformBase implements IPlatform
{

	/**
	 * Null means no account support: SupportPlatformAccount returns false and the delegating
	 * Start...WithGUI methods only log a warning.
	 */
	public IAccountProvider AccountProvider;//账户提供者
	/**
	 * When null, device-info requests answer with EGetDeviceInfoStatus.ProviderNotAvailable
	 * instead of failing.
	 */
	public IDeviceProvider DeviceProvider;	//设备提供者

	public Activity MainActivity;			//主Activity
	public View MainView;						//主View

	/**
	 * Meta-data of the application entry, or an empty Bundle when the manifest has none. It stays
	 * null if Initialize cannot look up the package.
	 */
	public Bundle AppInfoBundle;			//Application级的信息
	public String Package_VersionName;		//APP版本名称
	public int Package_VersionCode;		//APP版本号
	public String GSDK_PlatformID;			//平台ID
	public String GSDK_PlatformName;		//平台名称
	public String GSDK_ChannelName;		//渠道名
	public String GSDK_CreateOrderURL;			//创建订单通知地址
	public String GSDK_PayCallbackURL;		//支付成功通知地址
	public String GSDK_PackageName;		//游戏包名
	public String GSDK_GameName;			//游戏名称
	public String GSDK_GameID;				//游戏ID
	public String GSDK_AuthKey;			//服务器验证Token的Key
	public String GSDK_PayKey;				//服务器支付KEY
	//公司名称
	public String GSDK_CompanyName;
	public MainUpgradeBase MainUpgradeBase;


	public static int GarrerenErrorReportAppID = 12;
	/**
	 * Host list handed to HttpRequestAgent for the server-time request made in Initialize.
	 */
	public static List<String> API_GSDK_GARREREN_COM_HOST_LIST = new ArrayList<String>()
	{
		{
			add("203.0.113.1");
			add(" 203.0.113.2");
		}

		;
	};
	private static String tag = PlatformBase.class.getSimpleName();


	public PlatformBase()
	{
		// These placeholders remain for any setting that neither the manifest nor SetGSDKAppInfo
		// supplies. A missing key therefore shows up as readable text in logs and in the pay
		// callback path.
		this.GSDK_PlatformID = "platform_id_not_set";
		this.GSDK_PlatformName = "platform_name_not_set";
		this.GSDK_ChannelName = "channel_name_not_set";
		this.GSDK_CreateOrderURL = "gsdk_create_order_url_not_set";
		this.GSDK_PackageName = "package_name_not_set";
		this.GSDK_GameName = "game_name_not_set";
		this.GSDK_GameID = "game_id_not_set";
		this.GSDK_AuthKey = "auth_key_not_set";
		this.GSDK_PayKey = "pay_key_not_set";
		this.GSDK_CompanyName = "company_name_not_est";
		this.MainUpgradeBase = new MainUpgradeBase();
	}


	/**
	 * Static, so the offset from the latest completed time request is shared by every instance.
	 * All three values are in Unix seconds and stay 0 until a response is handled, so
	 * GetServerTimeStamp returns plain local time until then.
	 */
	private static long serverTimeWhenSync = 0;     //同步时服务器时间
	private static long localTimeWhenSync = 0;      //同步时本地时间
	private static long deltaTimeC2S = 0;           //客户端和服务器端时间差(C-->S)

	public void StartLoginWithGUI(ILoginHandler handler)
	{
		Log.i(getClass().getSimpleName(), "StartLoginWithGUI called");

		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartLoginWithGUI(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartLoginWithGUI_Special(ILoginHandler handler)
	{
		Log.i(getClass().getSimpleName(), "StartLoginWithGUI_Special called");

		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartLoginWithGUI_Special(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartRegistWithGUI(IRegistHandler handler)
	{
		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartRegistWithGUI(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartRestorePassWithGUI(IRestorePassHandler handler)
	{
		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartRestorePassWithGUI(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	public void StartChangePassWithGUI(IChangePassHandler handler)
	{
		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartChangePassWithGUI(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available");
		}
	}

	public void StartBindWithGUI(IBindHandler handler)
	{
		Log.i(getClass().getSimpleName(), "StartBindWithGUI called");

		if (this.AccountProvider != null)
		{
			this.AccountProvider.StartBindWithGUI(handler);
		}
		else
		{
			Log.w("PLATFORM", "AccountProvider not available!");
		}
	}

	/**
	 * Adds the stored offset to local Unix seconds. With local time 1000 and server time 1030 at
	 * sync, deltaTimeC2S is 30, so a later local reading of 1100 returns 1130. The result is in
	 * seconds, not milliseconds.
	 */
	public long GetServerTimeStamp()
	{
		Log.i(getClass().getSimpleName(), "GetServerTimeStamp called");

		long unixServerTime = System.currentTimeMillis() / 1000;
		unixServerTime = unixServerTime + deltaTimeC2S;
		return unixServerTime;
	}

	/**
	 * With no DeviceProvider, the callback is invoked immediately on the calling thread with
	 * ProviderNotAvailable, so callers still get an answer.
	 */
	public void StartGetDeviceInfo(IGetDeviceInfoHandler callback)
	{
		Log.i(getClass().getSimpleName(), "StartGetDeviceInfo called");

		if (this.DeviceProvider != null)
		{
			this.DeviceProvider.StartGetDeviceInfo(callback);
		}
		else
		{
			Log.w("PLATFORM", "DeviceProvider not available!");
			GetDeviceInfoResultInfo result = new GetDeviceInfoResultInfo();
			result.Status = EGetDeviceInfoStatus.ProviderNotAvailable;
			callback.Callback(result);
		}
	}

	/**
	 * Synchronous form of StartGetDeviceInfo. It returns a ProviderNotAvailable result instead of
	 * null when no provider is set.
	 */
	public GetDeviceInfoResultInfo GetDeviceInfo()
	{
		Log.i(getClass().getSimpleName(), "GetDeviceInfo called");

		GetDeviceInfoResultInfo result;
		if (this.DeviceProvider != null)
		{
			result = this.DeviceProvider.GetDeviceInfo();
		}
		else
		{
			Log.w("PLATFORM", "DeviceProvider not available!");
			result = new GetDeviceInfoResultInfo();
			result.Status = EGetDeviceInfoStatus.ProviderNotAvailable;
		}
		return result;
	}

	/**
	 * mainActivity must be non-null, because the package name is read from it before anything
	 * else. Fields read later overwrite whatever SetGSDKAppInfo stored earlier.
	 */
	public void Initialize(Activity mainActivity, View main_view)
	{
		this.MainActivity = mainActivity;
		this.MainView = main_view;

		this.GSDK_PackageName = this.MainActivity.getApplicationContext().getPackageName();

		try
		{
			ApplicationInfo appInfo =
					mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Manifest meta-data with numeric text arrives as a number, not a string. That is why
			// IDs and keys below go through String.valueOf(get(...)) instead of getString.
			AppInfoBundle = appInfo.metaData != null ? appInfo.metaData : new Bundle();

			//添加版本号
			PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);

			Package_VersionName = info.versionName;
			Package_VersionCode = info.versionCode;

			Log.i(this.getClass().getSimpleName(),
					"PackageVersionName:" + Package_VersionName + "\t PackageVersionCode" + Package_VersionCode);

			// A missing key is only logged, and the constructor's placeholder stays in the field.
			if (AppInfoBundle.containsKey("GSDK_GameName"))
			{
				this.GSDK_GameName = AppInfoBundle.getString("GSDK_GameName");
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_GameName!");
			}

			if (AppInfoBundle.containsKey("GSDK_GameID"))
			{
				this.GSDK_GameID = String.valueOf(AppInfoBundle.get("GSDK_GameID"));
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_GameID!");
			}

			if (AppInfoBundle.containsKey("GSDK_PlatformID"))
			{
				this.GSDK_PlatformID = String.valueOf(AppInfoBundle.get("GSDK_PlatformID"));
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_PlatformID!");
			}

			if (AppInfoBundle.containsKey("GSDK_PlatformName"))
			{
				this.GSDK_PlatformName = AppInfoBundle.getString("GSDK_PlatformName");
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_PlatformName!");
			}

			if (AppInfoBundle.containsKey("GSDK_ChannelName"))
			{
				this.GSDK_ChannelName = AppInfoBundle.getString("GSDK_ChannelName");
			}
			else
			{
				// Falls back to the platform name, so this must come after GSDK_PlatformName is
				// read. If that key is missing too, the platform-name placeholder is used.
				this.GSDK_ChannelName = this.GSDK_PlatformName;
			}

			if (AppInfoBundle.containsKey("GSDK_AuthKey"))
			{
				this.GSDK_AuthKey = String.valueOf(AppInfoBundle.get("GSDK_AuthKey"));
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_AuthKey!");
			}

			if (AppInfoBundle.containsKey("GSDK_PayKey"))
			{
				this.GSDK_PayKey = String.valueOf(AppInfoBundle.get("GSDK_PayKey"));
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_PayKey!");
			}

			Log.i(this.getClass().getSimpleName(),
					"GSDK_GameName:" + this.GSDK_GameName + "\t GSDK_GameID:" + this.GSDK_GameID);
			Log.i(this.getClass().getSimpleName(),
					"GSDK_PlatformName:" + this.GSDK_PlatformName + "\t GSDK_PlatformID:" + this.GSDK_PlatformID);


			if (AppInfoBundle.containsKey("GSDK_CompanyName"))
			{
				this.GSDK_CompanyName = String.valueOf(AppInfoBundle.get("GSDK_CompanyName"));
			}
			else
			{
				Log.e(this.tag, "AndroidManifest中未找到配置:GSDK_CompanyName!");
			}

			//正式地址
			this.GSDK_CreateOrderURL = "https://api.gsdk.example/pay/create";
			// Built after GSDK_GameID and GSDK_PlatformID are read. With game ID 101 and platform
			// ID 7, the path ends in /101/7. A missing ID puts its placeholder text into the path.
			// SetGSDKAppInfo can replace this URL later.
			this.GSDK_PayCallbackURL =
					"https://api.gsdk.example/pay/callback/" + this.GSDK_GameID + "/" + this.GSDK_PlatformID;

		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, every field after the failing call keeps its earlier
			// value, but the time sync and provider setup below still run.
			e.printStackTrace();
		}

		Log.i(this.getClass().getSimpleName(), "GSDK 开始获取服务器时间戳");
		// The success handler below changes deltaTimeC2S only when a response is handled. Until
		// then GetServerTimeStamp uses the previous offset, which is 0 at first.
		HttpRequestAgent httpReq = new HttpRequestAgent(mainActivity, HttpRequestAgent.RecommandDNSList,
				API_GSDK_GARREREN_COM_HOST_LIST, EStringFormat.Integer, new IHttpRequestHandler()
		{
			@Override
			public void Callback(HttpResponseInfo resp)
			{
				// Sends the response text, the device's Android ID and the APK version name to
				// GarrerenErrorReport under GarrerenErrorReportAppID.
				String UDID = Util.GetAndroidID(mainActivity);
				String APKVersion = Util.GetAPKVersionName(mainActivity);
				GarrerenErrorReport.ReportHttpError(mainActivity, GarrerenErrorReportAppID, UDID, APKVersion, "http://api.gsdk.example/api/gettimestamp",
						resp.toString());
			}
		}, new IHttpRequestHandler()
		{
			@Override
			public void Callback(HttpResponseInfo resp)
			{
				if (resp.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(resp.Content))
				{
					// Local time is taken when the response is handled, so the offset also
					// includes the time the request took.
					localTimeWhenSync = System.currentTimeMillis() / 1000;                                           //RequestTime
					try
					{
						// Content must be Unix seconds as a plain integer. Any other text lands in
						// the catch, which sets serverTimeWhenSync equal to localTimeWhenSync, so
						// the subtraction below gives 0.
						serverTimeWhenSync = Long.valueOf(resp.Content);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
						Log.e(PlatformBase.tag, "server time api return not number, use local time instead!");
						serverTimeWhenSync = localTimeWhenSync;
						deltaTimeC2S = 0;
					}
					deltaTimeC2S = serverTimeWhenSync - localTimeWhenSync;
					Log.i("INFO", "服务器时间:" + resp.Content);

				}
				else
				{
					// An unsuccessful or empty response also resets the offset to 0, so
					// GetServerTimeStamp falls back to local time.
					Log.e(this.getClass().getSimpleName(), "获取服务器时间为空,通常是域名无法解析造成!采用本地时间");
					localTimeWhenSync = System.currentTimeMillis() / 1000;                                           //RequestTime
					serverTimeWhenSync = localTimeWhenSync;                                   //serverTime
					deltaTimeC2S = 0;

				}
			}
		});
		httpReq.execute("http://api.gsdk.example/api/gettimestamp");

		//获取设备信息提供者并进行初始化
		if (this.DeviceProvider != null)
		{
			Log.i(this.getClass().getSimpleName(), "GSDK 开始初始化-DeviceProvider");
			this.DeviceProvider.Initialize();
			Log.i(this.getClass().getSimpleName(), "GSDK 初始化完成-DeviceProvider");
		}

		// Receives this platform after its fields are filled and the time request has been issued.
		MainUpgradeBase.Initialize(this);

	}


	/**
	 * Expects JSON with eventType (an int), roleId, roleName, roleLevel, zoneId, zoneName and
	 * roleCTime. The keys roleLevelMTime, balance, partyName and vipLevel are optional. Bad JSON
	 * or a missing required key is caught and logged, and nothing is submitted.
	 */
	public void SubmitAccountAnalyticInfo(String account_analytic_info)
	{
		Log.i(tag, "PlatformBase SubmitAccountAnalyticInfo called : " + account_analytic_info);

		final AccountAnalyticInfo acaInfo = new AccountAnalyticInfo();
		try
		{
			JSONObject jsonObject = Util.StringToJSONObj(account_analytic_info);
			acaInfo.EventType = jsonObject.getInt("eventType");
			// String.valueOf accepts numbers or strings, so {"roleId":42} and {"roleId":"42"} both
			// become "42".
			acaInfo.RoleID = String.valueOf(jsonObject.get("roleId"));
			acaInfo.RoleName = String.valueOf(jsonObject.get("roleName"));
			acaInfo.RoleLevel = String.valueOf(jsonObject.get("roleLevel"));
			acaInfo.ServerID = String.valueOf(jsonObject.get("zoneId"));
			acaInfo.ServerName = String.valueOf(jsonObject.get("zoneName"));
			acaInfo.RoleCreateTime = String.valueOf(jsonObject.get("roleCTime"));
			if (jsonObject.has("roleLevelMTime"))
				acaInfo.RoleLevelChangeTime = String.valueOf(jsonObject.get("roleLevelMTime"));
			if (jsonObject.has("balance"))
				acaInfo.Balance = String.valueOf(jsonObject.get("balance"));
			if (jsonObject.has("partyName"))
				acaInfo.PartyName = String.valueOf(jsonObject.get("partyName"));
			if (jsonObject.has("vipLevel"))
				acaInfo.VIPLevel = String.valueOf(jsonObject.get("vipLevel"));

			// The provider is called on the UI thread. The null check also happens there, at the
			// moment the Runnable runs.
			this.MainActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (PlatformBase.this.AccountProvider != null)
					{
						Log.i(tag, "calling AccountProvider.SubmitAccountAnalyticInfo");
						PlatformBase.this.AccountProvider.SubmitAccountAnalyticInfo(acaInfo);
					}
					else
					{
						Log.w("PLATFORM", "AccountProvider not available!");
					}
				}
			});
		}
		catch (Exception ex)
		{
			Log.e(tag, "failed parse account analytic info as json:" + ex.toString());
			Log.e(tag, "json str: " + account_analytic_info);
		}
	}

	public void StartCheckOrder(PayInfo payInfo, String OrderInfo, ICheckOrderHandler callback)
	{
		Log.i(getClass().getSimpleName(), "StartCheckOrder called");
		// GetPayProvider comes from the concrete platform and may pick a different provider for
		// each PayInfo. If it returns null the request is only logged, and callback is never
		// invoked.
		IPayProvider payProvider = this.GetPayProvider(payInfo);
		if (payProvider != null)
		{
			payProvider.StartCheckOrder(OrderInfo, callback);
		}
		else
		{
			Log.w("PLATFORM", "PayProvider not available!");
		}
	}

	/**
	 * Same provider lookup as StartCheckOrder, and a null provider likewise leaves callback
	 * uncalled.
	 */
	public void StartPayWithGUI(PayInfo payInfo, IPayHandler callback)
	{
		Log.i(getClass().getSimpleName(), "StartPayWithGUI called");

		IPayProvider payProvider = this.GetPayProvider(payInfo);

		if (payProvider != null)
		{
			payProvider.StartPayWithGUI(payInfo, callback);
		}
		else
		{
			Log.w("PLATFORM", "PayProvider not available!");
		}
	}


	public void Deinitialize()
	{
	}

	public void OnGameStarted()
	{
	}

	//A Callback from Game. Before Destroy Game.
	public void OnGameEnding()
	{
	}

	/**
	 * Single logout listener: each SetOnLogoutCallback replaces the previous one, and passing null
	 * disables it.
	 */
	private ISimpleActionHandler onLogoutHandler;

	public void SetOnLogoutCallback(ISimpleActionHandler handler)
	{
		this.onLogoutHandler = handler;
	}

	/**
	 * Does nothing when no handler has been set.
	 */
	public void OnLogout()
	{
		Log.i(tag, "OnLogout() called");
		if (this.onLogoutHandler != null)
			this.onLogoutHandler.Callback();
	}


	public void OnMainActivityDestroy()
	{
	}

	public void OnMainActivityStop()
	{
	}

	/**
	 * Overwrites only with non-empty strings and a non-zero version code, so fields missing from
	 * info keep their manifest or placeholder values. GSDK_ChannelName, GSDK_CreateOrderURL and
	 * GSDK_CompanyName are not in GSDKAppInfo and are never changed here.
	 */
	public void SetGSDKAppInfo(GSDKAppInfo info)
	{
		if (!Util.StringIsNullOrEmpty(info.Package_VersionName))
		{ this.Package_VersionName = info.Package_VersionName; }

		if (info.Package_VersionCode != 0)
		{ this.Package_VersionCode = info.Package_VersionCode; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_PlatformID))
		{ this.GSDK_PlatformID = info.GSDK_PlatformID; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_PlatformName))
		{ this.GSDK_PlatformName = info.GSDK_PlatformName; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_PayCallbackURL))
		{ this.GSDK_PayCallbackURL = info.GSDK_PayCallbackURL; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_PackageName))
		{ this.GSDK_PackageName = info.GSDK_PackageName; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_GameName))
		{ this.GSDK_GameName = info.GSDK_GameName; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_GameID))
		{ this.GSDK_GameID = info.GSDK_GameID; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_AuthKey))
		{ this.GSDK_AuthKey = info.GSDK_AuthKey; }

		if (!Util.StringIsNullOrEmpty(info.GSDK_PayKey))
		{ this.GSDK_PayKey = info.GSDK_PayKey; }

	}

	/**
	 * Copies the ten fields that SetGSDKAppInfo accepts into a new object, so edits to the
	 * returned object do not reach this platform.
	 */
	public GSDKAppInfo GetGSDKAppInfo()
	{
		GSDKAppInfo info = new GSDKAppInfo();

		info.Package_VersionName = this.Package_VersionName;
		info.Package_VersionCode = this.Package_VersionCode;
		info.GSDK_PlatformID = this.GSDK_PlatformID;
		info.GSDK_PlatformName = this.GSDK_PlatformName;
		info.GSDK_PayCallbackURL = this.GSDK_PayCallbackURL;
		info.GSDK_PackageName = this.GSDK_PackageName;
		info.GSDK_GameName = this.GSDK_GameName;
		info.GSDK_GameID = this.GSDK_GameID;
		info.GSDK_AuthKey = this.GSDK_AuthKey;
		info.GSDK_PayKey = this.GSDK_PayKey;

		return info;
	}

	//从 Account Provider 获取平台账户提供商
	@Override
	public String GetAccountProviderName()
	{
		// Reports the simple name of the provider's concrete class. AccountProvider must be
		// non-null when this is called.
		return this.AccountProvider.getClass().getSimpleName();
	}


	@Override
	public void ShowToolBar(boolean show)
	{
		Log.i(tag, "ShowToolBar called");
		// MainActivity must already be set by Initialize. The Runnable captures show and forwards
		// it to the provider on the UI thread.
		this.MainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (PlatformBase.this.AccountProvider != null)
				{
					PlatformBase.this.AccountProvider.ShowToolBar(show);
				}
				else
				{
					Log.w("PLATFORM", "AccountProvider not available!");
				}
			}
		});
	}

	/**
	 * 如果支持平台账户功能，则返回值为 true，否则为 false
	 *
	 * @return 是否支持平台账户功能
	 */
	@Override
	public boolean SupportPlatformAccount()
	{
		return this.AccountProvider != null;
	}
}
