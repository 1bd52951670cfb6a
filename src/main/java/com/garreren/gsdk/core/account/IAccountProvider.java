/*
 * Declares what an account provider offers: setup, the bind mode, the current AccountInfo,
 * handler-driven flows started through the Start*WithGUI methods, analytic submission, a toolbar
 * toggle, and setters for server and character id. AccountProviderBase supplies Initialize,
 * GetAccountBindMode, GetAccountInfo and both setters, and leaves the rest to concrete providers.
 */
package com.garreren.gsdk.core.account;

import com.garreren.gsdk.core.account.bind.EAccountBindMode;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;

public interface IAccountProvider
{
	public void Initialize();

	public EAccountBindMode GetAccountBindMode();
	
	public boolean GuiAvailableLogin();

	public boolean GuiAvailableBind();

	public boolean GuiAvailableChangePass();

	public boolean GuiAvailableRegist();

	public boolean GuiAvailableRestorePass();

	public AccountInfo GetAccountInfo();

	public void ShowToolBar(boolean flag);

	public void SubmitAccountAnalyticInfo(AccountAnalyticInfo analyticInfo);

	public void StartLoginWithGUI(ILoginHandler iLoginHandler);
	
	public void StartLoginWithGUI_Special(ILoginHandler iLoginHandler);

	public void StartChangePassWithGUI(IChangePassHandler iChangePassHandler);

	public void StartRegistWithGUI(IRegistHandler iRegistHandler);

	public void StartRestorePassWithGUI(IRestorePassHandler iRestorePassHandler);

	public void StartBindWithGUI(IBindHandler iBindHandler);

	
	/**
	 * Implementations in AccountProviderBase store this into the long AccountInfo.ServerID.
	 */
	public void SetServerID(int serverId);
	
	public void SetCharacterID(String characterId);
}
