package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.view.person.MeFragment;
import com.dalvevo.util.DeviceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuestBindTest extends PfTestBase {

    @Test
    public void guestBecomesAnEfunAccountAndSeesItsCredentials() throws Exception {
        account.loginType = "mac";
        account.thirdId = DeviceUtil.getUUID(game);
        account.loginName = null;
        account.password = null;
        startPlatform();
        tapItem("person");
        PlatformActivity page = startedActivity(PlatformActivity.class).get();
        await(() -> page.findViewById(R.id.person_ed_userName) != null);

        ((EditText) page.findViewById(R.id.person_ed_userName)).setText("1guest");
        page.findViewById(R.id.person_mac_btn_confirm_bind_phone).performClick();
        assertEquals(page.getString(R.string.m_twpf_toast_error_account_first_char), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.person_ed_userName)).setText("guest01");
        ((EditText) page.findViewById(R.id.person_ed_pwd)).setText("secret9");
        page.findViewById(R.id.person_mac_btn_confirm_bind_phone).performClick();
        await(() -> "guest01".equals(account.loginName));
        assertEquals("secret9", account.password);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount());
        // The person page now shows the efun account's centre.
        await(() -> page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.pf_child_container) instanceof MeFragment);
    }
}
