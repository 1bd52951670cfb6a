/*
 * Robolectric tests that launch the Projects activity and check what it wires up. After a normal
 * launch, GSDK mode is on, and the activity, the GL view and the Platform instance sit in the
 * static fields of Platform, GSDKJNI, playvideo, AnalyticsJNI and TestinJNI. Each activity
 * lifecycle step reaches Platform in order. The static showToast and TrailEnd calls show a toast
 * and start a service.
 */
package com.garreren.projects;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.platformWrap.Platform;
import com.yougu.game.util.AnalyticsJNI;
import com.yougu.game.util.TestinJNI;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    @Test
    public void startsInGsdkMode() throws Exception {
        // Robolectric builds the application class that the manifest names, so this fails if the
        // manifest stops naming GameApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // launch() starts the local game servers, runs the activity through setup() and idles the
        // main looper, so everything the launch posted has run before the checks.
        Projects projects = TestHost.launch().get();

        assertTrue(projects.UseGSDK());
        assertSame(projects, Platform.Instance().MainActivity);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), Platform.Instance().MainView);
        assertSame(Platform.Instance(), GSDKJNI.PlatformImpl);
        assertSame(projects, GSDKJNI.Activity);
        assertSame(projects, playvideo.activity);
        assertSame(projects, AnalyticsJNI.activity);
        assertSame(projects, TestinJNI.activity);
        // These exact strings must match what AppNativeInterface reports in the test build, so
        // changing the app's version or channel breaks this check.
        assertEquals("1.0.0", AppNativeInterface.GetAppVersion());
        assertEquals("sim", AppNativeInterface.GetAppChannelName());
    }

    @Test
    public void lifecycleReachesThePlatform() throws Exception {
        // The servers are started by hand here because the activity is only created, not set up,
        // before its Platform is swapped.
        TestHost.startServers();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garreren.projects");
        ActivityController<Projects> controller = Robolectric.buildActivity(Projects.class, launcher).create();
        // The spy replaces the private platform field after create() but before start(). Platform
        // calls made during create are not verified, and a rename of that field makes
        // getDeclaredField throw.
        Platform platform = spy(Platform.Instance());
        Field field = Projects.class.getDeclaredField("platform");
        field.setAccessible(true);
        field.set(controller.get(), platform);
        Intent data = new Intent("data");
        // Each controller step should produce the Platform call verified below. The test expects
        // restart() to also run onStart, which gives the second OnGameStarted before the next
        // resume().
        controller.start().resume().pause().stop().restart().resume().newIntent(data);
        // This is called directly with arbitrary codes 7 and 8 so the verification can match the
        // exact arguments.
        controller.get().onActivityResult(7, 8, data);
        controller.pause().stop().destroy();

        // Each in-order verify must match a call that comes after the previously verified one. So
        // the repeated OnGameStarted, OnResume, OnPause and OnMainActivityStop refer to the first
        // and then the second occurrence.
        InOrder order = inOrder(platform);
        order.verify(platform).OnGameStarted();
        order.verify(platform).OnResume();
        order.verify(platform).OnPause();
        order.verify(platform).OnMainActivityStop();
        order.verify(platform).OnRestart();
        order.verify(platform).OnGameStarted();
        order.verify(platform).OnResume();
        order.verify(platform).OnNewIntent(data);
        order.verify(platform).OnActivityResult(7, 8, data);
        order.verify(platform).OnPause();
        order.verify(platform).OnMainActivityStop();
        order.verify(platform).OnMainActivityDestroy();
    }

    @Test
    public void toastAndTrailEnd() throws Exception {
        Projects projects = TestHost.launch().get();
        // ShadowToast keeps the text of the last toast shown, so the test needs no view lookup.
        Projects.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Projects.TrailEnd();
        // The activity's shadow queues each service start, and this takes the oldest one.
        Intent service = shadowOf(projects).getNextStartedService();
        assertEquals("com.excelliance.open.NEXT_CHAPTER", service.getAction());
        assertEquals("com.garreren.projects", service.getPackage());
    }
}
