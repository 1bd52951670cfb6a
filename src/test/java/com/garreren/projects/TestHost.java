/*
 * Shared launch and wait helpers for the tests. startServers brings up the local GameServers,
 * points the HTTP agent's DNS list at loopback and fixes the device's ANDROID_ID. launch then
 * builds Projects from the app's launcher intent and drains the main looper. launchElraVik first
 * removes the GSDK_PlatformName meta-data and resets static state, then calls launch. await and
 * idle drive the paused main looper until a condition holds.
 */
package com.garreren.projects;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.elravik.framework.PluginWrapper;
import com.garreren.base.util.HttpRequestAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GameServers;

/** Runs the app as its host would: the stand-in servers, then Projects from the launcher intent. */
public class TestHost {
    /**
     * Writing a fixed ANDROID_ID into Settings.Secure gives the app the same device id on every
     * run.
     */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    public static void startServers() throws Exception {
        GameServers.start();
        // The app's HTTP agent resolves through this list, so requests go to the local GameServers
        // on 127.0.0.1.
        HttpRequestAgent.RecommandDNSList = Arrays.asList("127.0.0.1");
        GameServers.Answers.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    public static ActivityController<Projects> launch() throws Exception {
        startServers();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible in turn. The idle() after it
        // runs whatever those steps posted to the main looper.
        ActivityController<Projects> controller = Robolectric.buildActivity(Projects.class, launcher).setup();
        idle();
        return controller;
    }

    /** Launches Projects as a manifest without GSDK_PlatformName would: the ElraVik framework's build. */
    public static ActivityController<Projects> launchElraVik() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The meta-data is removed from the shadow's package info, and the assertion confirms that
        // PackageManager no longer reports it.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("GSDK_PlatformName");
        assertFalse(pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.containsKey("GSDK_PlatformName"));
        Field f = Projects.class.getDeclaredField("useGSDK");
        f.setAccessible(true);
        // useGSDK is static, so it is set to false here before launch. Clearing the static
        // callback list keeps plug-in callbacks registered by an earlier launch in the same JVM
        // from receiving this activity's lifecycle.
        f.setBoolean(null, false);
        f = PluginWrapper.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        return launch();
    }

    /** The game server's answer to the upgrade config request: that main version with those links. */
    public static String upgradeConfig(int version, String... urls) {
        StringBuilder list = new StringBuilder();
        // For example, upgradeConfig(5, "A", "B") gives
        // {"status":true,"data":{"version":5,"dataList":[{"url":"A"},{"url":"B"}]}}. The URLs are
        // not JSON-escaped.
        for (String u : urls) list.append(list.length() == 0 ? "" : ",").append("{\"url\":\"").append(u).append("\"}");
        return "{\"status\":true,\"data\":{\"version\":" + version + ",\"dataList\":[" + list + "]}}";
    }

    public static void idle() {
        // This runs every task currently due on the main looper, which does not run by itself
        // under Robolectric.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main (and GL) thread until the condition holds, for at most 20 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Between checks, the 10 ms sleep lets background threads progress, and the 20-second
        // limit is wall-clock time.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            Thread.sleep(10);
        }
    }
}
