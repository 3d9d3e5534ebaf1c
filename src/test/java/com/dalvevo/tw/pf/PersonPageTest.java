/*
 * Exercises the person page of PlatformActivity against the StubServer's account: the tab it opens
 * on, email binding with a server-sent code, the one-time bind gift, an avatar change through a
 * picked image, and when the close callback fires. A second test opens the page straight from an
 * intent and sets a private flag on MeFragment as its view is created, to check that a closed
 * phone bind gift stays hidden. A third shows that without a platform session the page never
 * starts.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.view.person.MeFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PersonPageTest extends PfTestBase {

    /**
     * Builds a 40 by 30 black RGB PNG with the JVM's ImageIO, so the picked picture is a real
     * decodable image.
     */
    static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void personPageOpensOnTheEmailTabBindsTheEmailClaimsTheGiftAndChangesTheAvatar() throws Exception {
        // The StubServer reports points per user under this key, and the page shows them in
        // person_platform_point.
        server.state.put("pf.points:" + account.userId, "120");
        startPlatform();
        boolean[] closed = {false};
        // The "email" argument picks the tab the page opens on; the callback records when the page
        // reports closing.
        TwEntrance.startPersonPage(game, "email", () -> closed[0] = true);
        ActivityController<PlatformActivity> controller = startedActivity(PlatformActivity.class);
        PlatformActivity page = controller.get();
        // Waits for the points text before reading the other fields, which are asserted only once
        // it shows.
        await(() -> "120".contentEquals(((TextView) page.findViewById(R.id.person_platform_point)).getText()));
        assertEquals(account.userId, ((TextView) page.findViewById(R.id.person_uid)).getText().toString());
        assertEquals("player1", ((TextView) page.findViewById(R.id.person_nick_name)).getText().toString());
        assertTrue(page.findViewById(R.id.person_bind_email_btn).isSelected());
        assertEquals(View.VISIBLE, page.findViewById(R.id.person_bind_email_body).getVisibility());

        // Bind the email with the code the server sent.
        ((EditText) page.findViewById(R.id.person_ed_email)).setText("p1@mail.com");
        page.findViewById(R.id.person_btn_email_get_vcode).performClick();
        // The code exists on the server once the request is handled, and the button stays
        // unclickable while its countdown text runs.
        await(() -> server.state.containsKey("code:p1@mail.com") && !page.findViewById(R.id.person_btn_email_get_vcode).isClickable());
        assertTrue(((TextView) page.findViewById(R.id.person_btn_email_get_vcode)).getText().toString()
                .endsWith(page.getString(R.string.m_twpf_get_vcode_again_timedown)));
        ((EditText) page.findViewById(R.id.person_ed_email_vcode)).setText(server.state.get("code:p1@mail.com"));
        page.findViewById(R.id.person_btn_email_confirm_bind).performClick();
        await(() -> page.findViewById(R.id.person_has_single_bind_email_body).getVisibility() == View.VISIBLE);
        assertEquals("p1@mail.com", account.email);
        assertEquals("p1***@mail.com", ((TextView) page.findViewById(R.id.person_has_bind_email_1)).getText().toString());

        // The bind gift is given once.
        View gift = page.findViewById(R.id.mac_get_gift_btn_2);
        // The first claim succeeds and leaves the button unclickable.
        gift.performClick();
        await(() -> !gift.isClickable());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("領取成功"));
        // A second click still sends a request to platform/gift/bind, making two in all, and the
        // toast then changes to the text checked here.
        gift.performClick();
        await(() -> server.seen("platform/gift/bind").size() == 2 && "禮包已領取".equals(ShadowToast.getTextOfLatestToast()));

        // A picked picture becomes the avatar.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] image = png();
        // Robolectric's content resolver serves the PNG for this URI, so the page can read it as
        // if a gallery had returned it.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(image));
        page.findViewById(R.id.person_head_icon).performClick();
        // Tapping the avatar asks for an image with ACTION_PICK for a result; feeding the URI back
        // as RESULT_OK lets the page upload it.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        await(() -> account.extra.containsKey("icon"));
        // The uploaded icon's URL is stored on the account; fetching it shows it is served as JPEG
        // with a non-empty body, though a PNG was picked.
        HttpURLConnection icon = (HttpURLConnection) new URL(account.extra.get("icon")).openConnection();
        assertEquals("image/jpeg", icon.getContentType());
        assertTrue(icon.getInputStream().readAllBytes().length > 0);

        // The close button alone doesn't call back; the callback fires only when the activity is
        // destroyed.
        page.findViewById(R.id.sub_close).performClick();
        assertFalse(closed[0]);
        controller.pause().stop().destroy();
        assertTrue(closed[0]);
    }

    @Test
    public void aClosedBindGiftStaysHiddenWhenTheMemberInfoIsFetched() throws Exception {
        account.phone = "886-0912345678";
        // The entity carries only uid and sign, and no platform session is started, so the page is
        // built straight from this intent.
        PlatformEntity entity = new PlatformEntity();
        entity.setUid(account.userId);
        entity.setSign(account.sign);
        Intent intent = new Intent(game, PlatformActivity.class).putExtra("type", "person").putExtra("PlatformEntity", entity);
        ActivityController<PlatformActivity> controller = Robolectric.buildActivity(PlatformActivity.class, intent);
        // The game's config closes the phone bind gift.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The callback is registered recursively and before setup, so the flag is set as
                // soon as MeFragment's view exists, before the test waits for the member info.
                if (f instanceof MeFragment) {
                    try {
                        java.lang.reflect.Field closed = MeFragment.class.getDeclaredField("mClosePfBindPhone");
                        closed.setAccessible(true);
                        closed.set(f, true);
                    } catch (ReflectiveOperationException e) {
                        // A renamed or missing field fails the test here rather than being
                        // skipped.
                        throw new AssertionError(e);
                    }
                }
            }
        }, true);
        PlatformActivity page = controller.setup().get();
        // The masked phone view appears only after the member info is fetched; once the
        // bound-phone body shows, the phone bind gift button must be gone.
        await(() -> page.findViewById(R.id.person_has_bind_phone_1) != null
                && page.findViewById(R.id.person_has_single_bind_phone_body).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.mac_get_gift_btn_1).getVisibility());
    }

    @Test
    public void withoutAPlatformSessionThePersonPageOnlyCallsBack() {
        boolean[] closed = {false};
        // Without startPlatform the callback runs at once, inside this call, and no activity is
        // started.
        TwEntrance.startPersonPage(game, "phone", () -> closed[0] = true);
        assertTrue(closed[0]);
        assertEquals(game.getString(R.string.m_twpf_floating_close), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
