/*
 * Checks the launch path. BootActivity and the policy screen both hand over to the game activity,
 * and a boot that is not the task root starts nothing. The game reports its letterboxed size,
 * shows a background with a splash until told to close it, and forwards memory trims. A second
 * test puts a downloaded background under the external files folder and expects it on screen. A
 * third switches the policy screen on and expects its text view and no action bar.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensatra.support.JZPolicyActivity;
import com.zensatra.support.SplashSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ShellTestBase {

    @Test
    public void bootStartsTheGameOnceLetterboxedWithSplashUntilTheGameClosesIt() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(AcmeisGameActivity.class.getName(), next.getComponent().getClassName());
        // Once it has started the game, the boot screen is expected to be finishing.
        assertTrue(boot.isFinishing());
        JZPolicyActivity policy = Robolectric.buildActivity(JZPolicyActivity.class).setup().get();
        assertEquals(AcmeisGameActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());

        ActivityController<BootActivity> again = Robolectric.buildActivity(BootActivity.class);
        // Set before setup so onCreate sees a task it does not root; the boot must then start no
        // activity.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        assertNull(shadowOf(again.get()).getNextStartedActivity());

        // The game is built from the boot's own intent, so it gets whatever the boot put in that
        // intent.
        AcmeisGameActivity game = Robolectric.buildActivity(AcmeisGameActivity.class, next).setup().get();
        // the 320x470 screen (ratio 1.47) is below Min 1.77: the width shrinks to 470/1.77 over the background
        assertEquals("265,470", lastMessage("OnScreenChanged"));
        FrameLayout content = (FrameLayout) game.findViewById(android.R.id.content);
        // The background image is the first child of the content frame, and it must have a
        // drawable.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        assertNotNull(SplashSupport.mInstance);
        // Closing the logo view must release the splash, which sets SplashSupport.mInstance back
        // to null.
        game.CloseLogoView();
        assertNull(SplashSupport.mInstance);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The trim level is sent to Main.OnTrimMemory as its decimal string.
        assertEquals(String.valueOf(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW), lastMessage("OnTrimMemory"));
    }

    @Test
    public void backgroundDownloadedToTheUpdatesFolderIsShown() throws Exception {
        // The file is written before the game starts, and its width of 8 is what identifies it in
        // the assertion below as the image shown.
        File bg = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "Updates/Asset/fullBgName.png");
        bg.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", bg);
        FrameLayout content = (FrameLayout) startGame().findViewById(android.R.id.content);
        assertEquals(8, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void policyScreenOnShowsItsTextBelowNoBar() throws Exception {
        ActivityController<JZPolicyActivity> controller = Robolectric.buildActivity(JZPolicyActivity.class);
        // The first commit keeps the screen switched off; switched on, it lays its content out full screen.
        Field enable = JZPolicyActivity.class.getDeclaredField("isEnable");
        // isEnable is private, so it is set by reflection on the unstarted activity, before setup
        // runs onCreate.
        enable.setAccessible(true);
        enable.setBoolean(controller.get(), true);
        JZPolicyActivity policy = controller.setup().get();
        assertNull(policy.getActionBar());
        assertNotNull(policy.findViewById(com.unity3d.player.R.id.jz_policy_content_tv));
    }
}
