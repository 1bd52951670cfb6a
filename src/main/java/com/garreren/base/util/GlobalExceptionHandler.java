/*
 * Installs a process-wide default handler for uncaught exceptions. The handler logs and prints the
 * throwable, then hands it to whichever default handler was in place before, or exits with status
 * 2 if there was none. The two register methods are independent copies, each with its own saved
 * handler and flag, so each installs at most once. If both run, the later one saves and chains to
 * the earlier one.
 */
package com.garreren.base.util;

import android.util.Log;

public class GlobalExceptionHandler {

    public static String TAG = GlobalExceptionHandler.class.getSimpleName();
    private static Thread.UncaughtExceptionHandler orgExceptionHandler;
    private static boolean registered = false;

    public static void RegisterGlobalExceptionHandler() {
        // Later calls do nothing, so the saved handler is never replaced by this class's own
        // handler.
        if (!registered) {
            Log.i(TAG, "RegisterGlobalExceptionHandler registered");
            registered = true;
            // This is saved before being replaced so that the earlier handler still runs after the
            // logging.
            orgExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    Log.e(TAG, "unhandled exception caughted!");
                    e.printStackTrace();

                    if (orgExceptionHandler != null) {
                        orgExceptionHandler.uncaughtException(thread, e);
                    } else {
                        System.exit(2); // kill off the crashed app
                    }
                }
            });
        }
    }

    private static Thread.UncaughtExceptionHandler orgExceptionHandler2;
    private static boolean registered2 = false;

    public static void RegisterGlobalExceptionHandler2() {
        if (!registered2) {
            Log.i(TAG, "RegisterGlobalExceptionHandler2 registered");
            registered2 = true;
            // If RegisterGlobalExceptionHandler ran first, this captures its handler, so a crash
            // is logged twice before it reaches the original handler.
            orgExceptionHandler2 = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    Log.e(TAG, "unhandled exception caughted!");
                    e.printStackTrace();

                    if (orgExceptionHandler2 != null) {
                        orgExceptionHandler2.uncaughtException(thread, e);
                    } else {
                        System.exit(2); // kill off the crashed app
                    }
                }
            });
        }
    }
}
