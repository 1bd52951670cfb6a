/*
 * Stand-in for Baidu's game SDK (a sign-in and payment service); nothing is rebuilt. It answers on
 * the main thread as the SDK does, keeps what it was told in Events and keeps its two listeners.
 * init answers 0 when it got an app id and key; login answers 0 with a uid and token it makes. A
 * test may set the code that the next init or login answers (login's -20 is a cancel).
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BDGameSDK {
    public static final List<String> Events = new ArrayList<String>();
    public static Integer NextInitCode;
    public static Integer NextLoginCode;
    public static BDGameSDKSetting Setting;
    public static IResponse<Void> SessionInvalidListener;
    public static IResponse<Void> ChangeAccountListener;
    private static String uid;
    private static String accessToken;
    private static int logins;

    private static void answer(final IResponse<Void> response, final int code, final String desc) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, desc, null);
            }
        });
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Events.add("init");
        Setting = setting;
        int code = setting.appId > 0 && setting.appKey != null && setting.appKey.length() > 0 ? 0 : -10;
        if (NextInitCode != null) {
            code = NextInitCode;
            NextInitCode = null;
        }
        answer(response, code, code == 0 ? "init success" : "init fail");
    }

    public static void login(IResponse<Void> response) {
        Events.add("login");
        int code = 0;
        if (NextLoginCode != null) {
            code = NextLoginCode;
            NextLoginCode = null;
        }
        if (code == 0) {
            logins++;
            uid = String.valueOf(100000 + logins);
            accessToken = UUID.randomUUID().toString();
        }
        answer(response, code, code == 0 ? "login success" : "login fail");
    }

    public static String getLoginUid() { return uid; }

    public static String getLoginAccessToken() { return accessToken; }

    public static boolean isSupportScreenRecord(Activity activity) { return false; }

    public static void oldDKSdkSetting(String appId, String appKey) { Events.add("oldDKSdkSetting " + appId); }

    public static void getAnnouncementInfo(Context context) { Events.add("getAnnouncementInfo"); }

    public static void onPause(Activity activity) { Events.add("onPause"); }

    public static void onResume(Activity activity) { Events.add("onResume"); }

    public static void showFloatView(Activity activity) { Events.add("showFloatView"); }

    public static void setSessionInvalidListener(IResponse<Void> listener) { SessionInvalidListener = listener; }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) { ChangeAccountListener = listener; }
}
