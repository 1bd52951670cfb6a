/*
 * Bridges a Cocos2d-x Lua game and a platform SDK object: Lua calls these static methods, and each
 * call either asks the stored PlatformBase directly or starts an SDK flow whose result is sent
 * back to Lua. Initialize must run first, because every other method reads the static PlatformImpl
 * or Activity fields it sets. Flows that take a Lua callback store the integer function handle in
 * a static field, start the SDK work on the Android UI thread, and then post the result to the GL
 * thread. There the result's toString text is passed to the Lua function, and one-shot handles are
 * released. Each flow has one shared handle field, so a new call overwrites the handle that any
 * earlier pending result of the same kind will use.
 */
package com.garreren.gsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garreren.base.util.Util;
import com.garreren.gsdk.core.GSDKAppInfo;
import com.garreren.gsdk.core.IActionHandler;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.bind.BindResultInfo;
import com.garreren.gsdk.core.account.bind.IBindHandler;
import com.garreren.gsdk.core.account.changePass.ChangePassResultInfo;
import com.garreren.gsdk.core.account.changePass.IChangePassHandler;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.regist.RegistResultInfo;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;
import com.garreren.gsdk.core.account.restorePass.RestorePassResultInfo;
import com.garreren.gsdk.core.device.GetDeviceInfoResultInfo;
import com.garreren.gsdk.core.device.IGetDeviceInfoHandler;
import com.garreren.gsdk.core.mainUpgrade.IMainUpgradeHandler;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeInfo;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeResultInfo;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.ISimpleActionHandler;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayResultInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All members are static, so there is one bridge state per process, shared by every Lua caller.
 */
public class GSDKJNI {

    /**
     * Set only by Initialize; the other methods dereference it without a null check, so calling
     * them before Initialize throws NullPointerException.
     */
    public static PlatformBase PlatformImpl = null;
    /**
     * Used to switch threads: runOnUiThread to start SDK flows and runOnGLThread to call back into
     * Lua.
     */
    public static Cocos2dxActivity Activity = null;
    /**
     * Copied from the platform's MainView during Initialize; nothing else in this class reads it.
     */
    public static android.view.View View = null;

    /**
     * getSimpleName gives "GSDKJNI", the same text that many methods pass to Log as a literal.
     */
    private static String tag = GSDKJNI.class.getSimpleName();


    //region 回调注册变量

    // 用户登出回调
    public static int OnLogoutLuaCallback = 0;
    //登录结果回调
    public static int LoginResultLuaCallback = 0;
    //绑定结果回调
    public static int BindResultLuaCallback = 0;
    //注册结果回调
    public static int RegistResultLuaCallback = 0;
    //找回密码结果回调
    public static int RestorePassResultLuaCallback = 0;
    //修改密码结果回调
    public static int ChangePassResultLuaCallback = 0;
    //支付结果回调
    public static int PayResultLuaCallback = 0;
    //获取设备信息结果回调
    public static int GetDeviceInfoLuaCallback = 0;
    //主版本更新结果回调
    public static int MainUpgradeLuaCallback = 0;
    //退出请求回调
    public static int ExitRequestLuaCallback = 0;

    //endregion

    //#region JNI调用接口

    /**
     * 初始化平台中间层
     *
     * @param platformBase
     */
    public static void Initialize(PlatformBase platformBase) {
        // The order matters: the next two lines read fields of the platform object stored here.
        PlatformImpl = platformBase;
        // The cast throws ClassCastException if the platform's MainActivity is not a
        // Cocos2dxActivity, because runOnGLThread exists only on that type.
        Activity = (Cocos2dxActivity) (PlatformImpl.MainActivity);
        View = PlatformImpl.MainView;
    }

    /**
     * 返回当前所用账号提供的名字
     *
     * @return
     */
    public static String GetAccountProviderName() {
        Log.i("GSDKJNI", "GetAccountProviderName() called");
        // Returns whatever the platform reports, with no caching, so each Lua call asks the
        // platform again.
        return PlatformImpl.GetAccountProviderName();
    }

    /**
     * 获取设备信息，以json字符串返回
     */
    public static String GetDeivceInfo() {
        // GetDeviceInfo must return a non-null result info; a null would throw on toString here.
        GetDeviceInfoResultInfo info = PlatformImpl.GetDeviceInfo();
        String jsonStr = info.toString();
        Log.i("GSDKJNI", "GetDeviceInfo returns:" + jsonStr);
        return jsonStr;
    }

    public static float GetExchangeRate() {
        // An empty PayInfo is built only so that GetPayProvider can pick a provider; the rate
        // comes from that provider, not from this object.
        PayInfo testPayInfo = new PayInfo();
        return PlatformImpl.GetPayProvider(testPayInfo).GetExchangeRate();
    }


    public static String GetExchangeName() {
        // Uses the same empty-PayInfo lookup as GetExchangeRate, so the name and the rate come
        // from the same provider choice as long as GetPayProvider's choice does not change between
        // the two calls.
        PayInfo testPayInfo = new PayInfo();
        return PlatformImpl.GetPayProvider(testPayInfo).GetExchangeName();
    }

    /**
     * 获取GSDKAppInfo json文本
     */
    public static String GetGSDKAppInfoJson() {
        // The returned text is the JSON form produced by GSDKAppInfo.toString, the counterpart of
        // the string that SetGSDKAppInfoJson parses.
        return PlatformImpl.GetGSDKAppInfo().toString();
    }

    /**
     * Returns false regardless of platform, unlike the other GuiAvailable queries, which ask the
     * AccountProvider.
     */
    public static boolean GuiAvailableChangeAccount() {
        //todo:暂时不支持
        return false;
    }

    public static boolean GuiAvailableChangePass() {
        // The GuiAvailable queries here read AccountProvider with no null guard, unlike
        // APIAvailableGetDeviceInfo's check on DeviceProvider.
        return PlatformImpl.AccountProvider.GuiAvailableChangePass();
    }

    public static boolean GuiAvailableLogin() {
        return PlatformImpl.AccountProvider.GuiAvailableLogin();
    }

    public static boolean GuiAvailableRegist() {
        return PlatformImpl.AccountProvider.GuiAvailableRegist();
    }

    public static boolean GuiAvailableRestorePass() {
        return PlatformImpl.AccountProvider.GuiAvailableRestorePass();
    }

    /**
     * 是否使用了平台内部的账号系统
     */
    public static boolean IsInternalNetworkPlatform() {
        Log.i("GSDKJNI", "IsInternalNetworkPlatform() called");
        return PlatformImpl.IsInternalNetworkPlatform();
    }

    /**
     * 通知游戏引擎，程序正在退出。大部分情况下，你的代码不需要调用这个。只有在极少数的情况下（如游戏触发了重启流程）需要立即结束进程，需要调用退出。
     */
    public static void OnAppExiting() {
        Log.i("GSDKJNI", "OnAppExiting() called  ");
        // Forwards directly on the calling thread, without the runOnUiThread hop that the GUI
        // flows use.
        PlatformImpl.OnAppExiting();
    }

    /**
     * 重新启动当前游戏
     */
    public static void RelaunchGame() {

        // The package manager and package name come from the activity's base context.
        Context context = PlatformImpl.MainActivity.getBaseContext();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the next line would then throw NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it
        // are closed instead of stacking a new copy on top. The process itself is not restarted.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PlatformImpl.MainActivity.startActivity(intent);
    }

    /**
     * 用户点击了退出键，发起退出请求，可传入一个回调，告知用户确实要退出了。
     */
    public static void RequestExit(int onConfirmedCallback) {

        Log.i("GSDKJNI", "RequestExit(onConfirmedCallback) 注册回调:" + onConfirmedCallback);
        // Stored before the UI hop. Both outcome runnables read this field when they run, so a
        // later RequestExit call redirects an earlier pending answer to the newer handle.
        ExitRequestLuaCallback = onConfirmedCallback;

        // The platform's exit prompt is started on the UI thread, while the Lua callback is later
        // called on the GL thread.
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.RequestExit(new IActionHandler() {
                    //用户放弃退出
                    @Override
                    public void FailedCallback(Bundle bundle) {
                        // A cancelled exit passes the string "cancelled" to Lua, and a confirmed
                        // one passes "confirmed". In both cases the handle is then released, so
                        // Lua hears one answer per request.
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ExitRequestLuaCallback, "cancelled");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(ExitRequestLuaCallback);
                            }
                        });
                    }

                    // Does nothing; only the Failed and Succeed outcomes reach Lua.
                    @Override
                    public void FinishedCallback() {
                    }

                    // 用户确实要退出
                    @Override
                    public void SucceedCallback(Bundle bundle) {
                        Log.i("GSDKJNI", "RequestExit succeed");
                        // Lua functions are only called from runnables posted to the GL thread,
                        // never from the SDK's callback thread directly.
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ExitRequestLuaCallback, "confirmed");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(ExitRequestLuaCallback);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 设置角色信息
     */
    public static void SetCharacterID(String characterId) {
        Log.i("GSDKJNI", "SetCharacterID:" + characterId);
        PlatformImpl.AccountProvider.SetCharacterID(characterId);
    }

    /**
     * 使用json设置GSDKAppInfo
     */
    public static void SetGSDKAppInfoJson(String jsonStr) {
        Log.i("GSDKJNI", "SetGSDKAppInfoJson() called <jsonStr> " + jsonStr);
        GSDKAppInfo appInfo = null;
        // Invalid JSON does not abort the call: the platform still receives a default GSDKAppInfo,
        // whose empty fields SetGSDKAppInfo skips, so a malformed string keeps the previous info.
        try {
            appInfo = new GSDKAppInfo(jsonStr);
        }
        //处理json解析错误
        catch (JSONException e) {
            Log.e("GSDKJNI", "SetGSDKAppInfoJson() GSDKAppInfo在做json解析时出现问题，取消操作 <jsonStr> " + jsonStr);
            appInfo = new GSDKAppInfo();
        }
        PlatformImpl.SetGSDKAppInfo(appInfo);

    }

    /**
     * Unlike the one-shot flows, this registers a listener that stays attached; the handle is kept
     * for repeated logouts, and a later call replaces it.
     */
    public static void SetOnLogoutCallback(int luaCallback) {
        Log.i(tag, "SetOnLogoutCallback() called luaCallback:" + luaCallback);

        // The runnable below reads this field each time a logout fires, so calling
        // SetOnLogoutCallback again swaps the Lua target even for the listener registered earlier.
        OnLogoutLuaCallback = luaCallback;
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.SetOnLogoutCallback(new ISimpleActionHandler() {
                    @Override
                    public void Callback() {
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //调用Lua回调，登出回调可多次触发，因此不释放
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(OnLogoutLuaCallback, "");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 设置服务器ID
     */
    public static void SetServerID(int serverId) {
        Log.i("GSDKJNI", "SetServerID:" + serverId);
        PlatformImpl.AccountProvider.SetServerID(serverId);

    }

    /**
     * 显示或隐藏工具条
     */
    public static void ShowToolBar(boolean show) {
        Log.i("GSDKJNI", "ShowToolBar(show) called");
        PlatformImpl.ShowToolBar(show);
    }

    public static boolean SupportPlatformAccount() {
        Log.i("GSDKJNI", "SupportPlatformAccount() called");
        return PlatformImpl.SupportPlatformAccount();
    }

    //endregion


    //region Lua回调调用接口

    /**
     * 是否支持获取设备信息
     *
     * @return
     */
    public static boolean APIAvailableGetDeviceInfo() {
        // Returns false when the platform has no DeviceProvider, rather than throwing like the
        // GuiAvailable queries would on a missing provider.
        return PlatformImpl.DeviceProvider != null ? PlatformImpl.DeviceProvider.APIAvailableGetDeviceInfo() : false;
    }

    /**
     * 是否可以请求退出
     *
     * @return
     */
    public static boolean IsAPIAvailable_RequestExit() {
        Log.i(tag, "IsAPIAvailable_RequestExit called");
        return PlatformImpl.IsAPIAvailable_RequestExit();
    }

    /**
     * 开始绑定操作
     * luaCallback接口声明:
     * void funciton (bindResultInfo):无返回值
     */
    public static void StartBindWithGUI(int luaCallback) {

        //注册回调id
        BindResultLuaCallback = luaCallback;

        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartBindWithGUI(new IBindHandler() {
                    @Override
                    public void Callback(BindResultInfo bindResultInfo) {
                        // The result is turned into a string on the SDK's callback thread, so the
                        // GL runnable only captures an immutable String, not the result object.
                        final String luaArgStr = bindResultInfo.toString();
                        Log.i(tag, "StartBindWithGUI结果: " + luaArgStr);
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Log.i(tag, "StartBindWithGUI结束，执行Lua回调");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(BindResultLuaCallback, luaArgStr);
                                // Releasing after the call means a second SDK callback for the
                                // same flow would use a handle that Lua has already freed; the
                                // flow is treated as one-shot.
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(BindResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 开始密码修改GUI流程
     */
    public static void StartChangePassWithGUI(int luaCallback) {
        //注册回调id
        ChangePassResultLuaCallback = luaCallback;

        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartChangePassWithGUI(new IChangePassHandler() {
                    @Override
                    public void Callback(final ChangePassResultInfo info) {
                        // Serialized before the thread hop, the same as in the bind flow.
                        final String luaArgStr = info.toString();

                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Log.i(tag, "执行修改密码回调");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ChangePassResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(ChangePassResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 开始获取设备信息
     * luaCallback接口声明:
     * void function(getDeviceInfoResultInfo)
     */
    public static void StartGetDeviceInfo(int luaCallback) {

        //注册回调id
        GetDeviceInfoLuaCallback = luaCallback;

        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartGetDeviceInfo(new IGetDeviceInfoHandler() {
                    @Override
                    public void Callback(final GetDeviceInfoResultInfo info) {
                        // The asynchronous device query. GetDeivceInfo above returns the same kind
                        // of result synchronously as a string.
                        final String luaArgStr = info.toString();
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Log.i(tag, "执行获取设备信息回调");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GetDeviceInfoLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(GetDeviceInfoLuaCallback);

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 开始登录操作
     * luaCallback函数声明:
     * void function (LoginResultInfo)
     */
    public static void StartLoginWithGUI(int luaCallback) {
        Log.i("GSDKJNI", "注册的Lua回调:" + luaCallback);
        // StartLoginWithGUI and StartLoginWithGUI_Special share this one field, so starting either
        // replaces the handle that a pending result of the other will use.
        LoginResultLuaCallback = luaCallback;
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartLoginWithGUI(new ILoginHandler() {
                    @Override
                    public void Callback(LoginResultInfo loginResultInfo) {
                        final String luaArgStr = loginResultInfo.toString();
                        Log.i(tag, "StartLoginWithGUI结果: " + luaArgStr);
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(tag, "StartLoginWithGUI结束，执行Lua回调:" + LoginResultLuaCallback);
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LoginResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });

    }

    public static void StartLoginWithGUI_Special(int luaCallback) {
        Log.i("GSDKJNI", "注册的Lua回调:" + luaCallback);
        LoginResultLuaCallback = luaCallback;
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as StartLoginWithGUI; only the platform entry point differs.
                PlatformImpl.StartLoginWithGUI_Special(new ILoginHandler() {
                    @Override
                    public void Callback(LoginResultInfo loginResultInfo) {
                        final String luaArgStr = loginResultInfo.toString();
                        Log.i(tag, "StartLoginWithGUI_Special结果: " + luaArgStr);
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(tag, "StartLoginWithGUI_Special结束，执行Lua回调:" + LoginResultLuaCallback);
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LoginResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 开始大版本更新检测
     */
    public static void StartMainVerUpgrade(final String mainUpgradeInfoJsonStr, int luaCallback) {
        Log.i("GSDKJNI", "StartMainVerUpgrade called <mainUpgradeInfoJsonStr> " + mainUpgradeInfoJsonStr);

        //注册回调id
        MainUpgradeLuaCallback = luaCallback;
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the UI-thread runnable, which is why the JSON string
                // parameter is final.
                MainUpgradeInfo mainUpgradeInfo = null;
                try {
                    mainUpgradeInfo = new MainUpgradeInfo(mainUpgradeInfoJsonStr);
                } catch (JSONException e) {
                    Log.e("PlatformJNI ", "StartMainVerUpgrade() MainUpgradeInfo处理时出现json错误，采用默认值!");
                    // On a JSON error the check still runs, using a default MainUpgradeInfo, and
                    // only a log line records the failure.
                    mainUpgradeInfo = new MainUpgradeInfo();
                }

                // Unlike the other flows, this one goes through the platform's MainUpgradeBase
                // object rather than a method on PlatformImpl itself.
                PlatformImpl.MainUpgradeBase.StartMainUpgradeCheck(mainUpgradeInfo, new IMainUpgradeHandler() {

                    @Override
                    public void Callback(final MainUpgradeResultInfo upgradeInfo) {
                        Log.i("GSDKJNI", "StartMainUpgradeCheck callback called");
                        // upgradeInfo is serialized inside the GL runnable, not before the hop as
                        // the other flows do.
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // 通知回调
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainUpgradeLuaCallback, upgradeInfo.toString());
                                // 释放回调起引用计数作用，加了也没什么负面作用
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(MainUpgradeLuaCallback);


                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The overload that takes a ready PayInfo; the string overload below builds one and then
     * delegates here.
     */
    public static void StartPayWithGUI(final PayInfo payInfo, int luaCallback) {
        // Set here as well as in the string overload, because this overload can also be called
        // directly.
        PayResultLuaCallback = luaCallback;
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payInfo is captured by the runnable and read on the UI thread after this
                // method returns.
                PlatformImpl.StartPayWithGUI(payInfo, new IPayHandler() {
                    @Override
                    public void Callback(PayResultInfo payResultInfo) {
                        final String luaArgStr = payResultInfo.toString();
                        Log.i("GSDKJNI", "返回给Lua的支付信息:" + luaArgStr);
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PayResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(PayResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 开始支付GUI流程，这里不能直接传入json，需要经过一次转化
     */
    public static void StartPayWithGUI(String payInfoJsonStr, final String parameter, int luaCallback) {
        // The handle is stored before parsing, so on a JSON error this method returns without
        // starting payment, after calling Lua with a Failed result and releasing the handle.
        PayResultLuaCallback = luaCallback;
        //开始从json转化为PayInfo.的逻辑
        final PayInfo payInfo = new PayInfo();
        // nextValue reads just the first JSON value from the string.
        final JSONTokener jsonTokener = new JSONTokener(payInfoJsonStr);
        JSONObject jsonObject = null;
        try {

            // The cast assumes the top-level JSON value is an object; a JSON array or scalar
            // throws ClassCastException. An empty string makes nextValue throw JSONException. Both
            // are handled below.
            jsonObject = (JSONObject) jsonTokener.nextValue();
            // Each key is copied only when present, so missing keys keep PayInfo's defaults. For
            // example, {"PropName":"Gem","PriceInCurrency":600} sets only those two fields.
            if (jsonObject.has("PropName"))
                payInfo.PropName = jsonObject.getString("PropName");
            // getLong throws JSONException for a value that is not numeric, and that is handled by
            // the same catch as a parse error.
            if (jsonObject.has("PriceInCurrency"))
                payInfo.PriceInCurrency = jsonObject.getLong("PriceInCurrency");
            if (jsonObject.has("PropID"))
                payInfo.PropID = jsonObject.getString("PropID");
            if (jsonObject.has("ExchangeRate"))
                payInfo.ExchangeRate = jsonObject.getLong("ExchangeRate");
            if (jsonObject.has("UserID"))
                payInfo.UserID = jsonObject.getString("UserID");
            if (jsonObject.has("UserAccount"))
                payInfo.UserAccount = jsonObject.getString("UserAccount");
            if (jsonObject.has("ServerID"))
                payInfo.ServerID = jsonObject.getString("ServerID");
            if (jsonObject.has("PropDesc"))
                payInfo.PropDesc = jsonObject.getString("PropDesc");
            if (jsonObject.has("CallbackExtraInfo"))
                payInfo.CallbackExtraInfo = jsonObject.getString("CallbackExtraInfo");
        } catch (JSONException | ClassCastException e) {
            // The Lua side receives the exception message and stack trace in the result's
            // InternalErrorStr field, which makes the failure visible to the game.
            final String jsonErrorMsg = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
            Log.e("GSDKJNI", "JSON错误: " + jsonErrorMsg);
            PayResultInfo payResultInfo = new PayResultInfo();
            payResultInfo.InternalErrorStr = jsonErrorMsg;
            // On this error path Lua is called directly on the calling thread, not through
            // runOnGLThread.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PayResultLuaCallback, payResultInfo.toString());
            Cocos2dxLuaJavaBridge.releaseLuaFunction(PayResultLuaCallback);
            return;
        }
        Log.i("PlatformJNO", "构建PayInfo:" + payInfo.toString());

        // The parsed PayInfo is then passed to the overload above, which stores the same handle
        // again before starting the GUI.
        StartPayWithGUI(payInfo, luaCallback);
    }

    /**
     * 开始注册操作
     * luaCallback 接口声明:
     * void function (registResultInfo)
     */
    public static void StartRegistWithGUI(int luaCallback) {

        //注册回调id
        RegistResultLuaCallback = luaCallback;

        // The same store, UI-hop, GL-callback and release pattern as the bind flow.
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartRegistWithGUI(new IRegistHandler() {
                    @Override
                    public void Callback(final RegistResultInfo registResultInfo) {
                        final String luaArgStr = registResultInfo.toString();

                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(RegistResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(RegistResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 开始找回密码操作
     * luaCallback接口声明:
     * void function (restorePassResultInfo)
     */
    public static void StartRestorePassWithGUI(int luaCallback) {
        //注册回调id
        RestorePassResultLuaCallback = luaCallback;


        // Same pattern. Note that the log line inside the GL runnable reuses the change-password
        // message text.
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.StartRestorePassWithGUI(new IRestorePassHandler() {
                    @Override
                    public void Callback(final RestorePassResultInfo info) {
                        final String luaArgStr = info.toString();
                        Activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //执行回调
                                Log.i(tag, "执行修改密码回调");
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(RestorePassResultLuaCallback, luaArgStr);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(RestorePassResultLuaCallback);
                            }
                        });
                    }
                });
            }
        });


    }


    /**
     * 提交用户相关的统计信息
     *
     * @param analyticInfoJson
     */
    public static void SubmitAccountAnalyticInfo(String analyticInfoJson) {

        Log.i("GSDKJNI", "SubmitAccountAnalyticInfo(jsonStr) called");
        // The JSON string is passed through unparsed; any validation is up to the platform.
        PlatformImpl.SubmitAccountAnalyticInfo(analyticInfoJson);
    }

    //endregion

}
