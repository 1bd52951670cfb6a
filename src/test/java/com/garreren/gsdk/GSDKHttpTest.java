/*
 * Robolectric tests that drive the SDK's network paths against the shared GameServers state:
 * server time sync, main-version upgrade, login verification, order creation and checking, balance
 * lookup and failure reporting. Each test sets a status code and body under a request path in
 * GameServers.Answers to force that reply, or fills Files, Balance or UpgradeConfig, then calls
 * the SDK and inspects the result. Callback-style SDK calls are wrapped by helpers that collect
 * results into a list and await the first one. restore() resets the shared static fields after
 * every test so a forced error does not leak into the next one.
 */
package com.garreren.gsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.garreren.projects.TestHost.upgradeConfig;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garreren.base.util.CryptoUtil;
import com.garreren.gsdk.core.account.AccountProviderBase;
import com.garreren.gsdk.core.account.login.ELoginResultStatus;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.verifyAccount.VerifyAccountInfo;
import com.garreren.gsdk.core.mainUpgrade.EMainUpgradeStatus;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.checkOrder.CheckOrderResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ECheckOrderResultStatus;
import com.garreren.gsdk.core.pay.getBalance.GetBalanceInfo;
import com.garreren.gsdk.core.pay.getOrder.EGetOrderStatus;
import com.garreren.gsdk.core.pay.getOrder.GetOrderInfo;
import com.garreren.gsdk.platformWrap.Platform;
import com.garreren.gsdk.platformWrap.SimPayProvider;
import com.garreren.projects.Projects;
import com.garreren.projects.TestHost;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class GSDKHttpTest {
    /**
     * Captured once when the class loads, so restore() can put back the default upgrade config
     * after tests replace it.
     */
    private static final String UPGRADE_CONFIG = GameServers.UpgradeConfig;
    private static final String APK_URL = "http://api.gsdk.example/files/upgrade.apk";

    /**
     * Reports is not cleared here, so later tests that look for a report count only the entries
     * added after they start.
     */
    @After
    public void restore() {
        GameServers.UpgradeConfig = UPGRADE_CONFIG;
        GameServers.Balance = 0;
        GameServers.Answers.clear();
        GameServers.Files.clear();
    }

    /**
     * Epoch seconds, the same unit as the server timestamps, so the tests can compare the two with
     * a tolerance of a few seconds.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Clears any earlier result for this Lua handler id before starting, so the wait in
     * upgradeStatus cannot pick up an old result. removeIf is used because Released holds Integers
     * and List.remove(int) would remove by index instead. The request reports CurVersionCode 1, so
     * a config built with version 1 is not newer, and one built with version 2 is.
     */
    private static void upgrade(int lua, String config) {
        GameServers.UpgradeConfig = config;
        Cocos2dxLuaJavaBridge.Received.remove(lua);
        Cocos2dxLuaJavaBridge.Released.removeIf(id -> id == lua);
        GSDKJNI.StartMainVerUpgrade("{\"ChannelName\":\"sim\",\"CurVersionCode\":1}", lua);
    }

    /**
     * Besides reading Status from the first message, this asserts that the handler was released,
     * so every upgrade outcome must free its Lua callback.
     */
    private static int upgradeStatus(int lua) throws Exception {
        TestHost.await(() -> Cocos2dxLuaJavaBridge.Received.containsKey(lua));
        assertTrue(Cocos2dxLuaJavaBridge.Released.contains(lua));
        return new JSONObject(Cocos2dxLuaJavaBridge.Received.get(lua).get(0)).getInt("Status");
    }

    private static PayInfo payInfo() {
        PayInfo p = new PayInfo();
        p.UserID = "u1";
        p.PropID = "p1";
        p.PropName = "Gold";
        p.PropDesc = "gold";
        p.ServerID = "s1";
        p.PriceInCurrency = 6;
        return p;
    }

    /**
     * ext may be null, as several tests pass, and the request must still be sent.
     */
    private static GetOrderInfo getOrder(Map<String, String> ext) throws Exception {
        List<GetOrderInfo> r = new ArrayList<>();
        Platform.Instance().PayProviderImpl.StartGetOrder(payInfo(), ext, r::add);
        TestHost.await(() -> !r.isEmpty());
        return r.get(0);
    }

    private static CheckOrderResultInfo checkOrder(String id) throws Exception {
        List<CheckOrderResultInfo> r = new ArrayList<>();
        Platform.Instance().PayProviderImpl.StartCheckOrder(id, r::add);
        TestHost.await(() -> !r.isEmpty());
        return r.get(0);
    }

    private static GetBalanceInfo getBalance() throws Exception {
        List<GetBalanceInfo> r = new ArrayList<>();
        Platform.Instance().PayProviderImpl.StartGetBalance(payInfo(), new HashMap<>(), r::add);
        TestHost.await(() -> !r.isEmpty());
        return r.get(0);
    }

    /**
     * Each round re-initializes the platform so it fetches the timestamp again. A valid future
     * value (now + 100000) must be adopted within 5 seconds. "noon", and a number too large for a
     * long (above 9223372036854775807), must fall back to the local clock. The far value sits
     * between the bad bodies, so each fallback is shown to reset the clock and not keep the last
     * good server time.
     */
    @Test
    public void serverTimeFollowsServerClockAndFallsBackToLocal() throws Exception {
        Projects app = TestHost.launch().get();
        Platform p = Platform.Instance();
        String far = String.valueOf(now() + 100000);
        for (String body : new String[]{far, "noon", far, "99999999999999999999"}) {
            GameServers.Answers.put("/api/gettimestamp", new Object[]{200, body});
            p.Initialize(app, p.MainView);
            TestHost.await(() -> Math.abs(p.GetServerTimeStamp() - (body.equals(far) ? Long.parseLong(far) : now())) <= 5);
        }
    }

    /**
     * Config version 1 equals CurVersionCode 1, so no upgrade is offered.
     */
    @Test
    public void upgradeReportsNoNewVersionUpToCurrentCode() throws Exception {
        TestHost.launch();
        upgrade(1901, upgradeConfig(1, APK_URL));
        assertEquals(EMainUpgradeStatus.NoNewVersion.getValue(), upgradeStatus(1901));
    }

    /**
     * Seed 1 makes the 20000 bytes the same on every run. The test expects Succeed, a progress
     * dialog that reaches 100 and closes, and a byte-for-byte copy in the files dir. It also
     * expects no toast and no started activity, so these random bytes do not lead to an install
     * screen.
     */
    @Test
    public void upgradeDownloadsHttpSourceButRefusesUnsignedInstall() throws Exception {
        Projects app = TestHost.launch().get();
        byte[] apk = new byte[20000];
        new Random(1).nextBytes(apk);
        GameServers.Files.put("upgrade.apk", apk);
        upgrade(1902, upgradeConfig(2, APK_URL));
        assertEquals(EMainUpgradeStatus.Succeed.getValue(), upgradeStatus(1902));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestHost.await(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "upgrade.apk").toPath()));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upgradeOpensFirstHandledLink() throws Exception {
        Projects app = TestHost.launch().get();
        String link = "market://details?id=com.garreren.projects";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
        upgrade(1903, upgradeConfig(2, "nohandler://x", link));
        assertEquals(EMainUpgradeStatus.Succeed.getValue(), upgradeStatus(1903));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A config with no sources first shows an alert and sends nothing to Lua. SourceListEmpty only
     * arrives after the positive button is pressed.
     */
    @Test
    public void upgradeErrorBranches() throws Exception {
        TestHost.launch();
        upgrade(1904, upgradeConfig(2));
        TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(Cocos2dxLuaJavaBridge.Received.containsKey(1904));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(EMainUpgradeStatus.SourceListEmpty.getValue(), upgradeStatus(1904));

        // A source list whose only link has no handler ends in Failed.
        upgrade(1905, upgradeConfig(2, "nohandler://x"));
        assertEquals(EMainUpgradeStatus.Failed.getValue(), upgradeStatus(1905));

        // A reply with status false maps to PHPError.
        upgrade(1906, "{\"status\":false,\"data\":\"closed\"}");
        assertEquals(EMainUpgradeStatus.PHPError.getValue(), upgradeStatus(1906));

        // An HTTP 500 on the config fetch gives ServerError and files a report whose uri is the
        // https form of the request. Reports is copied before streaming because entries may be
        // added while the check runs.
        GameServers.Answers.put("/api/getupgradeconfig", new Object[]{500, "down"});
        upgrade(1907, upgradeConfig(2, APK_URL));
        assertEquals(EMainUpgradeStatus.ServerError.getValue(), upgradeStatus(1907));
        TestHost.await(() -> new ArrayList<>(GameServers.Reports).stream()
                .anyMatch(r -> r.get("uri").startsWith("https://api.gsdk.example/api/getupgradeconfig?")));

        // Drops the forced 500 so the next config fetch succeeds again.
        GameServers.Answers.clear();
        // "http//bad" lacks the colon. Lua still gets Succeed, and the download then fails later
        // with a MalformedURLException toast, so the status is sent before the download completes.
        upgrade(1908, upgradeConfig(2, "http//bad"));
        assertEquals(EMainUpgradeStatus.Succeed.getValue(), upgradeStatus(1908));
        TestHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: java.net.MalformedURLException"));
    }

    /**
     * The auth URL field is private, so reflection copies the value from AppInfoBundle into it.
     * The finally block restores the old value because the Platform instance is shared between
     * tests. The first call must hit /login/auth/sim with cid=1 and platformId=-1. It must also
     * give a non-empty token that appears both in the verify callback and in ExtraJson, plus a
     * ServerTime within 5 seconds of now.
     */
    @Test
    public void accountVerificationTurnsServerAnswerIntoLogin() throws Exception {
        TestHost.launch();
        AccountProviderBase acc = (AccountProviderBase) Platform.Instance().AccountProvider;
        Field url = AccountProviderBase.class.getDeclaredField("GSDK_GameLoginAuthURL");
        url.setAccessible(true);
        Object old = url.get(acc);
        url.set(acc, Platform.Instance().AppInfoBundle.getString("GSDK_GameLoginAuthURL"));
        try {
            List<VerifyAccountInfo> verified = new ArrayList<>();
            List<LoginResultInfo> r = new ArrayList<>();
            acc.DefaultPlatformLoginSucceedProcess("u42", "sess", verified::add, r::add);
            TestHost.await(() -> !r.isEmpty());
            assertTrue(GameServers.LastRequest, GameServers.LastRequest.contains("/login/auth/sim?cid=1&uid=u42&session=sess&platformId=-1"));
            assertEquals(ELoginResultStatus.Succeed, r.get(0).Status);
            assertEquals("u42", r.get(0).AccountInfo.UID);
            assertEquals(1, verified.size());
            assertEquals(verified.get(0).Token, r.get(0).AccountInfo.ExtraJson.getString("Token"));
            assertFalse(verified.get(0).Token.isEmpty());
            assertTrue(Math.abs(r.get(0).AccountInfo.ExtraJson.getLong("ServerTime") - now()) <= 5);

            r.clear();
            // A UID full of query-reserved characters must come back unchanged, so the uid and
            // session survive being put into the request.
            acc.DefaultPlatformLoginSucceedProcess("a+b/c=d&e", "s+/=&", verified::add, r::add);
            TestHost.await(() -> !r.isEmpty());
            assertEquals("a+b/c=d&e", r.get(0).AccountInfo.UID);

            GameServers.Answers.put("/login/auth/sim", new Object[]{200, "{\"status\":3,\"data\":\"bad session\"}"});
            r.clear();
            acc.DefaultPlatformLoginSucceedProcess("u42", "sess", verified::add, r::add);
            TestHost.await(() -> !r.isEmpty());
            assertEquals(ELoginResultStatus.VerifyFailed, r.get(0).Status);
            assertEquals("bad session", r.get(0).ErrorMsg);

            // The JSON-array body also gives VerifyFailed. verified stays at 2 (one from each
            // earlier success), which shows that failed verifications never call the verify
            // handler.
            GameServers.Answers.put("/login/auth/sim", new Object[]{200, "[\"down\"]"});
            r.clear();
            acc.DefaultPlatformLoginSucceedProcess("u42", "sess", verified::add, r::add);
            TestHost.await(() -> !r.isEmpty());
            assertEquals(ELoginResultStatus.VerifyFailed, r.get(0).Status);
            assertEquals(2, verified.size());
        } finally {
            url.set(acc, old);
        }
    }

    /**
     * An empty CheckOrderURL or an empty CheckOrderKey each gives InternalError. The saved URL and
     * key are put back in finally.
     */
    @Test
    public void checkOrderNeedsConfigAndTellsPaidFromUnpaid() throws Exception {
        TestHost.launch();
        SimPayProvider pay = Platform.Instance().PayProviderImpl;
        String url = pay.CheckOrderURL, key = pay.CheckOrderKey;
        try {
            pay.CheckOrderURL = "";
            pay.CheckOrderKey = "k";
            assertEquals(ECheckOrderResultStatus.InternalError, checkOrder("1").Status);
            pay.CheckOrderURL = "http://api.gsdk.example/pay/check";
            pay.CheckOrderKey = "";
            assertEquals(ECheckOrderResultStatus.InternalError, checkOrder("1").Status);
            pay.CheckOrderKey = "k";
            // A real order from /pay/create is needed for Paid, while an unknown id such as "1"
            // gives Unpaid.
            String order = getOrder(null).Order;
            assertEquals(ECheckOrderResultStatus.Paid, checkOrder(order).Status);
            // The provider chooses time itself, so it is read back from the logged request. The
            // token must be MD5 of order + time + key. For example, order "12", time "100" and key
            // "k" sign "12100k".
            String time = GameServers.LastRequest.replaceAll(".*&time=(\\d+).*", "$1");
            assertTrue(GameServers.LastRequest, GameServers.LastRequest.endsWith("/pay/check?orderid=" + order
                    + "&time=" + time + "&token=" + CryptoUtil.MD5(order + time + "k")));
            assertEquals(ECheckOrderResultStatus.Unpaid, checkOrder("1").Status);
            GameServers.Answers.put("/pay/check", new Object[]{200, "[1]"});
            assertEquals(ECheckOrderResultStatus.JsonError, checkOrder("1").Status);
        } finally {
            pay.CheckOrderURL = url;
            pay.CheckOrderKey = key;
        }
    }

    /**
     * Entries in ext must appear as query parameters of /pay/create.
     */
    @Test
    public void getOrderReturnsServerOrderAndPlatformFields() throws Exception {
        TestHost.launch();
        Map<String, String> ext = new HashMap<>();
        ext.put("zone", "9");
        GetOrderInfo o = getOrder(ext);
        assertTrue(GameServers.LastRequest, GameServers.LastRequest.contains("/pay/create?") && GameServers.LastRequest.contains("zone=9"));
        assertEquals(EGetOrderStatus.Succeed, o.Status);
        assertTrue(o.Order, o.Order.matches("\\d+"));

        // A numeric orderid 7 must come back as the string "7", and pSign and pOrder map to
        // PlatformSign and PlatformOrder.
        GameServers.Answers.put("/pay/create", new Object[]{200, "{\"status\":1,\"data\":{\"orderid\":7,\"pSign\":\"s\",\"pOrder\":\"o\"}}"});
        o = getOrder(null);
        assertEquals(EGetOrderStatus.Succeed, o.Status);
        assertEquals("7", o.Order);
        assertEquals("s", o.PlatformSign);
        assertEquals("o", o.PlatformOrder);

        // A non-success status with no data gives ServerError, and the server status (4) is kept
        // as InternalErrorCode.
        GameServers.Answers.put("/pay/create", new Object[]{200, "{\"status\":4}"});
        o = getOrder(null);
        assertEquals(EGetOrderStatus.ServerError, o.Status);
        assertEquals(4, o.InternalErrorCode);

        GameServers.Answers.put("/pay/create", new Object[]{200, "[1]"});
        assertEquals(EGetOrderStatus.JSONError, getOrder(null).Status);
    }

    /**
     * Balance results reuse the EGetOrderStatus values.
     */
    @Test
    public void getBalanceReturnsServerBalance() throws Exception {
        TestHost.launch();
        GameServers.Balance = 321;
        GetBalanceInfo b = getBalance();
        assertEquals(EGetOrderStatus.Succeed, b.Status);
        assertEquals(321, b.balance);
        GameServers.Answers.put("/pay/tencentBalance", new Object[]{200, "[1]"});
        assertEquals(EGetOrderStatus.JSONError, getBalance().Status);
    }

    @Test
    public void failedGsdkRequestIsReported() throws Exception {
        TestHost.launch();
        // Reports accumulates across tests, so only entries past this index belong to this
        // request.
        int seen = GameServers.Reports.size();
        GameServers.Answers.put("/pay/tencentBalance", new Object[]{500, "down"});
        assertEquals(EGetOrderStatus.ServerError, getBalance().Status);
        TestHost.await(() -> {
            // The list is locked because subList is a view, and iterating it while entries are
            // added elsewhere could fail. The report must carry gid "12", the device's Android id
            // as uid, and the https URI of the failed balance call.
            synchronized (GameServers.Reports) {
                for (Map<String, String> r : GameServers.Reports.subList(seen, GameServers.Reports.size()))
                    if ("12".equals(r.get("gid")) && TestHost.ANDROID_ID.equals(r.get("uid"))
                            && r.get("uri").startsWith("https://api.gsdk.game.example/pay/tencentBalance?")) return true;
            }
            return false;
        });
    }
}
