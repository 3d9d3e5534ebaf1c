/*
 * ShowEditBox closes any box already open, builds an EditText from the JSON config and shows it in
 * a title-less dialog pinned to the bottom with the keyboard up. The static dialog and editText
 * fields track the one open box; both CloseEditBox and the dialog's cancel listener clear them.
 * Closing by cancel (the keyboard action or the back key) reports the text. CloseEditBox uses
 * dismiss, which does not run the cancel listener. The settingText flag keeps text set from code
 * out of the change callbacks.
 */
package com.zensatra.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The native text box the game opens for typing. Config json: text, hint, maxLength, multiLine.
 * Each change goes to the game as "OnEditBoxChanged", the final text on done or back as
 * "OnEditBoxClosed".
 */
public class EditBoxSupport {
    private static Dialog dialog;
    private static EditText editText;
    private static boolean settingText;

    public static void ShowEditBox(Activity activity, final UnityPlayer unityPlayer, String jsonString) {
        CloseEditBox();
        JSONObject cfg;
        try {
            cfg = new JSONObject(jsonString);
        } catch (Exception e) {
            // Unparseable json falls back to an empty object, so every option takes its default:
            // single line, no length limit, empty hint and empty text.
            cfg = new JSONObject();
        }
        final EditText input = new EditText(activity);
        // editText must be set before the SetString call below, because SetString only writes
        // through this field.
        editText = input;
        input.setSingleLine(!cfg.optBoolean("multiLine"));
        // A zero, negative or missing maxLength leaves the length unlimited, while 20 caps input
        // at 20 characters.
        if (cfg.optInt("maxLength") > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cfg.optInt("maxLength"))});
        }
        input.setHint(cfg.optString("hint"));
        SetString(cfg.optString("text"));
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    LuaNativeBridge.InvokeCallback("OnEditBoxChanged", s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only done, cancels the dialog, so its cancel listener
                // reports the final text.
                dialog.cancel();
                return true;
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(input);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                LuaNativeBridge.InvokeCallback("OnEditBoxClosed", input.getText().toString());
                dialog = null;
                editText = null;
                // Gives input focus back to the game view once the box is gone.
                unityPlayer.requestFocus();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
        input.requestFocus();
    }

    /**
     * Closes the box without telling the game.
     */
    public static void CloseEditBox() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            editText = null;
        }
    }

    /**
     * Replaces the box's text (not echoed back to the game).
     */
    public static void SetString(String text) {
        if (editText != null) {
            // setText calls afterTextChanged synchronously, so the flag is raised while the
            // watcher runs and the change is not sent.
            settingText = true;
            editText.setText(text);
            // Puts the cursor after the last character, for example after the 5 characters of
            // "hello".
            editText.setSelection(editText.getText().length());
            settingText = false;
        }
    }
}
