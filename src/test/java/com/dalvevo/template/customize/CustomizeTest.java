/*
 * Drives ESDK.customize() and the EfunSDK bind calls against StubServer for a logged-in
 * third-party account. setUp registers the account and calls TwEntrance.loginAuth with the same
 * id, timestamp, sign and token, so the requests carry credentials the stub accepts. A test logs
 * out with loginAuth(null). Every callback adds its code, message or entity to results, and next()
 * hands them back one at a time in arrival order. Verification codes are read from server.state
 * under "code:" plus the phone number or email.
 */
package com.dalvevo.template.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.entrance.ESDK;
import com.dalvevo.entrance.impl.Customize;
import com.dalvevo.stub.StubServer;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.tw.TwEntrance;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomizeTest {

    private StubServer server;
    private Activity activity;
    private StubServer.Account account;
    private final Customize customize = ESDK.customize();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The accessToken in extra and the token given to loginAuth below are the same value.
        account = new StubServer.Account();
        account.userId = "100001";
        account.loginType = "google";
        account.thirdId = "g-1";
        account.sign = "sign-1";
        account.timestamp = "1700000000";
        account.extra.put("accessToken", "token-1");
        server.accounts.put(account.userId, account);
        TwEntrance.loginAuth(activity, new LoginAuthBean(account.userId, account.timestamp, "", account.sign, "token-1", ""));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper so callbacks posted there run.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Index of the first result not yet returned; each next() moves it on by one, so a test calls
     * next() once per expected callback.
     */
    private int taken;

    /** Waits for the next result and returns it. */
    private Object next() throws InterruptedException {
        await(() -> results.size() > taken);
        return results.get(taken++);
    }

    /**
     * Shared by the email jobs: success adds the entity, failure adds the message string.
     */
    private final EsdkCheckBindCallback emailCallback = new EsdkCheckBindCallback() {
        @Override
        public void onSuccess(EsdkBindResultEntity entity) {
            results.add(entity);
        }

        @Override
        public void onFailed(String msg) {
            results.add(msg);
        }
    };

    @Test
    public void phoneCheckCodeAndBind() throws Exception {
        String phone = "886-912345678";
        customize.phoneCheck(activity, (code, msg) -> results.add(code));
        // Before any bind, phoneCheck answers 2; after the bind at 816 it answers 1.
        assertEquals(2, next());
        customize.sendVerificationCode(activity, phone, (code, msg) -> results.add(code));
        assertEquals(4, next());
        // The stub keeps the code it sent, so the test can bind with it.
        String code = server.state.get("code:" + phone);
        assertNotNull(code);
        // Appending "0" gives a code that can't match, so the bind answers 5.
        customize.phoneBindWithVerificationCode(activity, phone, code + "0", (c, msg) -> results.add(c));
        assertEquals(5, next());
        customize.phoneBindWithVerificationCode(activity, phone, code, (c, msg) -> results.add(c));
        assertEquals(4, next());
        customize.phoneCheck(activity, (c, msg) -> results.add(c));
        assertEquals(1, next());
        // After logout even the correct code answers 5.
        TwEntrance.loginAuth(activity, null);
        customize.phoneBindWithVerificationCode(activity, phone, code, (c, msg) -> results.add(c));
        assertEquals(5, next());
    }

    @Test
    public void emailCodeNeedsTheCaptchaWhenAskedAgainThenBinds() throws Exception {
        String email = "player@example.com";
        customize.sendEmailVerifyCode(activity, email, emailCallback);
        assertTrue(next() instanceof EsdkBindResultEntity);
        // The first send needs no captcha and goes out with an empty token.
        assertEquals("", server.seen("/login/authEmail").get(0).p("token"));
        // Asking again for the same email opens the captcha dialog instead of sending.
        customize.sendEmailVerifyCode(activity, email, emailCallback);
        await(() -> ShadowDialog.getLatestDialog() instanceof BehaviorCaptchaDialog);
        BehaviorCaptchaDialog dialog = (BehaviorCaptchaDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(findWebView(dialog)).getLastLoadedUrl().contains("captcha/behavior"));
        String token;
        // The stub's verify endpoint hands out a token for this email, which the test passes to
        // the page's EsdkCaptcha bridge as a solved captcha would.
        try (InputStream in = new URL(server.baseUrl() + "captcha/verify?transfer=" + email).openStream()) {
            token = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ((BehaviorCaptchaDialog.Bridge) shadowOf(findWebView(dialog)).getJavascriptInterface("EsdkCaptcha")).onSuccess(token);
        assertTrue(next() instanceof EsdkBindResultEntity);
        // Index 2 is the third authEmail request, the resend that carries the captcha token.
        assertEquals(token, server.seen("/login/authEmail").get(2).p("token"));

        // An empty email is refused with "email isEmpty".
        customize.emailBindWithVerifyCode(activity, "", "1", emailCallback);
        assertEquals("email isEmpty", next());
        // A wrong code fails with a message string.
        customize.emailBindWithVerifyCode(activity, email, server.state.get("code:" + email) + "0", emailCallback);
        assertTrue(next() instanceof String);
        customize.emailBindWithVerifyCode(activity, email, server.state.get("code:" + email), emailCallback);
        assertTrue(((EsdkBindResultEntity) next()).isBindEmail());
        customize.emailCheck(activity, emailCallback);
        assertTrue(((EsdkBindResultEntity) next()).isBindEmail());
    }

    /**
     * The captcha page is the first child of the dialog's content view.
     */
    private static WebView findWebView(BehaviorCaptchaDialog dialog) {
        return (WebView) ((android.view.ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void checkEfunBindStateAnswersTheAccountsFlags() throws Exception {
        // A phone and a third-party id stored on the stub account show up as the phone and
        // third-platform flags; no email was bound.
        account.phone = "886-912345678";
        account.extra.put("third.facebook", "fb-1");
        customize.checkEfunBindState(activity, emailCallback);
        EsdkBindResultEntity entity = (EsdkBindResultEntity) next();
        assertFalse(entity.isBindAccount());
        assertTrue(entity.isBindPhone());
        assertTrue(entity.isBindThirdPlatform());
        assertFalse(entity.isBindEmail());
    }

    @Test
    public void thirdPlatformJobsAnswerInTw() throws Exception {
        // The three jobs run back to back; the test only waits for all three answers, whatever
        // they are.
        customize.bindThirdPlatform(activity, new EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback() {
            public void onSuccess(String data, String platform) {
                results.add(true);
            }

            public void onFailed(String msg) {
                results.add(msg);
            }
        });
        customize.checkHasBindThirdPlatform(activity, new EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback() {
            public void onSuccess(boolean hasBind) {
                results.add(hasBind);
            }

            public void onFailed(String msg) {
                results.add(msg);
            }
        });
        customize.checkMacHasBound(activity, new EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback() {
            public void onSuccess(EsdkBindResultEntity entity) {
                results.add(entity);
            }

            public void onFailed(String msg) {
                results.add(msg);
            }
        });
        await(() -> results.size() == 3);
    }

    /**
     * Each result entity goes into results through the builder's bind callback.
     */
    private void efunBind(EfunBindEntity.Builder builder) {
        EfunSDK.getInstance().efunBind(activity, builder.bindCallback(results::add).build());
    }

    @Test
    public void efunBindGivesTheGameCodes() throws Exception {
        // A state check answers code 1 with no phone bound.
        efunBind(new EfunBindEntity.Builder().bindType(EfunBindEntity.EfunBindingType.CHECK_ACCOUNT_BINDING_STATE));
        EfunBindResultEntity state = (EfunBindResultEntity) next();
        assertEquals(1, state.getCode());
        assertFalse(state.isBindPhone());
        // An empty email with a code answers 2.
        efunBind(new EfunBindEntity.Builder().bindType(EfunBindEntity.EfunBindingType.BIND_EMAIL_WITH_CP_UI).email("").verifyCode("1"));
        assertEquals(2, ((EfunBindResultEntity) next()).getCode());
        // Asking for a code by email answers 1.
        efunBind(new EfunBindEntity.Builder().bindType(EfunBindEntity.EfunBindingType.GET_VERIFY_CODE_BY_EMAIL).email("p@example.com"));
        assertEquals(1, ((EfunBindResultEntity) next()).getCode());
    }

    @Test
    public void redPointAnswersTheCount() throws Exception {
        // The count is stored per user id; after logout at 922 the answer is 0.
        server.state.put("redPoint:" + account.userId, "3");
        customize.redPoint(activity, results::add);
        assertEquals(3, next());
        TwEntrance.loginAuth(activity, null);
        customize.redPoint(activity, results::add);
        assertEquals(0, next());
    }
}
