/*
 * Stand-in for the analytics service's AnalyticsJNI: it keeps the activity and logs that the service started.
 */
package com.yougu.game.util;

import android.app.Activity;
import android.util.Log;

public class AnalyticsJNI {
    public static Activity activity;

    public static void Initialize(Activity act) {
        activity = act;
        Log.i("AnalyticsJNI", "started");
    }
}
