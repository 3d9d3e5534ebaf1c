/*
 * Drives LoginActivity's account pages the way a player reaches them, against a StubServer started
 * fresh for each test. Each test seeds accounts or config straight into the server's maps, opens
 * the login or manager screen through TwEntrance, then types into and taps the fragment on top of
 * R.id.frame_layout. It checks the outcome both on screen (toasts, dialogs, started activities)
 * and in the server's records. setUp runs init so the app config is fetched before any screen
 * opens, and tests that change server config call init again. Server replies arrive off the main
 * thread, so waitFor polls a condition while advancing the main looper.
 */
package com.dalvevo.tw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.stub.StubServer;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.BindFragment;
import com.dalvevo.tw.login.view.ChangeFragment;
import com.dalvevo.tw.login.view.DeleteAccountFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.LoginFragment;
import com.dalvevo.tw.login.view.ManageFragment;
import com.dalvevo.tw.login.view.RetrieveFragment;
import com.dalvevo.tw.login.view.ThirdFragment;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.PackageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The account pages of LoginActivity, opened as the player reaches them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Its accounts and state maps are read and written directly, both to seed data and to check
     * what each request changed.
     */
    private StubServer server;
    /**
     * Plain host activity handed to TwEntrance; saved login data is written against it and the
     * login screen's launch intent is recorded on it.
     */
    private Activity game;
    /**
     * Rebuilt by start each time a screen is opened, so helpers always act on the latest
     * LoginActivity.
     */
    private LoginActivity activity;
    /**
     * Filled by the listeners' onSuccess; it stays null until a login succeeds, so tests either
     * assert it is null or wait for it.
     */
    private LoginResultBean result;
    private boolean cancelled;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps accounts, codes and config from leaking between tests.
        server = new StubServer().start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Fetches the app config before each test; waiting for it here means the first screen is
        // built from server config.
        init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindPhoneToAccount() {
        StubServer.Account other = account("other01", "pass0001");
        other.phone = "886-0911111111";
        StubServer.Account a = account("player01", "pass0001");
        openLogin();
        Fragment bind = manage(R.id.manage_bind, BindFragment.class);
        type(bind, R.id.bind_account, R.id.account, "player01");
        type(bind, R.id.bind_password, R.id.password, "pass0001");
        ((EditText) bind.getView().findViewById(R.id.bind_phone)).setText("0912345678");
        click(bind.getView().findViewById(R.id.bind_verification).findViewById(R.id.verification_btn));
        // The phone is typed without a prefix, yet the server keys its code as
        // code:886-0912345678, so the page sends the number with the 886 prefix.
        waitFor(() -> server.state.containsKey("code:886-0912345678"));
        // A wrong code still reaches the server as one login/bind request, but the assertNull
        // below shows the account's phone stays unset.
        type(bind, R.id.bind_verification, R.id.verification_code, "000000x");
        click(bind.getView().findViewById(R.id.bind_confirm));
        waitFor(() -> server.seen("login/bind").size() == 1);
        assertNull(a.phone);
        // Retried with the code the server stored; only then does the account get the phone, and a
        // MessageDialog reports success.
        type(bind, R.id.bind_verification, R.id.verification_code, server.state.get("code:886-0912345678"));
        click(bind.getView().findViewById(R.id.bind_confirm));
        waitFor(() -> "886-0912345678".equals(a.phone));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // The same phone for another account: refused before any code is sent.
        type(bind, R.id.bind_account, R.id.account, "other02");
        // The account is created after its name is typed; only the server record matters when the
        // code button is pressed.
        account("other02", "pass0002");
        type(bind, R.id.bind_password, R.id.password, "pass0002");
        // The phone field still holds the number just bound to player01, so the code request ends
        // in the already-bound toast.
        click(bind.getView().findViewById(R.id.bind_verification).findViewById(R.id.verification_btn));
        waitFor(() -> activity.getString(R.string.e_twui4_bind_phone_has_bind).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestBecomesEfunAccount() {
        // The device UUID serves as the guest's third-party id; saving mac with that UUID as the
        // auto-login type makes openLogin open on the auto-login page for this guest.
        String uuid = DeviceUtil.getUUID(game);
        StubServer.Account guest = account(null, null);
        guest.loginType = "mac";
        guest.thirdId = uuid;
        DataHelper.saveAutoLoginType(game, "mac", uuid);
        DataHelper.setAutoLogin(game, true);
        openLogin();
        // The auto-login page's right button: bind this guest to an account.
        click(waitForTop(AutoLoginFragment.class).getView().findViewById(R.id.auto_right));
        Fragment third = waitForTop(ThirdFragment.class);
        // An account name the page rejects locally: the format toast is asserted straight after
        // the click, with no waitFor.
        type(third, R.id.third_account_layout, R.id.account, "mover0001");
        type(third, R.id.third_password_layout, R.id.password, "pass0001");
        click(third.getView().findViewById(R.id.third_confirm));
        assertEquals(activity.getString(R.string.e_twui4_t_account_format2), ShadowToast.getTextOfLatestToast());
        type(third, R.id.third_account_layout, R.id.account, "guest0001");
        // A valid name with a too-short password fails the password format check instead.
        type(third, R.id.third_password_layout, R.id.password, "pass1");
        click(third.getView().findViewById(R.id.third_confirm));
        assertEquals(activity.getString(R.string.e_twui4_t_password_format), ShadowToast.getTextOfLatestToast());
        type(third, R.id.third_password_layout, R.id.password, "pass0001");
        click(third.getView().findViewById(R.id.third_confirm));
        // Success is read from the server record, where the guest's loginName becomes guest0001.
        waitFor(() -> "guest0001".equals(guest.loginName));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The dialog's left button leads back to the login page; signing in with the saved
        // password must return the guest's own userId, proving the same account was kept.
        click(((MessageDialog) ShadowDialog.getLatestDialog()).getLeftButton());
        loginWithSavedAccount();
        assertNotNull(result);
        assertEquals(guest.userId, result.getUserId());
    }

    @Test
    public void forgotPassword() {
        StubServer.Account a = account("player01", "oldpass1");
        a.phone = "886-912345678";
        openLogin();
        Fragment home = waitForTop(HomeFragment.class);
        ((CheckBox) home.getView().findViewById(R.id.home_check_box)).setChecked(true);
        // The efun button is found by its visible text, since withText searches the home page's
        // views.
        click(withText(home.getView(), activity.getString(R.string.e_twui4_login_type_efun)));
        Fragment login = waitForTop(LoginFragment.class);
        type(login, R.id.login_account, R.id.account, "player01");
        click(login.getView().findViewById(R.id.login_retrieve));
        // Read with top() and no wait, so the confirm page must already be on top once the click's
        // idle has run.
        Fragment confirm = top();
        click(confirm.getView().findViewById(R.id.confirm_account_confirm));
        Fragment retrieve = waitForTop(RetrieveFragment.class);
        click(retrieve.getView().findViewById(R.id.retrieve_verification).findViewById(R.id.verification_btn));
        // The code key uses the account's stored phone, 886-912345678.
        waitFor(() -> server.state.containsKey("code:886-912345678"));
        type(retrieve, R.id.retrieve_verification, R.id.verification_code, server.state.get("code:886-912345678"));
        type(retrieve, R.id.retrieve_password, R.id.password, "newpass1");
        type(retrieve, R.id.retrieve_password_again, R.id.password, "newpass1");
        click(retrieve.getView().findViewById(R.id.retrieve_confirm));
        waitFor(() -> "newpass1".equals(a.password));
        login = waitForTop(LoginFragment.class);

        // The old password produces exactly one login request; after idling, result is still null,
        // so it was refused.
        type(login, R.id.login_password, R.id.password, "oldpass1");
        click(login.getView().findViewById(R.id.login_confirm));
        waitFor(() -> server.seen("login/login").size() == 1);
        idle();
        assertNull(result);
        // loginWithSavedAccount types the password last saved on the device; success shows it
        // matches the server's new password.
        loginWithSavedAccount();
        assertNotNull(result);
    }

    @Test
    public void changePassword() {
        StubServer.Account a = account("player01", "oldpass1");
        // Seeds the saved account and the efun auto-login type on the device before the manager
        // opens.
        AccountHelper.saveAccountInfo(game, "player01", "oldpass1", true);
        DataHelper.saveAutoLoginType(game, "efun", "");
        openManager();
        Fragment change = manage(R.id.manage_change, ChangeFragment.class);
        type(change, R.id.change_password_old, R.id.password, "oldpass1");
        type(change, R.id.change_password_new, R.id.password, "newpass1");
        type(change, R.id.change_password_again, R.id.password, "newpass2");
        click(change.getView().findViewById(R.id.change_confirm));
        // Mismatched new passwords are rejected with a toast checked right after the click, before
        // the server record changes.
        assertEquals(activity.getString(R.string.e_twui4_t_password_equal), ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_again, R.id.password, "newpass1");
        click(change.getView().findViewById(R.id.change_confirm));
        waitFor(() -> "newpass1".equals(a.password));
        // After a successful change the screen moves to the login page, where the saved password
        // must now work.
        waitForTop(LoginFragment.class);
        loginWithSavedAccount();
        assertNotNull(result);
    }

    @Test
    public void deleteAccountFromManager() {
        StubServer.Account guest = account(null, null);
        guest.loginType = "mac";
        guest.thirdId = DeviceUtil.getUUID(game);
        // The review version is set to this build's version code, and three delete types are
        // listed; init is rerun so the app fetches this config, and the wait confirms all 3 types
        // were stored.
        server.state.put("config.accountManagement", "{\"deleteAccountReviewVersion\":\""
                + PackageUtil.getVersionCode(game) + "\",\"deleteAccountType\":[{\"deleteAccountType\":\"efun\",\"order\":1},"
                + "{\"deleteAccountType\":\"mac\",\"order\":2},{\"deleteAccountType\":\"baha\",\"order\":3}]}");
        init();
        waitFor(() -> AppInfo.getConfig(game, "accountManagement", AccountManagement.class).getDeleteAccountType().size() == 3);
        openManager();
        // Backing out of the manager reaches the home page, where the delete-account button must
        // be visible.
        activity.onBackPressed();
        waitForTop(HomeFragment.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_account).getVisibility());
        click(activity.findViewById(R.id.delete_account));
        Fragment delete = waitForTop(DeleteAccountFragment.class);
        View container = delete.getView().findViewById(R.id.delete_container);
        click(withText(container, activity.getString(R.string.e_twui4_delete_account_efun)));
        // The efun option starts its page at once with thirdPlate=efun; the mac and baha options
        // need a waitFor before their page starts, and their URLs also carry a sessionToken.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("thirdPlate=efun"));
        click(withText(container, activity.getString(R.string.e_twui4_delete_account_mac)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("thirdPlate=mac") && url.contains("sessionToken="));
        click(withText(container, activity.getString(R.string.e_twui4_delete_account_baha)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("thirdPlate=baha") && url.contains("sessionToken="));
        // Delivering request code 888 with RESULT_OK brings HomeFragment back on top and visible;
        // a back press there then reports cancel and finishes the activity.
        delete.onActivityResult(888, Activity.RESULT_OK, null);
        assertTrue(waitForTop(HomeFragment.class).isVisible());
        activity.onBackPressed();
        assertTrue(cancelled && activity.isFinishing());
    }

    @Test
    public void activationGatesLogin() {
        // With activation switched on in config, openLogin lands on the activation page instead of
        // home.
        server.state.put("config.login", "{\"activation\":true}");
        init();
        waitFor(() -> AppInfo.getConfig(game, "login", Login.class).isActivation());
        openLogin();
        Fragment activation = waitForTop(ActivationFragment.class);
        ((EditText) activation.getView().findViewById(R.id.activation_code)).setText("BETA-0001");
        click(activation.getView().findViewById(R.id.activation_confirm));
        // The code is not registered yet, so the server's error text shows as a toast and the page
        // stays on top.
        waitFor(() -> "啟動碼無效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof ActivationFragment);

        // Registering the same code on the server lets the identical tap pass through to the home
        // page.
        server.state.put("activation:BETA-0001", "closed test");
        click(activation.getView().findViewById(R.id.activation_confirm));
        waitForTop(HomeFragment.class);
    }

    // ---- the player's steps ----

    private StubServer.Account account(String name, String password) {
        StubServer.Account a = new StubServer.Account();
        // The id is the map size plus 1000, so the first account is 1000 and the second 1001; ids
        // stay distinct while no account is removed.
        a.userId = String.valueOf(server.accounts.size() + 1000);
        a.loginName = name;
        a.password = password;
        // Every account starts as efun; guest tests then overwrite loginType with mac.
        a.loginType = "efun";
        server.accounts.put(a.userId, a);
        return a;
    }

    private void init() {
        // Counting earlier appInfo requests lets a repeat call wait for a new request rather than
        // one made by setUp.
        int before = server.seen("config/appInfo").size();
        TwEntrance.init(game);
        waitFor(() -> server.seen("config/appInfo").size() > before);
        // Seeing the request does not mean its reply has been handled, so a further 300 ms of wall
        // time passes while the looper keeps running.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void openLogin() {
        TwEntrance.login(game, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                result = bean;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        });
        start();
    }

    private void openManager() {
        TwEntrance.startAccountManager(game, new ManageListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                result = bean;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        });
        start();
    }

    private void start() {
        // TwEntrance only records the launch intent on the host, so the test builds LoginActivity
        // from that intent itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
    }

    /**
     * When the manager is not already on top (as after openLogin), its button is tapped first;
     * changePassword opens the manager directly and skips this.
     */
    private <T extends Fragment> Fragment manage(int item, Class<T> page) {
        if (!(top() instanceof ManageFragment)) {
            click(activity.findViewById(R.id.account_management));
        }
        click(top().getView().findViewById(item));
        return waitForTop(page);
    }

    private void loginWithSavedAccount() {
        Fragment login = waitForTop(LoginFragment.class);
        // Types the password last saved on the device, so a success proves the saved and server
        // passwords agree.
        type(login, R.id.login_password, R.id.password, AccountHelper.getLastAccountInfo(game).getPassword());
        click(login.getView().findViewById(R.id.login_confirm));
        waitFor(() -> result != null);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when none does.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Rows reuse the same field ids (such as R.id.account), so the row is looked up first to reach
     * the right field.
     */
    private static void type(Fragment page, int row, int field, String text) {
        ((EditText) page.getView().findViewById(row).findViewById(field)).setText(text);
    }

    private void click(View view) {
        // Idling after each tap runs the page's immediate work, so toasts can be asserted right
        // after a click.
        view.performClick();
        idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private <T extends Fragment> Fragment waitForTop(Class<T> page) {
        waitFor(() -> page.isInstance(top()));
        return top();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 20 s of wall time; each round sleeps 10 ms for server threads, then advances
     * the main looper by 100 ms of virtual time so delayed posts also run. A timeout or interrupt
     * fails the test with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
