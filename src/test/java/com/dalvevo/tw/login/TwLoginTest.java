/*
 * Walks each login job from TwEntrance.login through taps on LoginActivity, against a StubServer
 * started fresh for each test, and checks the LoginResultBean handed to one shared listener. Each
 * test seeds accounts or config straight into the server's maps and calls open to build
 * LoginActivity from the host's recorded intent. It then finds buttons by id, by class or by their
 * shown text, and waits with await for results or dialogs. setUp does not fetch config, so tests
 * that depend on it call TwEntrance.init and wait until AppInfo holds the login config. logout
 * between opens resets the saved login state so the next open starts from home or auto-login as
 * intended.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.stub.BahaSignIn;
import com.dalvevo.stub.StubServer;
import com.dalvevo.stub.device.CodeScanner;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.CaptchaDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The login screens' jobs, each from TwEntrance.login and taps, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwLoginTest {

    /**
     * Its accounts and state maps are edited directly to seed data and to check what each request
     * changed.
     */
    private StubServer server;
    /**
     * Host activity handed to TwEntrance; saved login data lives against it and LoginActivity's
     * launch intent is recorded on it.
     */
    private Activity game;
    /**
     * Rebuilt by each open call, so find and top act on the newest screen.
     */
    private LoginActivity login;
    private LoginResultBean result;
    private boolean cancelled;

    /**
     * One listener is shared by every open and by openScan, so result always holds the most recent
     * success.
     */
    private final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(LoginResultBean bean) {
            result = bean;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StubServer.Account account(String name, String password) {
        StubServer.Account a = new StubServer.Account();
        // The id is 500 plus the map size, so accounts get 500, 501 and so on in creation order.
        a.userId = String.valueOf(500 + server.accounts.size());
        a.loginType = "efun";
        a.loginName = name;
        a.password = password;
        server.accounts.put(a.userId, a);
        return a;
    }

    private void open() {
        // Cleared first so an await on result only sees a success from this opening.
        result = null;
        TwEntrance.login(game, listener);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        login = c.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 10 ms, about 15 s of wall time; idle runs only tasks already due,
        // so delayed posts need idleFor, as the auto-login test does.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One final check after the loop turns a timeout into a failed assertion rather than a
        // silent pass.
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment top() {
        return login.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private <T extends View> T find(int id) {
        return top().getView().findViewById(id);
    }

    private void tap(String type) {
        ((CheckBox) find(R.id.home_check_box)).setChecked(true);
        // Button text comes from the resource e_twui4_login_type_ plus the type, so tap("efun")
        // looks for the e_twui4_login_type_efun string.
        CharacterButton button = findButton((ViewGroup) top().getView(), ResUtil.getString(login, "e_twui4_login_type_" + type));
        assertNotNull(type, button);
        button.performClick();
        idle();
    }

    /**
     * Depth-first search for a CharacterButton with exactly this text; a nested match is searched
     * for twice, once to test and once to return it, and null means none.
     */
    private static CharacterButton findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof CharacterButton && text.equals(((CharacterButton) v).getText().toString())) {
                return (CharacterButton) v;
            }
            if (v instanceof ViewGroup && findButton((ViewGroup) v, text) != null) {
                return findButton((ViewGroup) v, text);
            }
        }
        return null;
    }

    private MessageDialog dialog() throws InterruptedException {
        // Both conditions are needed: a MessageDialog that has already been dismissed can still be
        // the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    private void efunLogin(String name, String password) throws InterruptedException {
        tap("efun");
        ((EditText) find(R.id.account)).setText(name);
        ((EditText) find(R.id.password)).setText(password);
        // No idle or wait follows the click, so callers await whatever the login should produce.
        find(R.id.login_confirm).performClick();
    }

    @Test
    public void openShowsLoginTypesAndBackCancels() {
        open();
        assertTrue(top() instanceof HomeFragment);
        // Each of the six login types must have its button on the home page; getBackground is
        // called on it, so a missing button fails the test.
        for (String type : new String[]{"efun", "google", "fb", "mac", "hms", "efun_register"}) {
            assertNotNull(type, findButton((ViewGroup) top().getView(), ResUtil.getString(login, "e_twui4_login_type_" + type)).getBackground());
        }
        // Backing out of the home page reports cancel to the listener and finishes the activity.
        login.onBackPressed();
        assertTrue(cancelled);
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountLoginChecksFieldsAndRemembersAccounts() throws Exception {
        account("player01", "secret1");
        account("player02", "secret2");
        open();
        efunLogin("player01", "");
        // An empty password is refused locally, checked straight after the click without waiting
        // on the server.
        assertEquals(login.getString(R.string.e_twui4_t_account_pass_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) find(R.id.password)).setText("wrong1");
        find(R.id.login_confirm).performClick();
        // A wrong password reaches the server, whose error text shows as the toast.
        await(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(R.id.password)).setText("secret1");
        find(R.id.login_confirm).performClick();
        await(() -> result != null);
        assertEquals("efun", result.getLoginType());
        assertFalse(result.getSessionToken().isEmpty());

        // After logout, reopening and choosing efun must fill in the last account and its
        // password.
        TwEntrance.logout(game, null);
        open();
        tap("efun");
        assertEquals("player01", ((EditText) find(R.id.account)).getText().toString());
        assertEquals("secret1", ((EditText) find(R.id.password)).getText().toString());
        // Saving player02 without a password adds a second remembered account; backing out and
        // tapping efun again reloads the list.
        AccountHelper.saveAccountInfo(login, "player02", "", false);
        login.onBackPressed();
        tap("efun");
        find(R.id.iv_login_account_select).performClick();
        ListPopupWindow list = field(top(), "mAccountListWindow");
        // Position 1 holds player01, so the list shows the newest saved account, player02, first.
        list.performItemClick(1);
        assertEquals("player01", ((EditText) find(R.id.account)).getText().toString());
        ViewGroup row = (ViewGroup) ((BaseAdapter) field(top(), "mAdapter")).getView(0, null, null);
        // The second child of row 0 deletes player02 after the dialog's confirm, leaving player01
        // as the only and last account.
        row.getChildAt(1).performClick();
        dialog().getRightButton().performClick();
        assertEquals(1, AccountHelper.getRecentlyAccountInfo(login).size());
        assertEquals("player01", AccountHelper.getLastAccount(login));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void repeatedWrongPasswordsAskForTheImageCaptcha() throws Exception {
        account("player01", "secret1");
        open();
        efunLogin("player01", "wrong1");
        // The efunLogin click is request 1; each round waits until the server has seen i requests
        // and taps again, so four taps are made with wrong1.
        for (int i = 1; i <= 3; i++) {
            int sent = i;
            await(() -> server.seen("login/login").size() == sent);
            find(R.id.login_confirm).performClick();
        }
        ((EditText) find(R.id.password)).setText("secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaAlertDialog && server.state.containsKey("captcha:LOGIN"));
        CaptchaAlertDialog captcha = (CaptchaAlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input field is filled with the captcha the server stored under
        // captcha:LOGIN.
        find(captcha.getWindow().getDecorView(), EditText.class).setText(server.state.get("captcha:LOGIN"));
        captcha.getRightButton().performClick();
        await(() -> result != null);
        assertEquals("efun", result.getLoginType());
    }

    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        open();
        tap("efun_register");
        ((EditText) find(R.id.register_account)).setText("newbie01");
        ((EditText) find(R.id.register_password)).setText("secret9");
        ((CheckBox) find(R.id.register_agree)).setChecked(true);
        find(R.id.register_confirm).performClick();
        await(() -> result != null);
        assertEquals("efun", result.getLoginType());
        // A registration reports event register and becomes the last remembered account.
        assertEquals("register", result.getEvent());
        assertEquals("newbie01", AccountHelper.getLastAccount(login));
    }

    @Test
    public void guestLoginAndBoundDevice() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        tap("mac");
        // The guest option first shows a MessageDialog; its left button goes ahead with the mac
        // login.
        dialog().getLeftButton().performClick();
        await(() -> result != null);
        assertEquals("mac", result.getLoginType());

        // Once the server record for this device's guest carries a loginName, the next mac tap
        // ends in a toast naming that account.
        server.accounts.get(result.getUserId()).loginName = "owner01";
        TwEntrance.logout(game, null);
        open();
        tap("mac");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("owner01"));
    }

    @Test
    public void thirdPartyLogins() throws Exception {
        // Config lists the four third-party types in order, and init with a wait makes sure the
        // app holds it before the first open.
        server.state.put("config.login", "{\"logintype\":[{\"logintype\":\"google\",\"order\":1},{\"logintype\":\"fb\",\"order\":2},"
                + "{\"logintype\":\"hms\",\"order\":3},{\"logintype\":\"baha\",\"order\":4}]}");
        TwEntrance.init(game);
        await(() -> AppInfo.getConfig(game, "login", Login.class) != null);
        for (String type : new String[]{"google", "fb", "hms", "baha"}) {
            // Logging out before each open keeps the previous type's login from starting
            // auto-login.
            TwEntrance.logout(game, null);
            open();
            tap(type);
            await(() -> result != null);
            assertEquals(type, result.getLoginType());
        }
        // The Google account name and Baha openId from the sign-in helpers must both be saved
        // locally.
        assertEquals(GoogleSignIn.account[1], DataHelper.getGoogleAccountName(login));
        assertEquals(BahaSignIn.openId, DataHelper.getAutoLoginThirdplateid(login));
    }

    @Test
    public void autoLoginAfterSuccessAndSwitchAccount() throws Exception {
        account("player01", "secret1");
        open();
        efunLogin("player01", "secret1");
        await(() -> result != null);
        String first = result.getUserId();

        open();
        assertTrue(top() instanceof AutoLoginFragment);
        // The auto-login page only logs in after a delay, so 6 s of virtual time is advanced for
        // it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> result != null);
        assertEquals(first, result.getUserId());

        open();
        View now = find(R.id.auto_instantly);
        now.performClick();
        // a second tap can't send the login again while the first is under way
        assertFalse(now.isEnabled());
        await(() -> result != null);
        assertEquals(first, result.getUserId());

        open();
        // The left button leaves auto-login for the home page.
        find(R.id.auto_left).performClick();
        idle();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void newDeviceVipAnnouncementAndRestore() throws Exception {
        StubServer.Account a = account("player01", "secret1");
        a.phone = "886-912345678";
        // The account is flagged for the new-device check and VIP, and config switches the check
        // on with an empty version.
        a.extra.put("newDeviceCheck", "1");
        a.extra.put("vip", "1");
        server.state.put("config.login", "{\"newDeviceCheckConfig\":{\"newDeviceCheck\":true,\"newDeviceCheckVersion\":\"\"}}");
        TwEntrance.init(game);
        await(() -> AppInfo.getConfig(game, "login", Login.class) != null);
        open();
        efunLogin("player01", "secret1");
        // Confirming the first dialog opens a code dialog; its code comes from the server's code
        // entry for the stored phone.
        dialog().getRightButton().performClick();
        CaptchaDialog codeDialog = (CaptchaDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) codeDialog.getWindow().getDecorView();
        find(content, VerificationCodeButton.class).performClick();
        await(() -> server.state.containsKey("code:886-912345678"));
        find(content, EditText.class).setText(server.state.get("code:886-912345678"));
        codeDialog.getRightButton().performClick();
        // Waits for a new dialog to replace the code dialog; its first text must be the VIP
        // message.
        await(() -> ShadowDialog.getLatestDialog() != codeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.e_twui4_login_vip_dialog_message), text(ShadowDialog.getLatestDialog()));
        dialog().getRightButton().performClick();
        String page = shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("url");
        assertTrue(page, page.startsWith(server.baseUrl() + "login-redirect.html?"));
        // Reporting RESULT_CANCELED from the redirect page still completes the login.
        top().onActivityResult(123456, Activity.RESULT_CANCELED, null);
        assertNotNull(result);

        a.extra.remove("vip");
        // With allowLogin set to 0 the login shows the announcement content in a
        // LoginAnnouncementDialog instead.
        server.state.put("announcement.allowLogin", "0");
        server.state.put("announcement.content", "維護中");
        TwEntrance.logout(game, null);
        open();
        efunLogin("player01", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginAnnouncementDialog);
        assertEquals("維護中", text(ShadowDialog.getLatestDialog()));
        dialog().getRightButton().performClick();

        server.state.remove("announcement.allowLogin");
        // Marking the account cancelled brings up a dialog; confirming it completes the login and
        // the server drops the flag.
        a.extra.put("cancelled", "1");
        result = null;
        find(R.id.login_confirm).performClick();
        dialog().getRightButton().performClick();
        await(() -> result != null);
        assertFalse(a.extra.containsKey("cancelled"));
    }

    /**
     * Depth-first search that returns the first view of the given class, starting with root
     * itself, or null.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Dialog d) {
        // Uses the first TextView found in the dialog's views, so the dialog's layout order
        // decides which text is read.
        return find(d.getWindow().getDecorView(), TextView.class).getText().toString();
    }

    @Test
    public void logoutAuthAndScan() throws Exception {
        StubServer.Account a = account("player01", "secret1");
        open();
        efunLogin("player01", "secret1");
        await(() -> result != null);
        // The access token saved on the account at login is passed back through loginAuth, which
        // stores that user id locally.
        TwEntrance.loginAuth(game, new LoginAuthBean(a.userId, "1", "0", "sign", a.extra.get("accessToken"), "login"));
        assertEquals(a.userId, DataHelper.getLoginUserId(game));

        server.state.put("scan:QR1", "pending");
        CodeScanner.nextCode = "QR1";
        result = null;
        // CodeScanner returns QR1, and the server marks that pending scan with the logged-in
        // user's id.
        TwEntrance.openScan(game, listener);
        await(() -> result != null);
        assertEquals(a.userId, server.state.get("scan:QR1"));

        boolean[] heard = {false};
        TwEntrance.logout(game, () -> heard[0] = true);
        // The logout callback runs before logout returns, then auto-login is off and the saved
        // user id is empty.
        assertTrue(heard[0]);
        assertFalse(DataHelper.isAutoLogin(game));
        assertEquals("", DataHelper.getLoginUserId(game));
    }
}
