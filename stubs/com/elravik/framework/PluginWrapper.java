/*
 * Small working replacement for the ElraVik plug-in framework's (an outside SDK) PluginWrapper: it
 * holds the activity and the game view, and hands the activity's lifecycle to each plug-in's
 * registered callback.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static Context context;
    private static Handler mainThreadHandler;
    private static View glSurfaceView;
    private static final List<IActivityCallback> callbacks = new ArrayList<IActivityCallback>();

    public static void init(Context ctx) {
        context = ctx;
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() { return context; }

    public static void setGLSurfaceView(View view) { glSurfaceView = view; }

    public static View getGLSurfaceView() { return glSurfaceView; }

    public static void setActivityCallback(IActivityCallback callback) { callbacks.add(callback); }

    public static void runOnMainThread(Runnable runnable) { mainThreadHandler.post(runnable); }

    public static void onPause() { for (IActivityCallback c : callbacks) c.onPause(); }

    public static void onResume() { for (IActivityCallback c : callbacks) c.onResume(); }

    public static void onStop() { for (IActivityCallback c : callbacks) c.onStop(); }

    public static void onDestroy() { for (IActivityCallback c : callbacks) c.onDestroy(); }

    public static void onRestart() { for (IActivityCallback c : callbacks) c.onRestart(); }

    public static void onNewIntent(Intent intent) { for (IActivityCallback c : callbacks) c.onNewIntent(intent); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : callbacks) c.onActivityResult(requestCode, resultCode, data);
    }
}
