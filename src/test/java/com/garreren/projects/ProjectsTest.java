package com.garreren.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.platformWrap.Platform;
import com.yougu.game.util.AnalyticsJNI;
import com.yougu.game.util.TestinJNI;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    @Test
    public void startsInGsdkMode() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        Projects projects = TestHost.launch().get();

        assertTrue(projects.UseGSDK());
        assertSame(projects, Platform.Instance().MainActivity);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), Platform.Instance().MainView);
        assertSame(Platform.Instance(), GSDKJNI.PlatformImpl);
        assertSame(projects, GSDKJNI.Activity);
        assertSame(projects, playvideo.activity);
        assertSame(projects, AnalyticsJNI.activity);
        assertSame(projects, TestinJNI.activity);
        assertEquals("1.0.0", AppNativeInterface.GetAppVersion());
        assertEquals("sim", AppNativeInterface.GetAppChannelName());
    }
}
