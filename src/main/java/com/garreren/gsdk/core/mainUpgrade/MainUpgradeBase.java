/*
 * Checks a server for a newer app version and starts the upgrade. StartMainUpgradeCheck fills
 * defaults for channel and version code, deletes any stale downloaded apk and sends a request
 * signed with an MD5 token. When the response lists a newer version, it tries each source in
 * order. Http sources are downloaded and installed after a signature check; other sources are
 * opened as a view intent. Outcomes reach the caller's handler as a MainUpgradeResultInfo.
 * Initialize must run first because every step reads Platform.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.garreren.base.util.GarrerenErrorReport;
import com.garreren.base.util.CryptoUtil;
import com.garreren.base.util.EHttpResponseStatus;
import com.garreren.base.util.EStringFormat;
import com.garreren.base.util.HttpRequestAgent;
import com.garreren.base.util.HttpResponseInfo;
import com.garreren.base.util.IActionHandler;
import com.garreren.base.util.IHttpRequestHandler;
import com.garreren.base.util.Util;
import com.garreren.gsdk.core.PlatformBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainUpgradeBase {
	public PlatformBase Platform;

	/**
	 * File name, relative to the app's files directory, used both as the download target and as
	 * the stale file deleted before each check.
	 */
	public static String LocalRelaPath = "upgrade.apk";

	public void Initialize(PlatformBase basePlatform) {
		Platform = basePlatform;
	}

	/**
	 * Accepts the downloaded apk only if it parses, declares this app's package name and has a
	 * signature array equal to the installed app's. A failed package lookup counts as a mismatch.
	 */
	private static boolean isSignedAsThisApp(Activity activity, String apkPath) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns true when an upgrade was started from content. For http sources that means the
	 * download was queued, not finished, so a later download or signature failure still leaves
	 * true. Any other string is parsed as a URI and succeeds only if some activity can handle it.
	 */
	private static boolean tryStartMainVerUpgrade(final Activity activity,
			String content) {
		boolean ret = true;

		 Log.i("PlatformJNI", "tryStartMainVerUpgrade called with arg:"
				 + content);

		// This is a prefix check only, so both http and https URLs take the download branch.
		if (content.startsWith("http")) 
		{
			try 
			{
				// 下载文件
				DownloadView downloadTask = new DownloadView(activity,
						new IActionHandler() {
							@Override
							public void Callback() {
								// Runs only after a successful download. On a signature mismatch
								// it logs and returns without starting the installer and without
								// notifying the upgrade handler.
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								String apkname = activity.getFilesDir()
										.getAbsoluteFile()
										+ "/"
										+ LocalRelaPath;
								if (!isSignedAsThisApp(activity, apkname)) {
									Log.e(this.getClass().getSimpleName(),
											"apk signature mismatch:" + apkname);
									return;
								}
								Log.i(this.getClass().getSimpleName(),
										"启动apk安装:" + apkname);
								intent.setDataAndType(
										Uri.fromFile(new File(apkname)),
										"application/vnd.android.package-archive");
								// NEW_TASK lets the installer start as its own task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
							}
						});
				Log.i("MainUpradeBase", "下载apk路径:" + LocalRelaPath);

				// The second argument is the bare file name that DownloadTask writes under
				// getFilesDir, the same location this callback reads back.
				downloadTask.execute(content, LocalRelaPath);
			} catch (Exception e) {
				Log.e(
						"PlatformJNI MainUpgrade",
						"http upgrade failed:" + e.getMessage() + " "
								+ Util.GetStackTraceString(e));
				ret = false;
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(content));
			// Querying first avoids ActivityNotFoundException from startActivity when nothing
			// handles the URI, and returns false so the caller can try the next source.
			if (activity.getPackageManager().queryIntentActivities(intent, 0)
					.size() > 0) {
				activity.startActivity(intent);
			} else {
				Log.w("PlatformJNI", "tryStartMainVerUpgrade no app handles url:"
						+ content);
				ret = false;
			}
		}

		return ret;
	}

	public void StartMainUpgradeCheck(
			final MainUpgradeInfo mainUpgradeInfo,
			final IMainUpgradeHandler mainUpgradeHandler) 
	{
		// An empty ChannelName falls back to the platform name; the change is written into the
		// caller's object.
		if(Util.StringIsNullOrEmpty(mainUpgradeInfo.ChannelName))
		{
			Log.i(this.getClass().getSimpleName(), 
					"MainUpgradeInfo中未配置ChannelName，采用PlatformName代替:"
							+ Platform.GSDK_PlatformName);
			mainUpgradeInfo.ChannelName = Platform.GSDK_PlatformName;
		}
		else
		{

			Log.i(this.getClass().getSimpleName(), 
					"MainUpgradeInfo中配置了ChannelName，采用此值:"
							+ mainUpgradeInfo.ChannelName);
		}
		

		// Zero means no override, so the packaged version code is used; a nonzero value is the one
		// compared against the server version below.
		if(mainUpgradeInfo.CurVersionCode == 0)
		{
			Log.i(this.getClass().getSimpleName(), 
					"MainUpgradeInfo中未覆盖CurVersionCode，采用正式值:"
					+ Platform.Package_VersionCode);
			mainUpgradeInfo.CurVersionCode = Platform.Package_VersionCode;
		}
		else
		{
			Log.i(this.getClass().getSimpleName(), 
					"MainUpgradeInfo中覆盖了CurVersionCode，采用覆盖值 "
					+ "<正式> " + Platform.Package_VersionCode
					+ " <覆盖> " + mainUpgradeInfo.CurVersionCode);
		}
		
		String localFile = Platform.MainActivity.getFilesDir()
				.getAbsoluteFile()
				+ "/"
				+ LocalRelaPath;
		File lf = new File(localFile);
		// Deletes any apk left from an earlier download before a new one can be written to the
		// same name.
		if (lf.exists()) 
		{
			Log.i(this.getClass().getSimpleName(), 
					"存在旧的更新文件，执行删除");
			lf.delete();
		}
		
		final String gid = Platform.GSDK_GameID;
		
		final String cid = Platform.GSDK_PlatformID;
		
		final String time = String.valueOf(Platform.GetServerTimeStamp());
		
		// The token is the MD5 of game ID, platform ID, server timestamp and auth key concatenated
		// in that order; the key is part of the hash but never appears in the query string.
		String md5Content = gid + cid + time + Platform.GSDK_AuthKey;
		String MD5Token = CryptoUtil.MD5(md5Content);
		
		final String url = "https://api.gsdk.example/api/getupgradeconfig?gid=" + gid
				+ "&cid=" + cid + "&time=" + time + "&token=" + MD5Token;
		

		// The first handler only forwards the response, with Android ID, app version and URL, to
		// the error report service; the second parses the upgrade config.
		new HttpRequestAgent(Platform.MainActivity,  
				HttpRequestAgent.RecommandDNSList,
				PlatformBase.API_GSDK_GARREREN_COM_HOST_LIST,
				EStringFormat.JSON, new IHttpRequestHandler() {
				@Override
				public void Callback(HttpResponseInfo httpResponseInfo) {
					Activity activity = Platform.MainActivity;
					String android_id = Util.GetAndroidID(activity);
					String version = Util.GetAPKVersionName(activity);
					GarrerenErrorReport.ReportHttpError(activity, 
							PlatformBase.GarrerenErrorReportAppID, 
							android_id, 
							version, 
							url, 
							httpResponseInfo.toString());
				}
				},
				new IHttpRequestHandler() {
					@Override
					public void Callback(
							HttpResponseInfo httpResponseInfo) 
					{
 						 Log.i(this.getClass().getSimpleName(), 
								"Execute StartMainUpgradeCheck http callback");

						 // Any status other than Succeed is reported as ServerError without
						 // parsing.
						 if (httpResponseInfo.Status == EHttpResponseStatus.Succeed) 
						 {
							 Log.i(this.getClass().getSimpleName(), 
									"开始解析更新数据");
							 
							 List<String> sourceList = new ArrayList<String>();
							 
							 try
							 {
								 JSONObject jsonObject = new JSONObject(httpResponseInfo.Content);
								 // A false status is reported as PHPError with the raw content; if
								 // status is missing, getBoolean throws and the ServerError branch
								 // below handles it.
								 boolean status = jsonObject.getBoolean("status");
								 if(!status)
								 {
									 String errMsg = "PHP返回了一些错误提示: " + httpResponseInfo.Content;
									 Log.i(this.getClass().getSimpleName(), errMsg);
									 MainUpgradeResultInfo info = new MainUpgradeResultInfo();
									 info.Status = EMainUpgradeStatus.PHPError;
									 info.ErrorMsg = errMsg;
									 mainUpgradeHandler.Callback(info);
								 }
								 else
								 {
									 JSONObject data = jsonObject.getJSONObject("data");
									 int version = data.getInt("version");
									 // An equal or higher local version means no upgrade: local 12
									 // against server 12 gives NoNewVersion.
									 if(mainUpgradeInfo.CurVersionCode >= version)
									 {
										 String errMsg = "没有更新的版本 <当前> <最新> " 
												 + Platform.Package_VersionCode
												 + " " + version;
										 Log.i(this.getClass().getSimpleName(), errMsg);
										 MainUpgradeResultInfo info = new MainUpgradeResultInfo();
										 info.Status = EMainUpgradeStatus.NoNewVersion;
										 info.ErrorMsg = errMsg;
										 mainUpgradeHandler.Callback(info);
									 }
									 else
									 {
										 JSONArray dataList = data.getJSONArray("dataList");
										 // Sources keep server order. Each entry must have a url
										 // string, or the whole response is treated as a JSON
										 // error.
										 for(int i = 0; i < dataList.length(); i++)
										 {
											 JSONObject obj = dataList.getJSONObject(i);
											 String content = obj.getString("url");
											 sourceList.add(content);
										 }

										 if(sourceList.size() != 0)
										 {
												// Sources are tried in order, and the first one that
												// starts ends the loop. For example, with an http
												// source followed by another URI, the second is
												// tried only if the download could not be queued.
												final Activity activity = Platform.MainActivity;
												boolean success = false;

												// 循环尝试直至成功或所有尝试都失败
												for ( int i = 0; i < sourceList.size(); i++ ) {
													String source = sourceList.get ( i );
													boolean result = tryStartMainVerUpgrade ( activity, source );
													if ( result ) {
														success = true;
														break;
													}
												}
												
												// Succeed here means an upgrade was launched, not
												// that it was installed.
												if(success)
												{
													 Log.i(this.getClass().getSimpleName(), 
															"更新已经开始了");
													 MainUpgradeResultInfo info = new MainUpgradeResultInfo();
													 info.Status = EMainUpgradeStatus.Succeed;
													 info.ErrorMsg = "更新已经开始了";
													 mainUpgradeHandler.Callback(info);
												}
												else
												{
													 Log.e(this.getClass().getSimpleName(), 
															"尝试了所有更新方式，但它们都失败了");
													 MainUpgradeResultInfo info = new MainUpgradeResultInfo();
													 info.Status = EMainUpgradeStatus.Failed;
													 info.ErrorMsg = "尝试了所有更新方式，但它们都失败了";
													 mainUpgradeHandler.Callback(info);
												}
										 }
										 else
										 {
												// With a newer version but no sources, the user is
												// asked to update from the app store; the
												// SourceListEmpty callback waits until the positive
												// button is pressed.
												AlertDialog.Builder builder = new AlertDialog.Builder ( Platform.MainActivity );
												builder
													.setTitle ( "更新提示" )
													.setMessage ( "游戏需要更新，请到应用商店下载")
													.setPositiveButton ( "确定",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
																Log.w ( this.getClass().getSimpleName(),
																		"更新源列表是空的" );
																MainUpgradeResultInfo info = new MainUpgradeResultInfo();
																info.Status = EMainUpgradeStatus.SourceListEmpty;
																info.ErrorMsg = "更新源列表是空的";
																mainUpgradeHandler.Callback(info);
															}
														}
													).show();
										 }
									 }
								 }
							 }
							 catch (JSONException e)
							 {
								// Malformed JSON and missing keys are both reported as ServerError
								// along with the raw content.
								String erroMsg = "JSON解析出错:" + httpResponseInfo.Content;
								Log.e(this.getClass().getSimpleName(), erroMsg);
								MainUpgradeResultInfo info = new MainUpgradeResultInfo();
								info.Status = EMainUpgradeStatus.ServerError;
								info.ErrorMsg = erroMsg;
								mainUpgradeHandler.Callback(info);
							 }
						 } else {
							 Log.e(this.getClass().getSimpleName(), 
									 "大版本更新的Http请求失败了");
							 
							 MainUpgradeResultInfo info = new MainUpgradeResultInfo();
							 info.Status = EMainUpgradeStatus.ServerError;
							 info.ErrorMsg = "大版本更新的Http请求失败了";
							 mainUpgradeHandler.Callback(info);
						 }
					}
				}).execute(url);
	}

}
