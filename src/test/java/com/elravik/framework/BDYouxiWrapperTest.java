/*
 * Drives BDYouxiWrapper under Robolectric through BDGameSDK's static members: NextInitCode and
 * NextLoginCode choose outcomes, Events records SDK calls in order, and the stored listeners are
 * called directly. Results arrive in got through cb and in UserWrapper.ActionResults, so each test
 * compares ordered strings. setUp clears these static lists and the wrapper singleton, since they
 * would otherwise carry over from one test to the next.
 */
package com.elravik.framework;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.garreren.projects.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class BDYouxiWrapperTest {
    /**
     * Info keys that initSDK needs; initFailuresAndRetry shows that leaving out either makes it
     * return false with no callback.
     */
    private static final String ID = "BaiduGameAppId", KEY = "BaiduGameAppKey";
    private final List<String> got = new ArrayList<>();
    private final List<String> events = BDGameSDK.Events, results = UserWrapper.ActionResults;
    private final ILoginCallback cb = new ILoginCallback() {
        // Each callback is logged as "S" or "F" plus code and message, for example "F 5 login
        // fail".
        public void onSuccessed(int c, String m) { got.add("S " + c + " " + m); }
        public void onFailed(int c, String m) { got.add("F " + c + " " + m); }
    };
    private Activity act;
    private UserBDYouxi user;
    private BDYouxiWrapper w;

    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Before
    public void setUp() throws Exception {
        Field f = BDYouxiWrapper.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // Setting mInstance to null makes getInstance below build a fresh wrapper for each test.
        f.set(null, null);
        ((List<?>) field(PluginWrapper.class, null, "callbacks")).clear();
        events.clear();
        results.clear();
        BDGameSDK.NextInitCode = BDGameSDK.NextLoginCode = null;
        TestHost.startServers();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(act);
        user = new UserBDYouxi(act);
        w = BDYouxiWrapper.getInstance();
    }

    private boolean init(String... kv) {
        Hashtable<String, String> info = new Hashtable<>();
        // Arguments come as key/value pairs; an odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) info.put(kv[i], kv[i + 1]);
        boolean r = w.initSDK(act, info, user, cb);
        TestHost.idle();
        return r;
    }

    private Object setting(String name) throws Exception {
        return field(BDGameSDK.Setting.getClass(), BDGameSDK.Setting, name);
    }

    private void login() throws Exception {
        assertTrue(init(ID, "123", KEY, "k"));
        w.userLogin(act, cb);
        // "showFloatView" in Events is taken as the sign that login completed.
        TestHost.await(() -> events.contains("showFloatView"));
    }

    @Test
    public void initSdk() throws Exception {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Expected order: the DK id setting first, then init, then the announcement request that
        // the BDAnnouncement flag asks for.
        assertTrue(init(ID, "123", KEY, "k", "BDAnnouncement", "true", "BaiduDKGameAppId", "dk", "BaiduDKGameAppKey", "dkk"));
        assertEquals(asList("S 0 INIT_SUCCESS"), got);
        assertTrue(w.isInited());
        assertEquals(asList("oldDKSdkSetting dk", "init", "getAnnouncementInfo"), events);
        assertEquals(123, setting("appId"));
        assertEquals("k", setting("appKey"));
        // A sensor-landscape request on the activity shows up as LANDSCAPE; initFailuresAndRetry
        // gets PORTRAIT without it.
        assertEquals("LANDSCAPE", setting("orientation").toString());
        // A second initSDK after success returns true with no new SDK call or callback: Events
        // stays at 3 and got at 1.
        assertTrue(w.initSDK(act, new Hashtable<>(), new IAPOnlineBDYouxi(act), cb));
        TestHost.idle();
        assertEquals(3, events.size());
        assertEquals(1, got.size());
    }

    @Test
    public void initFailuresAndRetry() throws Exception {
        assertFalse(init(KEY, "k"));
        assertFalse(init(ID, "123"));
        assertFalse(w.isInited());
        BDGameSDK.NextInitCode = -1;
        init(ID, "123", KEY, "k");
        assertEquals(asList("F 1 INIT_FAIL"), got);
        assertFalse(w.isInited());
        // The debuggable flag makes the expected domain DEBUG; a DK id with no DK key adds no DK
        // event.
        act.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(init(ID, "7", KEY, "k", "BaiduDKGameAppId", "dk"));
        assertEquals(asList("F 1 INIT_FAIL", "S 0 INIT_SUCCESS"), got);
        assertTrue(w.isInited());
        assertEquals(asList("init", "init"), events);
        assertEquals("PORTRAIT", setting("orientation").toString());
        assertEquals("DEBUG", String.valueOf(setting("domain")));
    }

    @Test
    public void userLogin() throws Exception {
        login();
        String uid = BDGameSDK.getLoginUid();
        assertEquals(asList("S 0 INIT_SUCCESS", "S 2 " + uid), got);
        assertTrue(w.isLogined());
        assertEquals(uid, w.getUserID());
        // The access-token request carries the channel, plugin id 107 and the SDK's access token
        // as ext2.
        String req = GameServers.LastRequest;
        assertTrue(req, req.contains("/access_token") && req.contains("channel=bdyouxi")
                && req.contains("plugin_id=107") && req.contains("ext2=" + BDGameSDK.getLoginAccessToken()));
        assertEquals("107", w.getPluginId());
        assertEquals("3.7.2", w.getSDKVersion());
        assertEquals("2.2.2_3.7.2", w.getPluginVersion());
    }

    @Test
    public void loginFailuresAndToolBar() throws Exception {
        assertTrue(init(ID, "123", KEY, "k"));
        // Each row is a login code and a server answer: a String is a 200 body, an Integer an HTTP
        // status with body "x", null no answer; the rows map in order onto the five failures
        // asserted below.
        Object[][] cases = {{-20, null}, {-1, null}, {0, "{\"status\":\"fail\"}"}, {0, "not json"}, {0, 500}};
        for (Object[] c : cases) {
            GameServers.Answers.remove("/access_token");
            if (c[1] != null) GameServers.Answers.put("/access_token",
                    c[1] instanceof String ? new Object[]{200, c[1]} : new Object[]{c[1], "x"});
            BDGameSDK.NextLoginCode = (Integer) c[0];
            // Marking the wrapper logged in first lets assertFalse show that each failure clears
            // the flag; n makes the wait end at this case's callback.
            w.setLogined(true);
            int n = got.size();
            w.userLogin(act, cb);
            TestHost.await(() -> got.size() > n);
            assertFalse(w.isLogined());
        }
        assertEquals(asList("S 0 INIT_SUCCESS", "F 6 login cancel", "F 5 login fail", "F 5 status fail",
                "F 5 getAccessToken response error", "F 5 getAccessToken onError"), got);
        w.showToolBar();
        TestHost.idle();
        assertFalse(events.contains("showFloatView"));
    }

    @Test
    public void accountSwitchAndSessionInvalid() throws Exception {
        login();
        String uid = BDGameSDK.getLoginUid();
        // Code 0 fetches the token again and reports 15 with the uid; -20 reports a cancel and
        // keeps the login; -1 reports 16 with its message and logs out.
        BDGameSDK.ChangeAccountListener.onResponse(0, "ok", null);
        TestHost.await(() -> results.size() == 1);
        BDGameSDK.ChangeAccountListener.onResponse(-20, "cancel", null);
        assertTrue(w.isLogined());
        BDGameSDK.ChangeAccountListener.onResponse(-1, "bad", null);
        assertFalse(w.isLogined());
        // With a fail status from the server, a switch that the SDK reports as successful still
        // ends in 16.
        GameServers.Answers.put("/access_token", new Object[]{200, "{\"status\":\"fail\"}"});
        BDGameSDK.ChangeAccountListener.onResponse(0, "ok", null);
        TestHost.await(() -> results.size() == 4);
        w.setLogined(true);
        // Session code 1 changes nothing; code 0 logs out and reports 23001.
        BDGameSDK.SessionInvalidListener.onResponse(1, "x", null);
        assertTrue(w.isLogined());
        BDGameSDK.SessionInvalidListener.onResponse(0, "x", null);
        assertFalse(w.isLogined());
        assertEquals(asList("15 " + uid, "16 account switch cancel", "16 bad", "16 status fail",
                "23001 SESSION_INVALID"), results);
    }

    @Test
    public void activityCallbacks() throws Exception {
        assertTrue(init(ID, "123", KEY, "k"));
        events.clear();
        // Pause reaches the ad page, analytics and SDK in that order, resume reaches analytics
        // before the ad page, and stop and destroy reach only the ad page.
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        PluginWrapper.onStop();
        PluginWrapper.onDestroy();
        assertEquals(asList("adPage.onPause", "analytics.onPause", "onPause", "analytics.onResume",
                "adPage.onResume", "onResume", "adPage.onStop", "adPage.onDestroy"), events);
        // Closing the ad page reports action 11.
        ActivityAdPage.LastListener.onClose();
        assertEquals(asList("11 action pause page"), results);
    }
}
