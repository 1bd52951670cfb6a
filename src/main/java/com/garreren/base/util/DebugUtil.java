/*
 * Counts lifecycle events for each activity in a static map keyed by hashCode, which only grows.
 * It logs the class, the hash, the running count and the event name at info level.
 */
package com.garreren.base.util;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DebugUtil {

    private static String tag = DebugUtil.class.getSimpleName();

    private static Map<Integer, Integer> activityLifeCycleCountMap = new HashMap<>();

    public static void DebugActivityLifeCycle(Activity activity, String event) {
        int hashCode = activity.hashCode();
        // The first event for a hash stores 1 and each later one adds 1, so a third call logs
        // EventCnt:3.
        int count = 1;
        if (activityLifeCycleCountMap.containsKey(hashCode)) {
            count = activityLifeCycleCountMap.get(hashCode);
            count++;
        }
        activityLifeCycleCountMap.put(hashCode, count);

        Log.i(tag, "DebugActivityLifeCycle " +
                "Activity:" + activity.getClass().getSimpleName() +
                " Hash:" + hashCode +
                " EventCnt:" + count +
                " Event:" + event);
    }
}
