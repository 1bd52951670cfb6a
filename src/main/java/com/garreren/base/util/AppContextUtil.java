/*
 * Reports whether an activity can still be used. It must be non-null and not finishing, and on API
 * 18 or later, where isDestroyed exists, it must not be destroyed.
 */
package com.garreren.base.util;

import android.app.Activity;
import android.os.Build;

public class AppContextUtil {
    public static boolean IsActivityValid(Activity activity) {
        boolean isDestroyed = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                isDestroyed = activity.isDestroyed();
            }
        }

        return activity != null
                && !isDestroyed
                && !activity.isFinishing();
    }
}
