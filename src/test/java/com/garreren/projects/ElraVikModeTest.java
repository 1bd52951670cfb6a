/*
 * Checks that the host activity, launched in ElraVik mode, runs without the GSDK and wires the
 * plugin framework to itself. It also checks that activity lifecycle events are forwarded to the
 * registered plugin callback in order.
 */
package com.garreren.projects;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import com.elravik.framework.IActivityCallback;
import com.elravik.framework.PluginWrapper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElraVikModeTest {

    /**
     * The plugin framework must hold this activity as its context and the same GL surface view
     * instance that Cocos2dx exposes.
     */
    @Test
    public void startsInElraVikMode() throws Exception {
        Projects projects = TestHost.launchElraVik().get();
        assertFalse(projects.UseGSDK());
        assertSame(projects, PluginWrapper.getContext());
        assertSame(Cocos2dxGLSurfaceView.getInstance(), PluginWrapper.getGLSurfaceView());
    }

    @Test
    public void lifecycleReachesPluginCallbacks() throws Exception {
        ActivityController<Projects> c = TestHost.launchElraVik();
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
        // IActivityCallback has no start hook, so start() adds nothing and the expected list goes
        // straight from "restart" to "resume".
        c.pause().stop().restart().start().resume().newIntent(new Intent("n"));
        // The result is delivered by calling the activity directly and must be forwarded with its
        // request code, result code and intent action.
        c.get().onActivityResult(5, -1, new Intent("r"));
        c.pause().stop().destroy();
        assertEquals(asList("pause", "stop", "restart", "resume", "newIntent n", "result 5 -1 r", "pause", "stop", "destroy"), got);
    }
}
