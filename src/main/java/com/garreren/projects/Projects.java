/*
 * Main Cocos2d-x activity. It loads the native game library, reads the package version and
 * manifest meta-data on create, and picks one of two SDK paths. If the meta-data has
 * GSDK_PlatformName, it initializes the Platform singleton and hands it to GSDKJNI; otherwise it
 * initializes PluginWrapper. Each lifecycle callback then forwards to whichever path was chosen.
 * Static helpers reach the running activity through STATIC_REF, which onCreate sets.
 */
package com.garreren.projects;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.elravik.framework.PluginWrapper;
import com.garreren.base.util.DebugUtil;
import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.platformWrap.Platform;
import com.yougu.game.util.AnalyticsJNI;
import com.yougu.game.util.TestinJNI;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Projects extends Cocos2dxActivity {
	private static String tag = Projects.class.getSimpleName();
	private Platform platform;
	public static int Package_VersionCode;
	public static String Package_VersionName = "";
	public static String ChannelName = "";
	static {
		// Runs when the class first loads, so the native library is present before any of the
		// activity's native code is called.
		System.loadLibrary("game");
	}

	/**
	 * Static, set true only in onCreate and never reset, so the choice holds for the rest of the
	 * process.
	 */
	private static boolean useGSDK = false;

	public static void showToast(final String aMsg) {
		// Relies on STATIC_REF, so onCreate must have run first.
		Toast.makeText(STATIC_REF, aMsg, Toast.LENGTH_SHORT).show();
	}
	
	public static void TrailEnd() {
		try{
			String pkg = STATIC_REF.getPackageName();
			// Starts a service by a fixed action, limited to this app's own package; any exception
			// is printed and swallowed.
			Intent serviceIntent = new Intent("com.excelliance.open.NEXT_CHAPTER");  
			serviceIntent.setPackage(pkg);
			STATIC_REF.startService(serviceIntent);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relaunches the app's launch activity in a cleared task, then System.exit(0) ends this
	 * process, so the relaunched activity starts in a new process.
	 */
	public static void RestartAPP() {
		Intent i = STATIC_REF.getPackageManager()
				.getLaunchIntentForPackage(STATIC_REF.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		STATIC_REF.startActivity(i);
		System.exit(0);
	}

	/**
	 * Set in onCreate to the most recently created instance; null until the first onCreate.
	 */
	public static Projects STATIC_REF = null;

	public static Projects getContext() {
		return STATIC_REF;
	};
	
	public boolean UseGSDK() 
	{
		return useGSDK;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(getClass().getSimpleName(), "<requestCode> " + requestCode + "\t<resultCode> " + resultCode);		
		// The result goes to exactly one SDK, then to the base activity.
		if(UseGSDK())
		{
			platform.OnActivityResult(requestCode, resultCode, data);
		}
		else
		{
			PluginWrapper.onActivityResult(requestCode, resultCode, data);	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Any orientation other than landscape, including undefined, takes the default branch;
		// both branches only log.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.i(getClass().getSimpleName(),
					"================onConfigurationChanged 横屏===========");

			break;
		default:
			Log.i(getClass().getSimpleName(),
					"================onConfigurationChanged 竖屏===========");

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate and before any SDK setup, so the code later in this
		// method can use the static helpers.
		STATIC_REF = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Gingerbread is API 9; on older versions no orientation is requested here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Empty default: if the package lookup fails, both meta-data checks below find nothing,
		// which leaves ChannelName empty and useGSDK false.
		Bundle bundle = new Bundle();
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			Package_VersionName = pi.versionName;
			Package_VersionCode = pi.versionCode;
			Log.i(getClass().getSimpleName(), "PackageVersionName:"
					+ Package_VersionName + "\t PackageVersionCode"
					+ Package_VersionCode);
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);

			bundle = appInfo.metaData;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(tag, "failed to get package info");
		}

		// 从AndroidManifest.xml提取 GARREREN_SANGUO_CHANNEL_NAME meta-data
		{
			if (bundle.containsKey("GARREREN_SANGUO_CHANNEL_NAME")) {
				ChannelName = bundle.getString("GARREREN_SANGUO_CHANNEL_NAME");

				Log.i(tag, "GARREREN_SANGUO_CHANNEL_NAME: " + ChannelName);
			} else {
				Log.w(tag, "AndroidManifest中未找到配置:GARREREN_SANGUO_CHANNEL_NAME!");
			}
		}

		// Only the key's presence counts, not its value.
		if (bundle.containsKey("GSDK_PlatformName")) {
			useGSDK = true;
			Log.i(tag, "find metadata GSDK_PlatformName, UseGSDK");
		} else {
			Log.i(tag, "find metadata GSDK_PlatformName, UseElraVik");
		}

		// 初始化SDK
		if (UseGSDK()) {
			// 初始化GSDK
			Log.i(tag, "初始化 GSDK");
			// Platform is initialized with this activity and the GL view before GSDKJNI receives
			// it.
			platform = Platform.Instance();
			platform.Initialize(this, Cocos2dxGLSurfaceView.getInstance());
			GSDKJNI.Initialize(platform);
		} else
			// 初始化anysdk
			{
				Log.i(tag, "初始化 ElraVik PluginWrapper.init()");

				PluginWrapper.init(this);
				PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView
						.getInstance());
			}
		// 初始化视频播放
		Log.i(tag, "初始化 VideoActivity");
		// playvideo, AnalyticsJNI and TestinJNI are set up on both SDK paths.
		playvideo.SetActivity(this);

		// 初始化统计工具
		Log.i(tag, "初始化 AnalyticsJNI");
		AnalyticsJNI.Initialize(this);
		Log.i(tag, "初始化 Testin");
		TestinJNI.Initialize(this);

		DebugUtil.DebugActivityLifeCycle(this, "onCreate");
		// On the PluginWrapper path, platform stays null, which is why every use of it sits behind
		// UseGSDK.
		Log.i(tag, "is platform null? " + (platform == null));

	}
	@Override
	protected void onDestroy() {
		DebugUtil.DebugActivityLifeCycle(this, "onDestroy");
		Log.i(tag, "is platform null? " + (platform == null));

		// Each lifecycle hook calls the chosen SDK before the base class, except onStart, which
		// calls super first.
		if (UseGSDK()) {
			platform.OnMainActivityDestroy();
		} else {
			PluginWrapper.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		 // Forwards the new intent to the chosen SDK.
		 if(UseGSDK())
		 {
			 platform.OnNewIntent(intent);
		 }
		 else
		 {
			 PluginWrapper.onNewIntent(intent);
		 }
	}
	@Override
	protected void onPause() 
	{
		DebugUtil.DebugActivityLifeCycle(this, "onPause");
		Log.i(tag, "is platform null? " + (platform == null));

		if(UseGSDK())
		{
			platform.OnPause();
		}
		else{
			PluginWrapper.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() 
	{
		DebugUtil.DebugActivityLifeCycle(this, "onRestart");
		Log.i(tag, "is platform null? " + (platform == null));

		if(UseGSDK())
		{
			platform.OnRestart();
		}
		else
		{
			PluginWrapper.onRestart();
		}
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		DebugUtil.DebugActivityLifeCycle(this, "onResume");
		Log.i(tag, "is platform null? " + (platform == null));

		if(UseGSDK())
		{
			platform.OnResume();
		}
		else
		{
			PluginWrapper.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		DebugUtil.DebugActivityLifeCycle(this,"onStart");
		Log.i(tag, "is platform null? " + (platform == null));

		// Only the GSDK path gets a start notice; PluginWrapper has no onStart call here.
		if(UseGSDK())
		{
			platform.OnGameStarted();
		}
		
		Log.i(tag, "hysg_activity_started");
	};

	@Override
	protected void onStop() 
	{
		Log.i(tag, "hysg_activity_stopped");
		DebugUtil.DebugActivityLifeCycle(this,"onStop");
		Log.i(tag, "is platform null? " + (platform == null));

		if(UseGSDK())
		{
			platform.OnMainActivityStop();
		}
		else
		{
			PluginWrapper.onStop();
		}
		
		super.onStop();
		
		
	};
	
	

}
