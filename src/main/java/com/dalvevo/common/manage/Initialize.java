/*
 * Fetches the domain table from the config/domain path of the SDK server and hands the reply's
 * data object to DomainHelper. A static flag blocks new requests while one is running and after
 * one succeeds. Each failure path clears the flag, so the next init call tries again.
 */
package com.dalvevo.common.manage;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 初始化: 获取域名表. 每个页面 onCreate 都会调用, 成功后不再请求
 */
public class Initialize {

    private static final String TAG = Initialize.class.getSimpleName();
    private static final AtomicBoolean sRequested = new AtomicBoolean();

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        // compareAndSet lets only the first caller start a request. Later calls return here until
        // a failure resets the flag.
        if (!sRequested.compareAndSet(false, true)) {
            return;
        }
        // The application context is what the callback captures, so the pending request holds no
        // reference to the activity.
        final Context context = activity.getApplicationContext();
        Request.getWithoutEncrypt(context, ConfigUtil.getServerUrl(context) + "config/domain", null,
                NetHelper.getHeaders(context), NetHelper.getCommonParams(context), new Callback() {
                    public void success(String code, String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            // Only code "e1000" counts as success. Another code, a missing data
                            // object or an unparsable body all fall through to the flag reset.
                            if ("e1000".equals(json.optString("code"))) {
                                DomainHelper.saveDomains(context, json.getJSONObject("data").toString());
                                return;
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "init: bad reply " + body, e);
                        }
                        // Reached for a non-e1000 code or a parse error. Clearing the flag lets a
                        // later init retry.
                        sRequested.set(false);
                    }

                    public void fail(String msg) {
                        LogUtil.e(TAG, "init: " + msg);
                        // A transport failure also clears the flag, so a later init call retries.
                        sRequested.set(false);
                    }
                });
    }
}
