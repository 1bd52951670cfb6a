/*
 * Robolectric tests of the static GSDKJNI entry points that Lua calls, on the simulated platform.
 * Results reach Lua through Cocos2dxLuaJavaBridge: Received maps each handler id to the messages
 * sent to it, and Released lists the ids that were freed. setUp launches the host activity and
 * clears both, so every test sees only its own callbacks. Tests that swap Platform's
 * AccountProvider or PayProviderImpl restore the original in finally, because the Platform
 * instance outlives the test.
 */
package com.garreren.gsdk;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.garreren.gsdk.core.account.AccountAnalyticInfo;
import com.garreren.gsdk.core.account.IAccountProvider;
import com.garreren.gsdk.core.account.login.ELoginResultStatus;
import com.garreren.gsdk.core.account.regist.IRegistHandler;
import com.garreren.gsdk.core.account.regist.RegistResultInfo;
import com.garreren.gsdk.core.device.EGetDeviceInfoStatus;
import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.platformWrap.Platform;
import com.garreren.gsdk.platformWrap.SimAccountProvider;
import com.garreren.gsdk.platformWrap.SimPayProvider;
import com.garreren.projects.TestHost;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSDKJNITest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.launch().get();
        Cocos2dxLuaJavaBridge.Received.clear();
        Cocos2dxLuaJavaBridge.Released.clear();
    }

    /**
     * Runs pending main-looper work first, then requires exactly one message and a release, so a
     * one-shot callback that fires twice or is never freed fails here.
     */
    private static JSONObject onlyCall(int lua) throws Exception {
        TestHost.idle();
        List<String> got = Cocos2dxLuaJavaBridge.Received.get(lua);
        assertNotNull(got);
        assertEquals(1, got.size());
        assertTrue(Cocos2dxLuaJavaBridge.Released.contains(lua));
        return new JSONObject(got.get(0));
    }

    /**
     * Used for calls that must leave Lua untouched: no message and no release.
     */
    private static void nothingFor(int... luas) {
        TestHost.idle();
        for (int lua : luas) {
            assertFalse(Cocos2dxLuaJavaBridge.Received.containsKey(lua));
            assertFalse(Cocos2dxLuaJavaBridge.Released.contains(lua));
        }
    }

    /**
     * ServerID and CharacterID are read when each login starts. Changing them to 8/"c10" between
     * the two calls must not alter the first result, which keeps 7/"c9".
     */
    @Test
    public void loginAndSpecialLoginAnswerSucceedWithServerAndCharacter() throws Exception {
        GSDKJNI.SetServerID(7);
        GSDKJNI.SetCharacterID("c9");
        GSDKJNI.StartLoginWithGUI(601);
        JSONObject a = onlyCall(601);
        GSDKJNI.SetServerID(8);
        GSDKJNI.SetCharacterID("c10");
        GSDKJNI.StartLoginWithGUI_Special(602);
        JSONObject b = onlyCall(602);
        for (JSONObject r : new JSONObject[]{a, b}) {
            assertEquals(ELoginResultStatus.Succeed.getValue(), r.getInt("Status"));
            assertEquals("fake_user", r.getString("Username"));
        }
        assertEquals(7, a.getLong("ServerID"));
        assertEquals("c9", a.getString("CharacterID"));
        assertEquals(8, b.getLong("ServerID"));
        assertEquals("c10", b.getString("CharacterID"));
    }

    @Test
    public void queriesAnswerTheSimPlatform() {
        assertTrue(GSDKJNI.GuiAvailableLogin());
        assertFalse(GSDKJNI.GuiAvailableRegist());
        assertFalse(GSDKJNI.GuiAvailableRestorePass());
        assertFalse(GSDKJNI.GuiAvailableChangePass());
        assertFalse(GSDKJNI.GuiAvailableChangeAccount());
        assertTrue(GSDKJNI.SupportPlatformAccount());
        assertFalse(GSDKJNI.IsInternalNetworkPlatform());
        assertFalse(GSDKJNI.IsAPIAvailable_RequestExit());
        assertEquals("SimAccountProvider", GSDKJNI.GetAccountProviderName());
    }

    /**
     * The spy keeps the real provider behaviour apart from regist, which is stubbed to answer at
     * once with a default RegistResultInfo whose LoggedIn is false. Restore-pass, change-pass and
     * bind must reach the provider but send nothing to Lua and release nothing.
     */
    @Test
    public void registRestoreChangePassAndBindAreHandedToTheAccountProvider() throws Exception {
        Platform p = Platform.Instance();
        IAccountProvider original = p.AccountProvider;
        IAccountProvider provider = p.AccountProvider = spy(original);
        try {
            doAnswer(a -> { ((IRegistHandler) a.getArgument(0)).Callback(new RegistResultInfo()); return null; })
                    .when(provider).StartRegistWithGUI(any());
            GSDKJNI.StartRegistWithGUI(611);
            GSDKJNI.StartRestorePassWithGUI(612);
            GSDKJNI.StartChangePassWithGUI(613);
            GSDKJNI.StartBindWithGUI(614);
            assertFalse(onlyCall(611).getBoolean("LoggedIn"));
            nothingFor(612, 613, 614);
            verify(provider).StartRestorePassWithGUI(any());
            verify(provider).StartChangePassWithGUI(any());
            verify(provider).StartBindWithGUI(any());
        } finally {
            p.AccountProvider = original;
        }
    }

    /**
     * The subclass records each PayInfo that actually reaches the provider.
     */
    @Test
    public void payFromJsonSucceedsAndMalformedJsonAnswersFailed() throws Exception {
        final List<PayInfo> paid = new ArrayList<PayInfo>();
        Platform p = Platform.Instance();
        SimPayProvider original = p.PayProviderImpl;
        p.PayProviderImpl = new SimPayProvider(p) {
            @Override public void StartPayWithGUI(PayInfo info, IPayHandler handler) {
                paid.add(info);
                super.StartPayWithGUI(info, handler);
            }
        };
        try {
            // The numeric ServerID 5 must arrive as the string "5", and a successful pay reports
            // Status 0.
            GSDKJNI.StartPayWithGUI("{\"PropName\":\"Gold\",\"PriceInCurrency\":30,\"PropID\":\"p1\","
                    + "\"ServerID\":5,\"CallbackExtraInfo\":\"x\"}", "", 621);
            assertEquals(0, onlyCall(621).getInt("Status"));
            assertEquals(1, paid.size());
            PayInfo info = paid.get(0);
            assertEquals("Gold", info.PropName);
            assertEquals(30, info.PriceInCurrency);
            assertEquals("p1", info.PropID);
            assertEquals("5", info.ServerID);
            assertEquals("x", info.CallbackExtraInfo);

            // Unparseable JSON and a non-numeric price each answer Failed without reaching the
            // provider, so paid stays at one entry.
            GSDKJNI.StartPayWithGUI("{bad", "", 622);
            GSDKJNI.StartPayWithGUI("{\"PriceInCurrency\":\"abc\"}", "", 623);
            assertEquals(EPayResultStatus.Failed.getValue(), onlyCall(622).getInt("Status"));
            assertEquals(EPayResultStatus.Failed.getValue(), onlyCall(623).getInt("Status"));
            assertEquals(1, paid.size());
        } finally {
            p.PayProviderImpl = original;
        }
        assertEquals(1.0f, GSDKJNI.GetExchangeRate(), 0f);
        assertEquals("Currency", GSDKJNI.GetExchangeName());
    }

    @Test
    public void deviceInfoCarriesTheAndroidId() throws Exception {
        assertTrue(GSDKJNI.APIAvailableGetDeviceInfo());
        // The synchronous getter (spelled GetDeivceInfo) and the callback form must both report
        // the Android id.
        JSONObject now = new JSONObject(GSDKJNI.GetDeivceInfo());
        GSDKJNI.StartGetDeviceInfo(631);
        JSONObject later = onlyCall(631);
        for (JSONObject r : new JSONObject[]{now, later}) {
            assertEquals(TestHost.ANDROID_ID, r.getString("DeviceID"));
            assertEquals(EGetDeviceInfoStatus.Succeed.getValue(), r.getInt("Status"));
        }
    }

    /**
     * Setting the JSON merges keys: only GSDK_GameName changes and every other key keeps its
     * value. A body that is not JSON leaves the stored values as they were. The final call puts
     * the name back to Sanguo for later tests.
     */
    @Test
    public void appInfoJsonRoundTripAndMalformedKeepsValues() throws Exception {
        JSONObject before = new JSONObject(GSDKJNI.GetGSDKAppInfoJson());
        assertEquals("Sanguo", before.getString("GSDK_GameName"));
        assertEquals("https://api.gsdk.example/pay/callback/1/1", before.getString("GSDK_PayCallbackURL"));
        GSDKJNI.SetGSDKAppInfoJson("{\"GSDK_GameName\":\"Wei\"}");
        JSONObject set = new JSONObject(GSDKJNI.GetGSDKAppInfoJson());
        assertEquals("Wei", set.getString("GSDK_GameName"));
        before.put("GSDK_GameName", "Wei");
        assertEquals(before.toString(), set.toString());
        GSDKJNI.SetGSDKAppInfoJson("not json");
        assertEquals(set.toString(), GSDKJNI.GetGSDKAppInfoJson());
        GSDKJNI.SetGSDKAppInfoJson("{\"GSDK_GameName\":\"Sanguo\"}");
    }

    /**
     * Each exit dialog answers its own handler once ("confirmed" for positive, "cancelled" for
     * negative) and releases it, in call order.
     */
    @Test
    public void requestExitAnswersConfirmedOrCancelled() {
        GSDKJNI.RequestExit(641);
        TestHost.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        GSDKJNI.RequestExit(642);
        TestHost.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertEquals(Arrays.asList("confirmed"), Cocos2dxLuaJavaBridge.Received.get(641));
        assertEquals(Arrays.asList("cancelled"), Cocos2dxLuaJavaBridge.Received.get(642));
        assertEquals(Arrays.asList(641, 642), Cocos2dxLuaJavaBridge.Released);
    }

    @Test
    public void showToolBarShowsTheSimDialog() {
        GSDKJNI.ShowToolBar(true);
        TestHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ShowToolBar:true", shadowOf(dialog).getMessage().toString());
    }

    /**
     * The logout handler is persistent: each OnLogout sends an empty string, and the id is never
     * released.
     */
    @Test
    public void logoutCallbackIsCalledOnEachLogoutAndKept() {
        GSDKJNI.SetOnLogoutCallback(651);
        TestHost.idle();
        Platform.Instance().OnLogout();
        Platform.Instance().OnLogout();
        TestHost.idle();
        assertEquals(Arrays.asList("", ""), Cocos2dxLuaJavaBridge.Received.get(651));
        assertFalse(Cocos2dxLuaJavaBridge.Released.contains(651));
    }

    /**
     * Numeric JSON fields such as roleId 77 must reach the provider as strings ("77"), and the
     * malformed "{bad" must be dropped.
     */
    @Test
    public void accountAnalyticInfoReachesProviderOnUiThread() throws Exception {
        final List<AccountAnalyticInfo> got = new ArrayList<AccountAnalyticInfo>();
        final List<Boolean> onUi = new ArrayList<Boolean>();
        Platform p = Platform.Instance();
        IAccountProvider original = p.AccountProvider;
        p.AccountProvider = new SimAccountProvider(p) {
            @Override public void SubmitAccountAnalyticInfo(AccountAnalyticInfo info) {
                got.add(info);
                onUi.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        String role = "{\"eventType\":2,\"roleId\":77,\"roleName\":\"Liu\",\"roleLevel\":12,\"zoneId\":3,"
                + "\"zoneName\":\"S3\",\"roleCTime\":1700000000,\"balance\":500,\"partyName\":\"Wei\",\"vipLevel\":4}";
        try {
            GSDKJNI.SubmitAccountAnalyticInfo(role);
            GSDKJNI.SubmitAccountAnalyticInfo("{bad");
            // Idling before the provider is nulled lets the first submissions be delivered. The
            // later call from a plain thread runs with no provider and must not crash. The single
            // true in onUi shows that the delivered submission ran on the main looper.
            TestHost.idle();
            p.AccountProvider = null;
            Thread gl = new Thread(() -> GSDKJNI.SubmitAccountAnalyticInfo(role));
            gl.start();
            gl.join();
            // With no account provider, the tool bar must show no dialog.
            GSDKJNI.ShowToolBar(true);
            TestHost.idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            p.AccountProvider = original;
        }
        assertEquals(1, got.size());
        assertEquals(Arrays.asList(true), onUi);
        AccountAnalyticInfo i = got.get(0);
        assertEquals(2, i.EventType);
        assertEquals("77", i.RoleID);
        assertEquals("Liu", i.RoleName);
        assertEquals("12", i.RoleLevel);
        assertEquals("3", i.ServerID);
        assertEquals("S3", i.ServerName);
        assertEquals("1700000000", i.RoleCreateTime);
        assertEquals("500", i.Balance);
        assertEquals("Wei", i.PartyName);
        assertEquals("4", i.VIPLevel);
    }

    @Test
    public void initializeWithoutManifestMetaDataKeepsItsValues() {
        // With the manifest meta-data removed, Initialize yields an empty AppInfoBundle but keeps
        // the game name it already had.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        Platform p = Platform.Instance();
        p.Initialize(activity, p.MainView);
        assertTrue(p.AppInfoBundle.isEmpty());
        assertEquals("Sanguo", p.GSDK_GameName);
    }

    @Test
    public void relaunchStartsLauncherIntentWithClearTop() {
        // The relaunch must target the package's launcher component and set
        // FLAG_ACTIVITY_CLEAR_TOP.
        GSDKJNI.RelaunchGame();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(launcher.getComponent(), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
