package com.garreren.projects;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.garreren.base.util.HttpRequestAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.GameServers;

/** Runs the app as its host would: the stand-in servers, then Projects from the launcher intent. */
public class TestHost {
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    public static void startServers() throws Exception {
        GameServers.start();
        HttpRequestAgent.RecommandDNSList = Arrays.asList("127.0.0.1");
        GameServers.Answers.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    public static ActivityController<Projects> launch() throws Exception {
        startServers();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<Projects> controller = Robolectric.buildActivity(Projects.class, launcher).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main (and GL) thread until the condition holds, for at most 20 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            Thread.sleep(10);
        }
    }
}
