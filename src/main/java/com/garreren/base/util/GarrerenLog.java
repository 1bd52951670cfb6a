/*
 * Logging wrappers that write every message at error level. They write only while the public
 * static DEBUG flag, true by default, is set, so setting it false silences all three methods.
 */
package com.garreren.base.util;

import android.util.Log;

public class GarrerenLog {

    public static final String LOG_TAG = "GarrerenLog";

    public static boolean DEBUG = true;

    public static final void log(final String msg) {
        if (DEBUG == true)
            Log.e(LOG_TAG, msg);
    }

    public static final void log(String tag, String msg) {
        if (DEBUG == true)
            Log.e(tag, msg);
    }

    public static final void error(final String msg) {
        // Appending an empty string turns a null msg into the text "null".
        if (DEBUG == true)
            Log.e(GarrerenLog.LOG_TAG, msg + "");
    }
}
