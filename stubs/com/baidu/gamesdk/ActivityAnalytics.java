/*
 * Stand-in for Baidu's game SDK (a sign-in and payment service): activity analytics, recorded in
 * BDGameSDK.Events.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
    public ActivityAnalytics(Activity activity) {
    }

    public void onPause() { BDGameSDK.Events.add("analytics.onPause"); }

    public void onResume() { BDGameSDK.Events.add("analytics.onResume"); }
}
