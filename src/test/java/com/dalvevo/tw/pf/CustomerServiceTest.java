package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.TwEntrance;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class CustomerServiceTest extends PfTestBase {

    @Test
    public void questionWithAPictureIsSentAndTheFormCleared() throws Exception {
        PlatformActivity page = openAsk();
        assertEquals("我要提問", ((TextView) page.findViewById(R.id.sub_title)).getText().toString());

        Uri picture = Uri.parse("content://media/external/images/media/9");
        byte[] image = PersonPageTest.png();
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(image));
        page.findViewById(R.id.cs_qs_upload_btn).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", picture));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);

        EditText content = page.findViewById(R.id.cs_ask_ed_content);
        content.setText("I cannot log in after the update");
        ((EditText) page.findViewById(R.id.cs_ask_ed_email)).setText("p1@mail.com");
        page.findViewById(R.id.cs_ask_confirm_btn).performClick();
        await(() -> "1".equals(server.state.get("pf.questions:" + account.userId)));
        JSONObject question = new JSONObject(server.state.get("pf.question:" + account.userId + ":1"));
        assertEquals("r1", question.getString("roleId"));
        assertEquals("1", question.getString("problemType"));
        assertEquals("I cannot log i", question.getString("abstract"));
        assertTrue(question.getString("imgUrls").matches(server.baseUrl().replace(".", "\\.") + "pf/img\\?id=\\w+,"));
        await(() -> content.getText().length() == 0);
        assertEquals("提交成功，客服將盡快回覆", ShadowToast.getTextOfLatestToast());
        // Then the replies page of the service menu opens.
        await(() -> page.findViewById(R.id.pf_webview) != null
                && shadowOf((WebView) page.findViewById(R.id.pf_webview)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.pf_webview)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "pf/cs_reply.html?gameCode=twmysq&uid=100001"));
    }

    /** Opens the service menu's ask page and waits for the account's role. */
    private PlatformActivity openAsk() throws Exception {
        server.state.put("pf.roles:" + account.userId, "r1:Hero");
        startPlatform();
        tapItem("cs");
        PlatformActivity page = startedActivity(PlatformActivity.class).get();
        await(() -> page.findViewById(R.id.cs_ask_qs_role) != null
                && "Hero".contentEquals(((TextView) page.findViewById(R.id.cs_ask_qs_role)).getText()));
        return page;
    }

    /** Opens the ask page, waits for the role and submits a question; returns what the server kept. */
    private JSONObject ask(String email) throws Exception {
        PlatformActivity page = openAsk();
        ((EditText) page.findViewById(R.id.cs_ask_ed_content)).setText("Lost my items");
        ((EditText) page.findViewById(R.id.cs_ask_ed_email)).setText(email);
        page.findViewById(R.id.cs_ask_confirm_btn).performClick();
        await(() -> "1".equals(server.state.get("pf.questions:" + account.userId)));
        return new JSONObject(server.state.get("pf.question:" + account.userId + ":1"));
    }

    @Test
    public void questionWithTheAccountPhoneOfAnUnlistedAreaIsSentWithTheNumber() throws Exception {
        account.phone = "81-9012345678";
        assertEquals("901****678", ask("").getString("phone"));
    }

    @Test
    public void questionIsSentWhenTheMemberResultHasNoUserInfo() throws Exception {
        server.route("platform/memberInfo", r -> "{\"code\":\"1000\",\"result\":{\"sign\":\"s1gn\",\"token\":\"t1\"}}");
        server.state.put("pf.token:t1", account.userId);
        assertEquals("p1@mail.com", ask("p1@mail.com").getString("email"));
    }

    @Test
    public void customerServicePageGetsTheRoleAndItsBridge() throws Exception {
        UserRoleBean role = new UserRoleBean();
        role.setUserId(account.userId);
        role.setLoginSign(account.sign);
        role.setLoginTime(account.timestamp);
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerCode("s1");
        role.setLoginType("efun");
        role.setVipLevel("3");
        TwEntrance.customerService(game, role);
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView webView = cs.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "cs_gameService.shtml?fromType=app&uid=100001&timestamp=1700000000&gameCode=twmysq&serverCode=s1&roleid=r1&loginType=efun&roleName=Hero&viplvl=3&deviceinfo=android_"));
        assertTrue(url.endsWith("&sign=s1gn"));
        CustomerServiceActivity.CustomerServiceJS js = (CustomerServiceActivity.CustomerServiceJS)
                shadowOf(webView).getJavascriptInterface(CustomerServiceActivity.EFUN_JS_ANDROID_SERVICE);
        assertEquals("Hero", new JSONObject(js.gameInfo()).getString("roleName"));
        js.close();
        assertTrue(cs.isFinishing());

        // A value with spaces, '&' or '=' reaches the page whole.
        role.setRoleName("勇者 A&B=1");
        TwEntrance.customerService(game, role);
        cs = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("勇者 A&B=1", Uri.parse(shadowOf(cs.getWebView()).getLastLoadedUrl()).getQueryParameter("roleName"));
    }
}
