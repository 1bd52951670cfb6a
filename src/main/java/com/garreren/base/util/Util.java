/*
 * Static helpers for string checks, device and package details, stack traces and JSON parsing,
 * keeping no state.
 */
package com.garreren.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Only null and the zero-length string count; a string of spaces is not empty.
     */
    public static boolean StringIsNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String GetAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String GetAPKVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String GetStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Throws JSONException when the text is not a JSON object, for example an array.
     */
    public static JSONObject StringToJSONObj(String str) throws JSONException {
        return new JSONObject(str);
    }
}
