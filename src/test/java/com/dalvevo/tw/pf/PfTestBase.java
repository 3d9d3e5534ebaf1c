package com.dalvevo.tw.pf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.stub.StubServer;
import com.dalvevo.tw.TwEntrance;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * A logged-in player on the game activity: the account exists on the stand-in, the login state is stored
 * as the login screens store it (TwEntrance.loginAuth), and the platform session is started the way the
 * game starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PfTestBase {
    protected StubServer server;
    protected StubServer.Account account;
    protected Activity game;

    @Before
    public void setUpPlatform() throws Exception {
        server = new StubServer().start();
        account = new StubServer.Account();
        account.userId = "100001";
        account.loginType = "efun";
        account.loginName = "player1";
        account.password = "secret1";
        account.sign = "s1gn";
        account.timestamp = "1700000000";
        account.extra.put("accessToken", "acc-tok");
        server.accounts.put(account.userId, account);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh manager: the menu it keeps would otherwise come from an earlier test's server.
        java.lang.reflect.Field manager = PlatformManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDownPlatform() {
        PlatformManager.getInstance().destroyPlatform(game);
        server.stop();
    }

    /** Logs in, starts the platform and waits for the floating button. */
    protected void startPlatform() throws Exception {
        TwEntrance.loginAuth(game, new LoginAuthBean(account.userId, account.timestamp, "", account.sign, "acc-tok", ""));
        TwEntrance.initPlatform(game);
        await(() -> PlatformManager.getInstance().getCdkgBean() != null);
        PlatformEntity entity = new PlatformEntity();
        entity.setUid(account.userId);
        entity.setSign(account.sign);
        entity.setTimestamp(account.timestamp);
        entity.setLoginType(account.loginType);
        entity.setRoleId("r1");
        entity.setRoleName("Hero");
        entity.setServerCode("s1");
        entity.setGameCode("twmysq");
        entity.setEfunLevel("1");
        TwEntrance.startPlatform(game, entity);
        await(() -> floatView() != null);
    }

    /** The floating button's root on the game activity, or null. */
    protected LinearLayout floatView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        View last = content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
        return last instanceof LinearLayout ? (LinearLayout) last : null;
    }

    /** Opens the floating list and taps the item with this label. */
    protected void tapItem(String label) {
        LinearLayout items = (LinearLayout) floatView().getChildAt(1);
        floatView().getChildAt(0).performClick();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Builds the activity the game activity started last. */
    protected <T extends Activity> ActivityController<T> startedActivity(Class<T> cls) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
