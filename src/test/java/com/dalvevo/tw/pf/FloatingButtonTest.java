package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.TwEntrance;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

public class FloatingButtonTest extends PfTestBase {

    @Test
    public void floatingButtonShowsTheItemsWithRedDotsAndOnlineTimeIsCounted() throws Exception {
        server.state.put("pf.buttons", "fhide,gift,person,unknown,cs");
        server.state.put("pf.redDot:gift", "1");
        startPlatform();

        LinearLayout items = (LinearLayout) floatView().getChildAt(1);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            labels.append(((TextView) items.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("person cs gift fhide ", labels.toString());
        assertNotNull(((TextView) items.getChildAt(2)).getCompoundDrawables()[2]);
        assertNull(((TextView) items.getChildAt(0)).getCompoundDrawables()[2]);
        assertEquals("fhide,gift,person,unknown,cs", server.seen("platform/redDot").get(0).p("types"));

        // In the foreground for more than a second, then paused: the next session reports it.
        TwEntrance.pausePlatform(game);
        Thread.sleep(300);
        TwEntrance.resumePlatform(game);
        Thread.sleep(1100);
        TwEntrance.pausePlatform(game);
        TwEntrance.destroyPlatform(game);
        assertNull(floatView());
        startPlatform();
        long seconds = Long.parseLong(server.seen("platform/floatButton").get(1).p("prevOnlineTime"));
        assertTrue(seconds >= 1 && seconds < 5);
        assertEquals("", server.seen("platform/floatButton").get(0).p("prevOnlineTime"));

        tapItem("fhide");
        assertNull(floatView());
    }

    @Test
    public void repliesToASessionThatEndedShowNothing() throws Exception {
        startPlatform();
        PlatformEntity entity = PlatformManager.getInstance().getPlatformEntity();
        // Ended while its button request runs.
        TwEntrance.startPlatform(game, entity);
        TwEntrance.destroyPlatform(game);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(floatView());
        // Ended while its red dot request runs.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.route("platform/redDot", r -> {
            asked.countDown();
            answer.await();
            return "{\"code\":\"1000\",\"data\":{}}";
        });
        TwEntrance.startPlatform(game, entity);
        await(() -> asked.getCount() == 0);
        TwEntrance.destroyPlatform(game);
        answer.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatView());
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void everyItemLiesOnAPortraitScreen() throws Exception {
        server.state.put("pf.buttons", "cs,points,person,coupon,fhide,newsandactivity");
        startPlatform();
        floatView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = (ViewGroup) floatView().getChildAt(1);
        View screen = game.getWindow().getDecorView();
        assertEquals(6, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            int[] at = new int[2];
            item.getLocationOnScreen(at);
            assertTrue(((TextView) item).getText().toString(), at[0] >= 0 && at[1] >= 0 && item.getWidth() > 0
                    && at[0] + item.getWidth() <= screen.getWidth() && at[1] + item.getHeight() <= screen.getHeight());
        }
    }
}
