/*
 * Drives the game's edit-box dialog under Robolectric: it opens the box from JSON options, types
 * into it, replaces its text from the game side and closes it with the IME Done action, checking
 * which text each native callback reports. A second box is closed by the game instead.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditBoxTest extends ShellTestBase {

    @Test
    public void typedTextReachesTheGame() throws Exception {
        AcmeisGameActivity game = startGame();
        game.ShowEditBoxDialog("{\"text\":\"hi\",\"maxLength\":5}");
        // The dialog is fetched only after the main looper is idled, which runs any work the call
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = (EditText) box.getCurrentFocus();
        assertEquals("hi", input.getText().toString());

        input.setText("hello world");
        // With maxLength 5, typing "hello world" is expected to report only "hello".
        assertEquals("hello", nativeCall("OnEditBoxChanged"));
        game.SetEditBoxString("abc");
        shadowOf(Looper.getMainLooper()).idle();
        // Replacing the text from the game side reports no change, so the last OnEditBoxChanged is
        // still "hello", yet the close callback below carries "abc".
        assertEquals("hello", nativeCall("OnEditBoxChanged"));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", nativeCall("OnEditBoxClosed"));
        assertFalse(box.isShowing());

        game.ShowEditBoxDialog("{}");
        game.CloseEditBoxDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
