/*
 * Drives the floating menu of a started platform session and checks where each item leads: a web
 * page in PlatformActivity, an external browser chooser, or a toast when the item has no page.
 * Each tap goes through tapItem on the float view. The started intent is taken from the game
 * activity before the next tap, so the items must be checked one after another.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuPagesTest extends PfTestBase {

    /**
     * Polls until the shadow WebView reports a loaded URL, because the page may load after setup
     * returns, then returns that URL.
     */
    private String loadedUrl(PlatformActivity activity) throws Exception {
        WebView webView = activity.findViewById(R.id.pf_webview);
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        // The comma list decides which items the float view offers; tapItem fails for any label
        // not in it.
        server.state.put("pf.buttons", "gift,activity,purchase,coupon,points,newsandactivity");
        startPlatform();
        String base = server.baseUrl();
        String user = "uid=100001&serverCode=s1&roleId=r1&sign=s1gn&timestamp=1700000000";

        tapItem("gift");
        PlatformActivity gift = startedActivity(PlatformActivity.class).get();
        // The gift URL carries the game code, the session's user fields and a language key whose
        // value is left unchecked; the fixed tail is checked separately below.
        assertTrue(loadedUrl(gift).startsWith(base + "pf/gift.html?gameCode=twmysq&" + user + "&language="));
        assertTrue(loadedUrl(gift).endsWith("&from=sdk&platform=tn&screen=portrait"));
        assertEquals(View.GONE, gift.findViewById(R.id.pf_web_close).getVisibility());

        tapItem("activity");
        // The activity item leaves the app: it starts a chooser whose wrapped intent holds the
        // page URL with only the game code and user fields.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "pf/activity.html?gameCode=twmysq&" + user, view.getDataString());

        // These three pages load their bare URLs, and their close button finishes the page.
        String[][] pages = {{"purchase", "pf/purchase.html"}, {"coupon", "pf/coupon.html"}, {"points", "pf/points.html"}};
        for (String[] page : pages) {
            tapItem(page[0]);
            PlatformActivity activity = startedActivity(PlatformActivity.class).get();
            assertEquals(base + page[1], loadedUrl(activity));
            activity.findViewById(R.id.pf_web_close).performClick();
            assertTrue(activity.isFinishing());
        }

        tapItem("newsandactivity");
        assertTrue(loadedUrl(startedActivity(PlatformActivity.class).get()).startsWith(base + "pf/news.html?gameCode=twmysq&" + user));

        // Without an activity page the item only tells so.
        server.state.put("pf.menu.4", "");
        // Initializing again refetches the menu, and the await makes sure the third entry's URL is
        // empty before the tap.
        TwEntrance.initPlatform(game);
        await(() -> PlatformManager.getInstance().getMenuInfoList(game).get(2).getUrl().isEmpty());
        tapItem("activity");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(game.getString(R.string.m_twpf_activity_url_empty), ShadowToast.getTextOfLatestToast());
    }
}
