/*
 * Stand-in for the crash-report service's TestinJNI: it keeps the activity and logs that the service started.
 */
package com.yougu.game.util;

import android.app.Activity;
import android.util.Log;

public class TestinJNI {
    public static Activity activity;

    public static void Initialize(Activity act) {
        activity = act;
        Log.i("TestinJNI", "started");
    }
}
