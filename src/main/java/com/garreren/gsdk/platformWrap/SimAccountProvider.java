/*
 * Account provider for debugging that logs in at once with fixed values and no UI, reporting
 * success to the handler synchronously. Only login claims GUI support. Register, restore, bind and
 * change-password calls return without calling their handlers, and ShowToolBar only shows a dialog
 * naming the requested visibility. The platform passed in must be a Platform, since the
 * constructor casts it to reach MainActivity.
 */
package com.garreren.gsdk.platformWrap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.AccountAnalyticInfo;
import com.garreren.gsdk.core.account.AccountProviderBase;
import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ELoginResultStatus;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;

/**
 * 非正式实现，仅用来辅助调试
 */
public class SimAccountProvider extends AccountProviderBase implements
		IAccountProvider {
	
	Platform PlatformImpl;
	public SimAccountProvider(PlatformBase platform) {
		super(platform);
		// The cast throws ClassCastException for any other PlatformBase; the field is used only by
		// ShowToolBar for its MainActivity.
		PlatformImpl = (Platform) platform;
	}
	
	@Override
	public void Initialize() {}

	@Override
	public void StartLoginWithGUI(ILoginHandler handler) {
		Log.i(getClass().getSimpleName(), "StartLoginWithGUI Called!!!!!");	
		// AccountInfo is read after this call, so the result carries whatever account state this
		// call leaves behind.
		SetToLoggedinState("fake_user", "123456", "654321", true);
		LoginResultInfo info = new LoginResultInfo();
		info.Status = ELoginResultStatus.Succeed;
		info.AccountInfo = AccountInfo;
		info.NoVerify = true;
		// The handler runs on the caller's thread before this method returns.
		handler.Callback(info);
	}

	@Override
	public void StartLoginWithGUI_Special(ILoginHandler handler) {
		StartLoginWithGUI(handler);
	}

	/**
	 * The handler is dropped without a callback, which matches GuiAvailableRegist returning false.
	 */
	@Override
	public void StartRegistWithGUI(IRegistHandler handler) {}

	@Override
	public void StartRestorePassWithGUI(IRestorePassHandler handler) {}

	@Override
	public void StartBindWithGUI(IBindHandler handler) {}

	@Override
	public void StartChangePassWithGUI(IChangePassHandler handler) {}

	@Override
	public boolean GuiAvailableLogin() {
		return true;
	}

	@Override
	public boolean GuiAvailableRegist() {
		return false;
	}

	@Override
	public boolean GuiAvailableRestorePass() {
		return false;
	}

	@Override
	public boolean GuiAvailableBind() {
		return false;
	}

	@Override
	public boolean GuiAvailableChangePass() {
		return false;
	}

	@Override
	public void ShowToolBar(boolean visible) {
		// Only a notice dialog: OK dismisses it, and nothing else changes.
		new AlertDialog.Builder(PlatformImpl.MainActivity)
		.setTitle("GSDK Sim")
		.setMessage("ShowToolBar:"+String.valueOf(visible))
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		})
		.show();
	}

	@Override public void SubmitAccountAnalyticInfo(AccountAnalyticInfo analyticsInfo)
	{
	}
}
