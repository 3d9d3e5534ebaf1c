/*
 * Activation gate. isNeedActivation is true only when the "login" config exists, asks for
 * activation and no success has been saved yet. activate sends the code with the device UUID, and
 * once the reply code is "e1000" a flag is saved so the gate stays open on later launches.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * Activation (closed test): while the "login" config asks for it, this install must be activated
 * with a code the server accepts before any login. The accepted activation is kept.
 */
public class ActivationHelper {

    private static final String TAG = "ActivationHelper";
    private static final String ACTIVATED = "activation_activated";

    public interface Callback {
        void onResult(boolean activated, String message);
    }

    public static boolean isNeedActivation(Context context) {
        Login login = AppInfo.getConfig(context, "login", Login.class);
        return login != null && login.isActivation() && !SpUtil.getBoolean(context, ACTIVATED);
    }

    public static void activate(final Context context, String activationCode, final Callback callback) {
        LogUtil.i(TAG, "activate: Called!");
        LoginModel.activation(context, 31, activationCode, DeviceUtil.getUUID(context), new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                // Only a result code of 1000 is parsed; the callback gets the server message, or
                // the raw result text when nothing was parsed.
                Reply reply = code == 1000 ? GsonUtil.fromJson(resultJson, Reply.class) : null;
                boolean activated = reply != null && "e1000".equals(reply.code);
                if (activated) {
                    SpUtil.saveBoolean(context, ACTIVATED, true);
                }
                callback.onResult(activated, reply == null ? resultJson : reply.message);
            }
        });
    }

    /**
     * Gson fills it from the reply's code and message fields.
     */
    private static class Reply {
        String code;
        String message;
    }
}
