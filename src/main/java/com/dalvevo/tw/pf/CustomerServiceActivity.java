/*
 * Opens a customer-service web page for a player role passed in by cs. onCreate reads the
 * UserRoleBean from the intent and builds a JSON object of user, role, game, device, language and
 * login-sign fields. It hands that string to the page through the CustomerServiceJS bridge and
 * repeats the same fields as URL-encoded query parameters on the page address. A back label laid
 * over the top-right corner closes the activity, as does the page's close() call. Without a bean
 * the activity finishes at once.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.web.BaseWebActivity;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends BaseWebActivity {
    private static final String TAG = CustomerServiceActivity.class.getSimpleName();
    /**
     * Intent extra key shared by cs, which stores the bean, and onCreate, which reads it back.
     */
    public static final String FLAG_CS = "CUSTOMER_SERVICE";

    /**
     * Name under which page scripts reach CustomerServiceJS.
     */
    public static final String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: Called!");
        UserRoleBean userRoleBean = (UserRoleBean) getIntent().getSerializableExtra(FLAG_CS);
        if (userRoleBean != null) {
            // Device string of the form android_<manufacturer>_<model>_<OS version>.
            String deviceInfo = "android_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + DeviceUtil.getOsVersion();
            JSONObject jsonObject = new JSONObject();
            // In org.json, a null value passed to put removes the key, so a missing bean field is
            // absent from both the JSON and the query. If put throws, later fields are skipped,
            // but the partial object is still sent and loaded.
            try {
                jsonObject.put("fromType", "app");
                jsonObject.put("uid", userRoleBean.getUserId());
                jsonObject.put("timestamp", userRoleBean.getLoginTime());
                jsonObject.put("gameCode", ConfigUtil.getGameCode(this));
                jsonObject.put("serverCode", userRoleBean.getServerCode());
                jsonObject.put("roleid", userRoleBean.getRoleId());
                jsonObject.put("loginType", userRoleBean.getLoginType());
                jsonObject.put("roleName", userRoleBean.getRoleName());
                jsonObject.put("viplvl", userRoleBean.getVipLevel());
                jsonObject.put("deviceinfo", deviceInfo);
                jsonObject.put("language", ConfigUtil.getSdkLanguage(this));

                jsonObject.put("sign", userRoleBean.getLoginSign());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String serviceInfo = jsonObject.toString();
            // serviceInfo carries the login sign, so only its presence is logged
            LogUtil.d(TAG, "serviceInfo prepared");
            // Registered before loadUrl because a WebView exposes a newly added interface only to
            // pages loaded after the call.
            getWebView().addJavascriptInterface(
                    new CustomerServiceJS(serviceInfo), EFUN_JS_ANDROID_SERVICE);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(DomainHelper.getDomain(this, "efunPlatformPreferredUrl"))
                    .append("cs_gameService.shtml").append("?");
            // The query repeats the same fields as the JSON handed to the page, each value
            // URL-encoded. Their order follows the JSONObject's key iteration.
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns each value into text, so a numeric viplvl of 3 becomes "3".
                    // Uri.encode then escapes spaces and reserved characters.
                    urlBuilder.append(key).append("=").append(Uri.encode(jsonObject.optString(key)))
                            .append("&");
                }
            }
            String url = urlBuilder.toString();
            // Drops the trailing separator, so ...?a=1&b=2& becomes ...?a=1&b=2. An empty object
            // leaves the URL ending in "?".
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
            LogUtil.i(TAG, "url: loading customer service page");

            getWebView().loadUrl(url);

            // Back label built in code and pinned to the top-right corner of the layout from
            // getLayout(). Its padding and margins are in pixels.
            TextView textView = new TextView(this);
            textView.setText(ResUtil.getString(this, "e_twui4_cs_back"));
            textView.setTextColor(Color.parseColor("#57a7ee"));
            textView.setBackgroundResource(R.drawable.ma_twpf_cs_back_bg);
            textView.setPadding(10, 10, 10, 10);
            // 设置点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceActivity.this.finish();
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(5, 20, 20, 5);
            getLayout().addView(textView, layoutParams);

        } else {
            // Without a bean nothing is built or loaded.
            finish();
        }
    }

    /**
     * Launches this activity from the given activity, carrying the bean under FLAG_CS for onCreate
     * to read.
     */
    public static void cs(Activity activity, UserRoleBean userRoleBean) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        intent.putExtra(FLAG_CS, userRoleBean);
        activity.startActivity(intent);
    }

    public final class CustomerServiceJS {
        private String serviceInfo;

        public CustomerServiceJS(String serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        @JavascriptInterface
        public String gameInfo() {
            return serviceInfo;
        }

        @JavascriptInterface
        public void close() {
            CustomerServiceActivity.this.finish();
        }
    }

}
