/*
 * Runs the pay flow end to end under Robolectric: each test starts a local StubServer with one
 * account, opens the pay picker through TwEntrance.pay from a bare host activity, taps channels
 * and checks what the PayCallBack reported and what the server recorded. The tests share two
 * lists: controllers, which lets tearDown destroy every activity a test started, and results,
 * which records "success" or "fail" in arrival order. Payment answers arrive asynchronously, so
 * await drains the main looper while polling. tearDown also clears the billing client's paid
 * switch, so a test that pays cannot leak into the next one.
 */
package com.dalvevo.tw.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.stub.StubServer;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.widget.ZoomImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwPayTest {

    /**
     * A fresh server per test; tests seed its accounts and state maps and read state back to check
     * what a payment stored.
     */
    private StubServer server;
    private Activity host;
    /**
     * Every controller from start() lands here so tearDown can pause, stop and destroy it;
     * otherwise activities would outlive their test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Appended in callback order, so a check such as "[fail, success]" proves both the count and
     * the order of outcomes.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // These credentials match the ones openPicker puts into the PayEntity: user u1, sign s1,
        // timestamp t1.
        StubServer.Account account = new StubServer.Account();
        account.userId = "u1";
        account.sign = "s1";
        account.timestamp = "t1";
        server.accounts.put("u1", account);
        // A plain Activity acts as the game host; every later pay call starts from it.
        host = start(Robolectric.buildActivity(Activity.class));
    }

    /** The billing stand-in answers unpaid; only test code turns it paid, through its private switch. */
    private static void setPaid(boolean paid) throws Exception {
        Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        // paid is a static field, so the receiver passed to setBoolean is null.
        field.setBoolean(null, paid);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Resetting in tearDown rather than inside the test keeps a failed assertion from leaving
        // paid on for later tests.
        setPaid(false);
        server.stop();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; each round runs whatever the main
        // looper has queued, so work posted from network threads gets delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a condition first met on the last
        // idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A depth-first walk that adds a view before its children, so out follows layout order;
     * channels and webView both take the first match.
     */
    public static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // setup drives the activity through create, start and resume; the idle afterwards runs
        // anything the activity posted while starting.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private PurchaseUnionActivity openPicker() throws Exception {
        PayEntity entity = new PayEntity();
        entity.setUserId("u1");
        entity.setLoginSign("s1");
        entity.setLoginTimestamp("t1");
        entity.setServerCode("1");
        entity.setRoleId("r1");
        entity.setRoleName("hero");
        entity.setRoleLevel("3");
        entity.setProductId("p1");
        entity.setPayMoney("30");
        entity.setCurrency("TWD");
        entity.setProductName("60 gems");
        TwEntrance.initPay(host);
        TwEntrance.pay(host, entity, new PayCallBack() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail(String message) {
                results.add("fail");
            }
        });
        // pay starts the picker asynchronously, so the test waits for the host's queued start;
        // getNextStartedActivity then consumes it, and a later openPicker sees only the new
        // intent.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // launched by hand.
        return start(Robolectric.buildActivity(PurchaseUnionActivity.class, intent));
    }

    private RecyclerView channels(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
    }

    private void tapChannel(Activity activity, int position) {
        RecyclerView list = channels(activity);
        // The list has never been laid out in the test, so it is measured at exactly 1000 by 2000
        // and laid out; without this, no view holder exists for any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EsdkWebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), EsdkWebView.class, new ArrayList<>()).get(0);
    }

    @Test
    public void webChannelPaysInThePageAndStatusOneIsSuccess() throws Exception {
        PurchaseUnionActivity activity = openPicker();
        // The picker first shows three channels; tapping "more" widens the list to five.
        assertEquals(3, channels(activity).getAdapter().getItemCount());
        // the second ZoomImageView of the panel is "more" (the first is close)
        find(activity.getWindow().getDecorView(), ZoomImageView.class, new ArrayList<>()).get(1).performClick();
        assertEquals(5, channels(activity).getAdapter().getItemCount());

        tapChannel(activity, 1);
        EsdkWebView web = webView(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "login-redirect.html?"));
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(fetch(url));
        assertTrue(pay.find());
        Matcher next = Pattern.compile("url=(acptrback://[^\"]+)\"").matcher(fetch(pay.group(1)));
        assertTrue(next.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next.group(1)));
        // Claiming the callback URL reports nothing by itself; success comes only when back closes
        // the page.
        assertTrue(results.isEmpty());

        activity.onBackPressed();
        assertEquals("[success]", results.toString());
        assertTrue(activity.isFinishing());
        // The server's state holds a credit entry for product p1, user u1 and role r1.
        assertTrue(server.state.containsValue("p1,u1,r1,credit"));
    }

    @Test
    public void nativeChannelGoesToBillingWhichAnswersUnpaidUnlessATestPays() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With the Play Store package installed, billing counts as available, as
        // ThirdAvailabilityTest checks for BillingManager.isAvailable.
        shadowOf(host.getPackageManager()).installPackage(store);
        // Registers p1 at NT$30 in TWD, matching the price and currency openPicker sets.
        BillingClient.addProduct("p1", "NT$30", "TWD");
        PurchaseUnionActivity activity = openPicker();
        tapChannel(activity, 0);
        // The picker finishes as soon as the native channel is tapped; the billing answer comes
        // later, hence the await.
        assertTrue(activity.isFinishing());
        await(() -> !results.isEmpty());
        assertEquals("[fail]", results.toString());

        setPaid(true);
        // A second picker from the same host; results still holds the first fail, so the test
        // waits for a size of 2.
        tapChannel(openPicker(), 0);
        await(() -> results.size() == 2);
        assertEquals("[fail, success]", results.toString());
    }

    @Test
    public void externalBrowserChannelOpensCustomTabAndCloseCancels() throws Exception {
        PurchaseUnionActivity activity = openPicker();
        tapChannel(activity, 2);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().startsWith(server.baseUrl() + "login-redirect.html?"));
        // Channel 2 hands the login-redirect URL to an ACTION_VIEW intent, and fail is already
        // reported before any page result.
        assertEquals("[fail]", results.toString());

        PurchaseUnionActivity second = openPicker();
        // Back on a picker with no page open finishes it and reports fail.
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals("[fail, fail]", results.toString());
    }

    @Test
    public void pointsShowWhenOpenAndTheirPageGetsFileChooserResults() throws Exception {
        // Seeds 1200 points for user u1 and role r1; the label appears only after the lookup
        // returns, so the test waits until it is shown.
        server.state.put("points.u1.r1", "1200");
        PurchaseUnionActivity activity = openPicker();
        await(() -> find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .anyMatch(t -> "剩餘積分:1200".contentEquals(t.getText()) && t.isShown()));
        TextView points = find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .filter(t -> "剩餘積分:1200".contentEquals(t.getText())).findFirst().get();
        ((View) points.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EsdkWebView web = webView(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        // The points page URL starts with from=sdk, and the served page includes the role name
        // hero.
        assertTrue(url, url.startsWith(server.baseUrl() + "points.html?from=sdk&"));
        assertTrue(fetch(url).contains("hero"));

        // a file picked in the points page reaches it through the activity's results
        List<Uri[]> picked = new ArrayList<>();
        // picked::add serves as the ValueCallback; the chrome client must start the chooser for a
        // result through the activity.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, new Chooser());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A RESULT_OK with one content URI, delivered to the activity, must reach the callback
        // exactly once carrying that URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals(1, picked.size());
        assertEquals("content://pics/1", picked.get(0)[0].toString());

        // With the points page open, back pops only WebViewFragment: the picker resumes, the
        // activity stays and nothing is reported.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("PurchaseUnionFragment");
        assertTrue(picker.isResumed());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment"));
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());
        assertNotNull(picker.getView());
    }

    private static class Chooser extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }
}
