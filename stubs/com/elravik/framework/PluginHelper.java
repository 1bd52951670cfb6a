/*
 * Small working replacement for the ElraVik plug-in framework's (an outside SDK) PluginHelper.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class PluginHelper {
    public static void LogD(String tag, String msg) { Log.d(tag, msg); }

    public static void LogI(String tag, String msg) { Log.i(tag, msg); }

    public static void LogE(String tag, String msg) { Log.e(tag, msg); }

    public static void LogE(String tag, String msg, Exception e) { Log.e(tag, msg, e); }

    public static boolean getDebugModeStatus() {
        return (PluginWrapper.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getApplicationOrientation() {
        switch (((Activity) PluginWrapper.getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return "landscape";
            default:
                return "portrait";
        }
    }
}
