/*
 * Exercises the game's native UI calls in order on one activity. An alert dialog ignores a second
 * request while it is open and reports the pressed button. A delayed loading dialog is shown and
 * hidden again. The in-map loading dialog runs its frame animation and is expected to close by
 * itself as looper time passes.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest extends ShellTestBase {

    @Test
    public void dialogsLoadersAndMapLoadingAnswerTheGame() throws Exception {
        AcmeisGameActivity game = startGame();
        game.ShowNativeDlg("quit", "Leave the game?", "Quit");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second request while the first dialog is open must not replace it.
        game.ShowNativeDlg("other", "ignored while one is open", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dlg, ShadowDialog.getLatestDialog());
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button reports the dialog's id followed by false.
        assertEquals("quit|false", nativeCall("onNativeDlgClickCallback"));

        game.DelayShowLoadingUI(50, "");
        // The loading dialog appears only after the 50 ms delay, so looper time is advanced until
        // a showing dialog other than the alert exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != dlg && ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        game.DelayHideLoadingUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        AcmeisGameActivity.ShowInGameMapLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog map = ShadowDialog.getLatestDialog();
        assertNotSame(loading, map);
        assertTrue(((AnimationDrawable) ((ImageView) map.findViewById(R.id.map_img_loading)).getDrawable()).isRunning());
        // No hide call is made: the map loading dialog must close on its own as waitFor advances
        // the looper clock.
        waitFor(() -> !map.isShowing());
    }
}
