/*
 * Wires the simulator providers into the platform base as a lazily created singleton. The
 * constructor installs the account, pay and device providers; Initialize runs base setup and then
 * initializes the account and pay providers; every pay request gets the same pay provider.
 * RequestExit asks the user with a dialog and answers the handler, and the remaining lifecycle
 * hooks do nothing.
 */
package com.garreren.gsdk.platformWrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garreren.gsdk.core.IActionHandler;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;

public class Platform extends PlatformBase {
	private static Platform instance = null;

	/**
	 * Creates the instance on the first call; later calls, including the one from
	 * GameApplication.onCreate, return the same object.
	 */
	public static Platform Instance() {
		if (instance == null) {
			instance = new Platform();
		}
		return instance;
	}

	public SimPayProvider PayProviderImpl;

	private Platform() {
		super();
		// 根据需要切换使用的 IAccountProvider 实现
		AccountProvider = new SimAccountProvider(this);
		PayProviderImpl = new SimPayProvider(this);
		DeviceProvider = new SimDeviceProvider(this);
	}

	@Override
	public IPayProvider GetPayProvider(PayInfo info) {
		return PayProviderImpl;
	}

	@Override
	public void Initialize(Activity mainActivity, View main_view) {
		// Base initialization runs first; DeviceProvider is created in the constructor but is not
		// initialized here.
		super.Initialize(mainActivity, main_view);
		AccountProvider.Initialize();
		PayProviderImpl.Initialize();
	}

	// =======================下列函数通常情况下保持为空，留空实现即可，如无需求请不要修改=================================

	@Override public boolean IsInternalNetworkPlatform()
	{
		return false;
	}
	@Override public boolean IsAPIAvailable_RequestExit()
	{
		return false;
	}
	@Override public void RequestExit(final IActionHandler resultHandler) 
	{
		// OK calls SucceedCallback and Cancel calls FailedCallback, each with an empty Bundle;
		// show does not block, so this method returns before the user answers.
		new AlertDialog.Builder(MainActivity)
		.setTitle("GSDK sim")
		.setMessage("Exit?")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				resultHandler.SucceedCallback(new Bundle());
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				resultHandler.FailedCallback(new Bundle());
			}
		})
		.show();
	}

	@Override public void OnApplicationCreate(Application application) {}
	@Override public void OnDestroy() {}
	@Override public void OnExitRequestConfirmed() {}
	@Override public void OnNewIntent(Intent intent) {}
	@Override public void OnPause() {}
	@Override public void OnResume() {}
	@Override public void OnRestart() {}
	@Override public void OnActivityResult(int requestCode, int resultCode, Intent data) {}
	@Override public void OnAppExiting() {}
}
