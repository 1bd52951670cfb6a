package com.garreren.projects;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elravik.framework.IActivityCallback;
import com.elravik.framework.PluginWrapper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElraVikModeTest {

    private ActivityController<Projects> launchElraVik() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("GSDK_PlatformName");
        assertFalse(pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.containsKey("GSDK_PlatformName"));
        Field f = Projects.class.getDeclaredField("useGSDK");
        f.setAccessible(true);
        f.setBoolean(null, false);
        f = PluginWrapper.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        return TestHost.launch();
    }

    @Test
    public void startsInElraVikMode() throws Exception {
        Projects projects = launchElraVik().get();
        assertFalse(projects.UseGSDK());
        assertSame(projects, PluginWrapper.getContext());
        assertSame(Cocos2dxGLSurfaceView.getInstance(), PluginWrapper.getGLSurfaceView());
    }

    @Test
    public void lifecycleReachesPluginCallbacks() throws Exception {
        ActivityController<Projects> c = launchElraVik();
        List<String> got = new ArrayList<>();
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            public void onPause() { got.add("pause"); }
            public void onResume() { got.add("resume"); }
            public void onStop() { got.add("stop"); }
            public void onDestroy() { got.add("destroy"); }
            public void onRestart() { got.add("restart"); }
            public void onNewIntent(Intent i) { got.add("newIntent " + i.getAction()); }
            public void onActivityResult(int req, int res, Intent d) { got.add("result " + req + " " + res + " " + d.getAction()); }
        });
        c.pause().stop().restart().start().resume().newIntent(new Intent("n"));
        c.get().onActivityResult(5, -1, new Intent("r"));
        c.pause().stop().destroy();
        assertEquals(asList("pause", "stop", "restart", "resume", "newIntent n", "result 5 -1 r", "pause", "stop", "destroy"), got);
    }
}
