/*
 * Extends MessageDialog with a view built in code, a captcha image above a text field. The image
 * is fetched once at construction and again on each tap through LoginModel.getCaptcha with the
 * stored purpose. The server sends it Base64-encoded in data.image, and it is decoded into a
 * bitmap. Confirm passes the trimmed input to the callback, while the cancel button and any other
 * cancel of the dialog reach callback.onCancel through the cancel listener.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

/**
 * Image captcha: shows the server's image for purpose (tap for a new one) and hands on what the
 * user typed.
 */
public class CaptchaAlertDialog extends MessageDialog {

    private final Activity mActivity;
    private final String mPurpose;
    private final ImageView mImage;

    public CaptchaAlertDialog(Activity activity, String purpose, final CaptchaDialogCallback callback) {
        super(activity);
        mActivity = activity;
        mPurpose = purpose;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        mImage = new ImageView(activity);
        // Keeps a tap area on screen before the first image arrives.
        mImage.setMinimumHeight(80);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        layout.addView(mImage);
        final EditText input = new EditText(activity);
        input.setHint(ResUtil.getString(activity, "e_twui4_verify_hint"));
        layout.addView(input);
        setMessageView(layout);
        setLeftButton(ResUtil.getString(activity, "e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the OnCancelListener below fires and the
                // callback hears onCancel.
                cancel();
            }
        });
        setRightButton(ResUtil.getString(activity, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                // Empty or blank input is ignored: the dialog stays open and nothing is reported.
                if (!TextUtils.isEmpty(code)) {
                    // dismiss() rather than cancel(), so onCancel is not also sent after
                    // onSuccess.
                    dismiss();
                    callback.onSuccess(code);
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        loadImage();
    }

    private void loadImage() {
        LoginModel.getCaptcha(mActivity, 18, mPurpose, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                // A result code other than 1000, or a reply with no data member, leaves the
                // current image unchanged.
                JsonObject json = code == 1000 ? GsonUtil.fromJson(resultJson, JsonObject.class) : null;
                if (json != null && json.has("data")) {
                    byte[] image = Base64.decode(json.getAsJsonObject("data").get("image").getAsString(), Base64.DEFAULT);
                    mImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                }
            }
        });
    }
}
