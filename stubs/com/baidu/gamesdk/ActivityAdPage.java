/*
 * Stand-in for Baidu's game SDK (a sign-in and payment service): the pause ad page. It records
 * each call in BDGameSDK.Events and keeps its listener so that a close can be fired.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    public static Listener LastListener;

    public ActivityAdPage(Activity activity, Listener listener) {
        LastListener = listener;
    }

    public void onPause() { BDGameSDK.Events.add("adPage.onPause"); }

    public void onResume() { BDGameSDK.Events.add("adPage.onResume"); }

    public void onStop() { BDGameSDK.Events.add("adPage.onStop"); }

    public void onDestroy() { BDGameSDK.Events.add("adPage.onDestroy"); }
}
