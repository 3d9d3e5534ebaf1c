/*
 * Drives the SDK through the game's static channel* entry points on QuickUnityPlayerproxyActivity,
 * inside AcmeisGameActivity, and checks what comes back. The checks cover lifecycle logs from the
 * templates and proxies, requests recorded by the StubServer, and the JSON the SDK answers through
 * nativeCall under names such as OnLoginSDKCallback. Most tests start the game, then call passBack
 * so the SDK has a signed session before the channel call. Answers arrive asynchronously, so each
 * is awaited with waitFor before it is read.
 */
package com.talnora.sdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalvevo.stub.StubServer;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;

import com.dalvevo.common.apm.ApmApi;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.zensatra.acmeis.AcmeisGameActivity;
import com.zensatra.acmeis.ShellTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The game's channel* calls through EfunSDK to the SDK, in the game's own application and activity. */
@RunWith(RobolectricTestRunner.class)
public class EfunSDKTest extends ShellTestBase {
    /**
     * Role payload shared by the track, role create, role login and role update calls; its roleId
     * and roleLevel are what the Adjust logs are searched for.
     */
    private static final String ROLE = "{\"userId\":\"1001\",\"serverCode\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"partyName\":\"P\",\"profession\":\"mage\","
            + "\"roleCreateTime\":\"1700000000\",\"moneyNum\":\"5\",\"power\":\"77\"}";

    /**
     * Returns only the messages logged under this tag, in the order ShadowLog recorded them.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * True if any recorded request's path ends with the given path and its params' string form
     * contains the text. The list is streamed under its own monitor, which keeps out only writers
     * that lock the same list.
     */
    private boolean reported(String path, String text) {
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.path.endsWith(path) && r.params.toString().contains(text));
        }
    }

    @Test
    public void lifecycleReachesTheBaseTemplatesAndProxies() {
        ActivityController<AcmeisGameActivity> game = Robolectric.buildActivity(AcmeisGameActivity.class).setup();
        game.pause().stop().destroy();
        // The base template must see the whole lifecycle exactly in this order, the application
        // calls first.
        assertEquals(List.of("attachApplication: Called!", "onApplicationCreate: Called!", "onCreate: Called!",
                "onStart: Called!", "onResume: Called!", "onPause: Called!", "onStop: Called!", "onDestroy: Called!"),
                logs("DefaultBase"));
        // The proxies and the other templates are checked only for some of their calls, in any
        // order.
        assertTrue(logs("AdmobProxy").containsAll(List.of("onCreate: Called!", "onResume: Called!", "onDestroy: Called!")));
        assertTrue(logs("PlatformTemplate").containsAll(List.of("resumePlatform: Called!", "destroyPlatform: Called!")));
        assertTrue(logs("AccountTemplate").contains("init: Called!"));
        // the game activity made again (e.g. on rotation) binds the connection its destroy unbound
        Robolectric.buildActivity(AcmeisGameActivity.class).setup();
        // After the second activity is set up, the last connection log must be a bind.
        List<String> connection = logs("ConnectionUtil");
        assertEquals("bindConnection: Called!", connection.get(connection.size() - 1));
    }

    @Test
    public void trackRoleAndAnalysisEventsReachTheirServices() throws Exception {
        startGame();
        QuickUnityPlayerproxyActivity.channelTrackEvent("levelUp", ROLE);
        QuickUnityPlayerproxyActivity.channelRoleCreate(ROLE);
        // Both calls reach Adjust: the tracked event keeps its name, and role creation is logged
        // as createRole, each with the role's fields.
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent levelUp") && m.contains("roleId=r1")));
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent createRole") && m.contains("roleLevel=9")));
        // APM sends what its fetched config opens: the game's performance points go to t_perform_manual.
        // The application started before the stand-in server did, so fetch its config again.
        ApmApi.init(RuntimeEnvironment.getApplication());
        // The report goes out only once the fetched config contains the manual performance table,
        // so the event is sent after that.
        waitFor(() -> ApmApi.isContainTable(RuntimeEnvironment.getApplication(), "t_perform_manual"));
        QuickUnityPlayerproxyActivity.channelAnalysisEvent("loadingDone");
        waitFor(() -> reported("apm/report", "loadingDone"));
    }

    /** The game's server checked the login and passes it back, as the game does after login. */
    private StubServer.Account passBack() {
        // Registers the account the login screens will check, then passes the login back with the
        // same token, sign and timestamp, so later calls find a session on the server.
        StubServer.Account a = new StubServer.Account();
        a.userId = "1001";
        a.loginType = "efun";
        a.loginName = "player01";
        a.password = "secret1";
        a.sign = "s1gn";
        a.timestamp = "1700000000";
        a.extra.put("accessToken", "acc-tok");
        server.accounts.put(a.userId, a);
        // userId is a JSON number here, while the account holds it as a string.
        QuickUnityPlayerproxyActivity.loginPassBackSDK("{\"userId\":1001,\"event\":\"login\",\"expired\":\"0\","
                + "\"accessToken\":\"acc-tok\",\"sign\":\"s1gn\",\"timestamp\":\"1700000000\"}");
        return a;
    }

    /**
     * Reports whether the SDK has answered this callback, turning any exception from nativeCall
     * into an AssertionError so the call fits inside a waitFor condition.
     */
    private static boolean answered(String method) {
        try {
            return nativeCall(method) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search from this view for a CharacterButton whose text equals the given text;
     * returns the first match in pre-order, or null if there is none.
     */
    private static CharacterButton button(View view, String text) {
        if (view instanceof CharacterButton && text.equals(((CharacterButton) view).getText().toString())) {
            return (CharacterButton) view;
        }
        // A view that isn't a ViewGroup ends the loop at once, since the condition checks for a
        // ViewGroup before each child.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharacterButton found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loginThroughTheScreensAndLogoutAnswerTheGame() throws Exception {
        AcmeisGameActivity game = startGame();
        passBack();
        QuickUnityPlayerproxyActivity.channelLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(() -> login.findViewById(R.id.home_check_box) != null);
        ((CheckBox) login.findViewById(R.id.home_check_box)).setChecked(true);
        button(login.getWindow().getDecorView(), ResUtil.getString(login, "e_twui4_login_type_efun")).performClick();
        waitFor(() -> login.findViewById(R.id.login_confirm) != null);
        ((EditText) login.findViewById(R.id.account)).setText("player01");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        // The credentials match those passBack registered on the server.
        login.findViewById(R.id.login_confirm).performClick();
        waitFor(() -> answered("OnLoginSDKCallback"));
        JSONObject result = new JSONObject(nativeCall("OnLoginSDKCallback"));
        assertEquals("success", result.getString("result"));
        assertEquals("efun", result.getString("loginType"));
        // A successful login answers with success, the efun type and a non-empty session token;
        // logout then answers with no wait.
        assertFalse(result.getString("sessionToken").isEmpty());

        QuickUnityPlayerproxyActivity.channelLogout();
        assertEquals("{\"result\":\"success\"}", nativeCall("OnLogoutSDKCallback"));
    }

    @Test
    public void payAndProductInfoAnswerTheGame() throws Exception {
        AcmeisGameActivity game = startGame();
        passBack();
        QuickUnityPlayerproxyActivity.channelPay("{\"cpOrderId\":\"o1\",\"rechargeId\":\"c1\",\"productId\":\"p1\"}",
                "{\"userId\":\"1001\",\"serverCode\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"9\","
                + "\"remark\":\"x\",\"productId\":\"p1\",\"payStone\":\"60\",\"payMoney\":\"30\",\"currency\":\"TWD\","
                + "\"productName\":\"60 gems\",\"productDescription\":\"gems\"}");
        // Peeking leaves the intent in place for the builder below; by then the channel menus
        // request has been sent with the session's sign.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("s1gn", server.seen("pay/channelMenus").get(0).p("loginSign"));
        // The player leaves the pay screen: a failure for that order.
        PurchaseUnionActivity pay = Robolectric.buildActivity(PurchaseUnionActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Leaving the pay screen answers the game with failure, echoing the order's cpOrderId,
        // rechargeId and productId.
        pay.onBackPressed();
        waitFor(() -> answered("OnPaySDKCallback"));
        assertEquals("{\"result\":\"failure\",\"cpOrderId\":\"o1\",\"rechargeId\":\"c1\",\"productId\":\"p1\"}",
                nativeCall("OnPaySDKCallback"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installs the Play Store package so the product query has a store to ask.
        shadowOf(game.getPackageManager()).installPackage(store);
        // gem60 and gem300 are in the store's catalogue, p9 isn't.
        QuickUnityPlayerproxyActivity.channelPayProductInfo("\"[\\\"gem300\\\",\\\"p9\\\",\\\"gem60\\\"]\"");
        waitFor(() -> answered("OnPayProductInfoSDKCallback"));
        // The argument is a JSON string holding an array, so it is decoded twice. Products come
        // back in the requested order with p9 dropped: gem300 at NT$150, then gem60 at NT$30.
        JSONArray products = new JSONArray(nativeCall("OnPayProductInfoSDKCallback"));
        assertEquals(2, products.length());
        assertEquals("gem300", products.getJSONObject(0).getString("productId"));
        assertEquals("NT$150", products.getJSONObject(0).getString("price"));
        assertEquals("NT$30", products.getJSONObject(1).getString("price"));
        assertEquals("TWD", products.getJSONObject(0).getString("priceCurrencyCode"));
    }

    @Test
    public void platformBubbleShowsForTheRoleAndGoes() throws Exception {
        AcmeisGameActivity game = startGame();
        passBack();
        FrameLayout content = game.findViewById(android.R.id.content);
        // The bubble adds exactly one view to the content frame, and its destroy removes it
        // without a wait.
        int views = content.getChildCount();
        QuickUnityPlayerproxyActivity.channelBubbleShow("{\"userId\":\"1001\",\"serverCode\":\"s1\",\"roleId\":\"r1\","
                + "\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"remark\":\"\"}");
        waitFor(() -> content.getChildCount() == views + 1);
        // The float button request is signed with the session sign from passBack.
        StubServer.Req floatButton = server.seen("platform/floatButton").get(0);
        assertEquals("s1gn", floatButton.p("sign"));
        QuickUnityPlayerproxyActivity.channelBubbleDestroy();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void phoneBindingAnswersTheGame() throws Exception {
        startGame();
        StubServer.Account account = passBack();
        String ids = "\"userId\":\"1001\",\"roleId\":\"r1\",\"serverCode\":\"s1\"";
        // This first state check comes before any binding; the null asserted below shows it gave
        // no answer.
        QuickUnityPlayerproxyActivity.channelBindPhoneState("{" + ids + "}");
        QuickUnityPlayerproxyActivity.channelBindPhoneGetCode("{" + ids + ",\"phoneNumber\":\"886-912345678\"}");
        waitFor(() -> answered("OnBindPhoneGetCodeSDKCallback"));
        assertEquals("{\"result\":\"success\"}", nativeCall("OnBindPhoneGetCodeSDKCallback"));
        // Not bound yet: the state check sends nothing.
        assertNull(nativeCall("OnBindPhoneStateSDKCallback"));
        // The captcha is the code the server stored under this phone number.
        QuickUnityPlayerproxyActivity.channelBindPhoneToBind("{" + ids + ",\"phoneNumber\":\"886-912345678\",\"captchaCode\":\""
                + server.state.get("code:886-912345678") + "\"}");
        waitFor(() -> answered("OnBindPhoneToBindSDKCallback"));
        assertEquals("{\"result\":\"success\",\"msg\":\"success\"}", nativeCall("OnBindPhoneToBindSDKCallback"));
        assertEquals("886-912345678", account.phone);
        QuickUnityPlayerproxyActivity.channelBindPhoneState("{" + ids + "}");
        // Once the phone is bound, the same state check answers.
        waitFor(() -> answered("OnBindPhoneStateSDKCallback"));
    }

    @Test
    public void roleLoginAndUpdateOfferTheRoleLoginGift() throws Exception {
        startGame();
        passBack();
        QuickUnityPlayerproxyActivity.channelRoleLogin(ROLE);
        QuickUnityPlayerproxyActivity.channelRoleUpdate(ROLE);
        // Role login and role update each send a gift recommendation request; the second is
        // checked for the role login point area and the role's id.
        waitFor(() -> server.seen("pay/giftRecommend").size() == 2);
        assertEquals("roleLogin", server.seen("pay/giftRecommend").get(1).p("pointArea"));
        assertEquals("r1", server.seen("pay/giftRecommend").get(1).p("roleId"));
    }
}
