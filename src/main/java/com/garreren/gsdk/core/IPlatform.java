package com.garreren.gsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;

/**
 * Contract between the game shell and a distribution platform. PlatformBase gives default bodies
 * for the account, device, pay and lifecycle entry points it implements; a concrete platform must
 * still supply the rest.
 */
public interface IPlatform
{
	/**
	 * 判断本平台 API 是否支持请求退出
	 * @return 返回本平台 API 是否支持请求退出
	 */
	public boolean IsAPIAvailable_RequestExit();

	/**
	 * 判断本平台是否为自己的渠道
	 * @return 如果是自己渠道则返回 true，否则返回 false
	 */
	public boolean IsInternalNetworkPlatform();

	/**
	 * 判断本平台是否提供登录
	 * @return 如果提供登录则返回 true，否则返回 false
	 */
	public boolean SupportPlatformAccount();

	/**
	 * 获取本所使用的账户提供者的名字
	 * @return 返回账户提供者的名字
	 */
	public String GetAccountProviderName();

	/**
	 * 获取本平台应当使用的支付提供者
	 * @param info 支付信息
	 * @return 返回应当使用的支付提供者对象
	 */
	public IPayProvider GetPayProvider(PayInfo info);

	/**
	 * 开始退出，发起退出请求
	 * @param handler 处理器
	 */
	public void RequestExit(IActionHandler handler);

	/**
	 * 显示工具栏
	 * @param show true - 显示，false - 隐藏
	 */
	public void ShowToolBar(boolean show);

	/**
	 * 应用程序被创建。该回调函数由 Application 驱动
	 * @param application Application 实例
	 */
	public void OnApplicationCreate(Application application);

	/**
	 * 主Activity被创建时。该回调函数由 Activity 驱动
	 * @param mainActivity 主Activity实例
	 * @param main_view 主视图实例
	 */
	public void Initialize(Activity mainActivity, View main_view);

	/**
	 * 主Activity被销毁时。该回调函数由 Activity 驱动
	 */
	public void Deinitialize();

	/**
	 * Called by the game once it has started. PlatformBase's version does nothing.
	 */
	public void OnGameStarted();

	/**
	 * A Callback from Game. Before Destroy Game.
	 */
	public void OnGameEnding();

	/**
	 * PlatformBase gives no body for this, so every concrete platform must define it.
	 */
	public void OnAppExiting();

	/**
	 * 请求退出已被用户确认。 该回调函数由 Activity 驱动
	 */
	public void OnExitRequestConfirmed();

	/**
	 * 主 Activity 被销毁。该回调函数由 Activity 驱动
	 */
	public void OnMainActivityDestroy();

	/**
	 * 主 Activity 停止。该回调函数由 Activity 驱动
	 */
	public void OnMainActivityStop();

	/**
	 * 接收到新的意图。该回调函数由 Activity 驱动
	 * @param intent - 意图实例
	 */
	public void OnNewIntent(Intent intent);

	/**
	 * 主 Activity 暂停。 该回调函数由 Activity 驱动
	 */
	public void OnPause();

	/**
	 * 主 Activity 重新启动。 该回调函数由 Activity 驱动
	 */
	public void OnRestart();

	/**
	 * 主 Activity 重新继续。 该回调函数由 Activity 驱动
	 */
	public void OnResume();

	/**
	 * 主 Activity 被销毁。该回调函数由 Activity 驱动
	 */
	public void OnDestroy();

	/**
	 * 当 Activity 返回结果可用时，该回调函数由 Activity 驱动
	 *
	 * @param requestCode 调用请求码
	 * @param resultCode 返回结果码
	 * @param data 返回数据
	 */
	public void OnActivityResult(int requestCode, int resultCode, Intent data);
}
