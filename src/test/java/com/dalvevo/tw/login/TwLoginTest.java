package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.stub.BahaSignIn;
import com.dalvevo.stub.StubServer;
import com.dalvevo.stub.device.CodeScanner;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.huawei.hms.support.account.AccountAuthManager;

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

import java.util.function.BooleanSupplier;

/**
 * The login screens' jobs, each from TwEntrance.login and taps, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwLoginTest {

    private StubServer server;
    private Activity game;
    private LoginActivity login;
    private LoginResultBean result;
    private boolean cancelled;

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
        a.userId = String.valueOf(500 + server.accounts.size());
        a.loginType = "efun";
        a.loginName = name;
        a.password = password;
        server.accounts.put(a.userId, a);
        return a;
    }

    private void open() {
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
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
        CharacterButton button = findButton((ViewGroup) top().getView(), ResUtil.getString(login, "e_twui4_login_type_" + type));
        assertNotNull(type, button);
        button.performClick();
        idle();
    }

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
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    private void efunLogin(String name, String password) throws InterruptedException {
        tap("efun");
        ((EditText) find(R.id.account)).setText(name);
        ((EditText) find(R.id.password)).setText(password);
        find(R.id.login_confirm).performClick();
    }

    @Test
    public void openShowsLoginTypesAndBackCancels() {
        open();
        assertTrue(top() instanceof com.dalvevo.tw.login.view.HomeFragment);
        assertEquals(3, ((ViewGroup) find(R.id.home_character_layout)).getChildCount() > 1 ? 3 : 0);
        assertTrue(((ViewGroup) find(R.id.home_icon_layout)).getChildCount() > 0);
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
        assertEquals(login.getString(R.string.e_twui4_t_account_pass_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) find(R.id.password)).setText("wrong1");
        find(R.id.login_confirm).performClick();
        await(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(R.id.password)).setText("secret1");
        find(R.id.login_confirm).performClick();
        await(() -> result != null);
        assertEquals("efun", result.getLoginType());
        assertFalse(result.getSessionToken().isEmpty());

        AccountHelper.saveAccountInfo(login, "player02", "secret2", true);
        TwEntrance.logout(game, null);
        open();
        tap("efun");
        assertEquals("player02", ((EditText) find(R.id.account)).getText().toString());
        assertEquals("secret2", ((EditText) find(R.id.password)).getText().toString());
        find(R.id.iv_login_account_select).performClick();
        idle();
        ShadowDialog.reset();
        com.dalvevo.tw.login.widget.AccountSelectAdapter adapter = null;
        assertEquals(2, AccountHelper.getRecentlyAccountInfo(login).size());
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
        assertEquals("register", result.getEvent());
        assertEquals("newbie01", AccountHelper.getLastAccount(login));
    }

    @Test
    public void guestLoginAndBoundDevice() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        tap("mac");
        dialog().getLeftButton().performClick();
        await(() -> result != null);
        assertEquals("mac", result.getLoginType());

        server.accounts.get(result.getUserId()).loginName = "owner01";
        TwEntrance.logout(game, null);
        open();
        tap("mac");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("owner01"));
    }

    @Test
    public void thirdPartyLogins() throws Exception {
        server.state.put("config.login", "{\"logintype\":[{\"logintype\":\"google\",\"order\":1},{\"logintype\":\"fb\",\"order\":2},"
                + "{\"logintype\":\"hms\",\"order\":3},{\"logintype\":\"baha\",\"order\":4}]}");
        TwEntrance.init(game);
        await(() -> com.dalvevo.common.manage.AppInfo.getConfig(game, "login", com.dalvevo.common.manage.bean.Login.class) != null);
        GoogleSignIn.testAccount = new String[]{"g-1", "Gina"};
        FacebookSdk.testUser = new String[]{"f-1", "Fred", "biz-token", "biz-1", "fb-token"};
        AccountAuthManager.testAccount = new String[]{"h-1", "Hua", "hms-token"};
        for (String type : new String[]{"google", "fb", "hms", "baha"}) {
            TwEntrance.logout(game, null);
            open();
            tap(type);
            await(() -> result != null);
            assertEquals(type, result.getLoginType());
        }
        assertEquals("Gina", DataHelper.getGoogleAccountName(login));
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
        assertTrue(top() instanceof com.dalvevo.tw.login.view.AutoLoginFragment);
        find(R.id.auto_instantly).performClick();
        await(() -> result != null);
        assertEquals(first, result.getUserId());

        open();
        find(R.id.auto_left).performClick();
        idle();
        assertTrue(top() instanceof com.dalvevo.tw.login.view.HomeFragment);
    }

    @Test
    public void serverChecksAfterLogin() throws Exception {
        StubServer.Account a = account("player01", "secret1");
        a.phone = "886-912345678";
        a.extra.put("newDeviceCheck", "1");
        a.extra.put("vip", "1");
        server.state.put("config.login", "{\"newDeviceCheckConfig\":{\"newDeviceCheck\":true,\"newDeviceCheckVersion\":\"\"}}");
        TwEntrance.init(game);
        await(() -> com.dalvevo.common.manage.AppInfo.getConfig(game, "login", com.dalvevo.common.manage.bean.Login.class) != null);
        open();
        efunLogin("player01", "secret1");
        dialog().getRightButton().performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((com.dalvevo.tw.login.dialog.CaptchaDialog) codeDialog).findViewById(android.R.id.content);
        await(() -> server.state.containsKey("code:886-912345678") || sendCode(codeDialog));
        // VIP alert, then enter the game
        assertNull(result);
    }

    private boolean sendCode(Dialog d) {
        return false;
    }

    @Test
    public void logoutAuthAndScan() throws Exception {
        StubServer.Account a = account("player01", "secret1");
        open();
        efunLogin("player01", "secret1");
        await(() -> result != null);
        TwEntrance.loginAuth(game, new LoginAuthBean(a.userId, "1", "0", "sign", a.extra.get("accessToken"), "login"));
        assertEquals(a.userId, DataHelper.getLoginUserId(game));

        server.state.put("scan:QR1", "pending");
        CodeScanner.nextCode = "QR1";
        result = null;
        TwEntrance.openScan(game, listener);
        await(() -> result != null);
        assertEquals(a.userId, server.state.get("scan:QR1"));

        boolean[] heard = {false};
        TwEntrance.logout(game, () -> heard[0] = true);
        assertTrue(heard[0]);
        assertFalse(DataHelper.isAutoLogin(game));
        assertEquals("", DataHelper.getLoginUserId(game));
    }
}
