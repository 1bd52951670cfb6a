/*
 * Runs the base library under Robolectric: web pages are built through WebPageActivity and read
 * back from their WebView shadows, timers are advanced with the main looper's shadow, and network
 * cases go to the servers TestHost starts, whose GameServers fields set answers, block hosts and
 * record the last request and decoded reports. The default exception handler and the blocked hosts
 * are put back in finally blocks.
 */
package com.garreren.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.garreren.base.activity.WebPageActivity;
import com.garreren.base.control.TimedButton;
import com.garreren.base.util.*;
import com.garreren.projects.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * newIntent takes the HTML before the POST flag, the reverse of NewInstance's order; setup()
     * runs the activity up to resumed so the fragment's view exists.
     */
    private WebPageActivity page(String url, String param, String html, boolean post) {
        return Robolectric.buildActivity(WebPageActivity.class, WebPageActivity.newIntent(app, url, param, html, post)).setup().get();
    }

    private ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void webPageLoadsGetPostHtmlAndHandlesBack() {
        WebPageActivity get = page("http://web.example/p", "a=1&b=2", null, false);
        // No "?" in the URL gives "?" then the parameters; an existing query gets "&" instead.
        assertEquals("http://web.example/p?a=1&b=2", web(get).getLastLoadedUrl());
        assertEquals("http://web.example/p?x=0&a=1", web(page("http://web.example/p?x=0", "a=1", null, false)).getLastLoadedUrl());
        ShadowWebView html = web(page("http://web.example/p", "a=1", "<b>hi</b>", false));
        // HTML wins over the URL and parameters also passed, so no URL is loaded.
        assertNull(html.getLastLoadedUrl());
        assertEquals("<b>hi</b>", html.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", html.getLastLoadDataWithBaseURL().mimeType);

        // With two history entries the first back goes back without finishing; the second, with no
        // history left, finishes the activity and goBack stays at one call.
        web(get).pushEntryToHistory("http://web.example/1");
        web(get).pushEntryToHistory("http://web.example/2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(get.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(get).getGoBackInvocations());
        assertFalse(get.isFinishing());
        assertTrue(get.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(get).getGoBackInvocations());
        assertTrue(get.isFinishing());
    }

    /**
     * Replaces postUrl to record the URL and body as one space-joined string in a static field
     * that webPagePosts reads.
     */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + " " + new String(postData);
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void webPagePosts() {
        ShadowWebView post = web(page("http://web.example/p", "a=1", null, true));
        assertEquals("http://web.example/p a=1", PostRecordingWebView.posted);
        assertNull(post.getLastLoadedUrl());
    }

    @Test
    public void timedButtonCountsDownSixtySeconds() throws Exception {
        TimedButton b = new TimedButton(app);
        b.SetTimeUpText("again");
        b.StartTimer();
        ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        looper.idle();
        assertFalse(b.isEnabled());
        // Right after StartTimer the button is disabled and shows the full 60 seconds.
        assertEquals("60秒", b.getText().toString());
        Field start = TimedButton.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // Moving the private startTime back 12.4 s replaces real waiting; after 0.5 s more of
        // looper time the expected label is 48秒.
        start.setLong(b, start.getLong(b) - 12400);
        looper.idleFor(Duration.ofMillis(500));
        assertEquals("48秒", b.getText().toString());
        assertFalse(b.isEnabled());
        // Another 48 s puts the total past 60 s, so the button is enabled with the time-up text,
        // which later ticks leave unchanged.
        start.setLong(b, start.getLong(b) - 48000);
        looper.idleFor(Duration.ofMillis(500));
        assertTrue(b.isEnabled());
        assertEquals("again", b.getText().toString());
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals("again", b.getText().toString());
    }

    @Test
    public void utilities() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoUtil.MD5(""));
        assertEquals("0055469cab30606fa4b3d3ea76657de1", CryptoUtil.MD5("a269"));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("d", null);
        m.put("b", "x y");
        m.put("e", "&=");
        m.put("c", "");
        m.put("a", "1");
        // Keys come out sorted whatever the insertion order, null and empty values both give
        // "key=", and values are form-encoded: space becomes "+", while "&" and "=" become %26 and
        // %3D.
        assertEquals("a=1&b=x+y&c=&d=&e=%26%3D", CryptoUtil.UrlArgMapToSortString(m));
        m.remove("d");
        // The values-only form joins values in key order with no separator or encoding: "1", "x
        // y", c's empty value and "&=" give "1x y&=".
        assertEquals("1x y&=", CryptoUtil.UrlArgMapValuesToSortString(m));

        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> got = new ArrayList<>();
        try {
            // Setting a recording handler first shows that the installed handler passes a crash on
            // to the handler it replaced.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> got.add(e));
            GlobalExceptionHandler.RegisterGlobalExceptionHandler();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            GlobalExceptionHandler.RegisterGlobalExceptionHandler();
            // Registering again leaves the same handler, so it does not wrap itself.
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("crash");
            installed.uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), got);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        Activity a1 = Robolectric.buildActivity(Activity.class).get(), a2 = Robolectric.buildActivity(Activity.class).get();
        DebugUtil.DebugActivityLifeCycle(a1, "onCreate");
        DebugUtil.DebugActivityLifeCycle(a1, "onStart");
        DebugUtil.DebugActivityLifeCycle(a2, "onCreate");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DebugUtil");
        assertTrue(logs.get(0).msg.contains("EventCnt:1 Event:onCreate"));
        assertTrue(logs.get(1).msg.contains("EventCnt:2 Event:onStart"));
        // Event counts are kept per activity: a1 reaches 2 while a2 starts again at 1, told apart
        // by hash code.
        assertTrue(logs.get(2).msg.contains("Hash:" + a2.hashCode() + " EventCnt:1 Event:onCreate"));
    }

    private HttpResponseInfo get(String url, List<String> hosts, EStringFormat format) throws Exception {
        List<Object> calls = new ArrayList<>();
        // The error handler adds "error" and the result handler adds the info itself, which runs
        // second, so the info is the last entry.
        new HttpRequestAgent(app, HttpRequestAgent.RecommandDNSList, hosts, format, i -> calls.add("error"), calls::add).execute(url);
        TestHost.await(() -> calls.contains("error") ? calls.size() == 2 : calls.size() == 1);
        HttpResponseInfo info = (HttpResponseInfo) calls.get(calls.size() - 1);
        // Exactly one entry means Succeed; any other status must also have called the error
        // handler.
        assertEquals(info.Status == EHttpResponseStatus.Succeed ? 1 : 2, calls.size());
        return info;
    }

    @Test
    public void httpRequestAgentBranches() throws Exception {
        TestHost.startServers();
        String ts = "http://api.gsdk.example/api/gettimestamp";
        HttpResponseInfo ok = get(ts, null, EStringFormat.Integer);
        assertEquals(EHttpResponseStatus.Succeed, ok.Status);
        assertTrue(ok.Content.matches("\\d+"));
        GameServers.Answers.put("/base/500", new Object[]{500, "x"});
        GameServers.Answers.put("/base/json", new Object[]{200, "{\"a\":1}"});
        HttpResponseInfo not200 = get("http://api.gsdk.example/base/500", null, EStringFormat.NotSet);
        assertEquals(EHttpResponseStatus.HttpStatusNot200, not200.Status);
        assertEquals(500, not200.HttpStatusCode);
        // The digit-only timestamp body passes Integer but fails JSON, and the object body the
        // reverse.
        assertEquals(EHttpResponseStatus.UnexpectedResponseBodyFormat, get(ts, null, EStringFormat.JSON).Status);
        assertEquals(EHttpResponseStatus.UnexpectedResponseBodyFormat, get("http://api.gsdk.example/base/json", null, EStringFormat.Integer).Status);
        assertEquals(EHttpResponseStatus.Succeed, get("http://api.gsdk.example/base/json", null, EStringFormat.JSON).Status);

        GameServers.UnreachableHosts.add("lost.gsdk.example");
        try {
            String lost = "http://lost.gsdk.example/api/gettimestamp";
            // With the host blocked, the listed address, whose leading space is trimmed, answers,
            // and the server sees the original host name rather than the address.
            assertEquals(EHttpResponseStatus.Succeed, get(lost, Arrays.asList(" 127.0.0.5"), EStringFormat.Integer).Status);
            assertEquals("GET lost.gsdk.example/api/gettimestamp", GameServers.LastRequest);
            assertEquals(EHttpResponseStatus.UnknownHost, get(lost, null, EStringFormat.Integer).Status);
        } finally {
            GameServers.UnreachableHosts.remove("lost.gsdk.example");
        }
    }

    @Test
    public void errorReportReachesReportServer() throws Exception {
        TestHost.startServers();
        int before = GameServers.Reports.size();
        GarrerenErrorReport.ReportHttpError(app, 7, "u 1", "1.0.0", "http://a.example/x?b=1&c=2", "{\"s\":5}");
        TestHost.await(() -> GameServers.Reports.size() > before);
        // Parameters are sent sorted by key and form-encoded, and the server decodes each back to
        // the value passed in.
        assertTrue(GameServers.LastRequest.endsWith("/ADA_LoginResult/push.php?gid=7&info=%7B%22s%22%3A5%7D"
                + "&status=0&swfver=1.0.0&uid=u+1&uri=http%3A%2F%2Fa.example%2Fx%3Fb%3D1%26c%3D2"));
        Map<String, String> r = GameServers.Reports.get(before);
        assertEquals("http://a.example/x?b=1&c=2", r.get("uri"));
        assertEquals("{\"s\":5}", r.get("info"));
        assertEquals("u 1", r.get("uid"));
        assertEquals("7", r.get("gid"));
    }
}
