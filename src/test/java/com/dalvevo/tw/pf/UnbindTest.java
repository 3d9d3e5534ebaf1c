/*
 * Unbinds a bound phone from the person page. The masked number opens the unbind form, and a code
 * is requested for the number typed without its area code. Confirming then raises a warning
 * dialog, after which the StubServer clears the phone and the manager's member info follows.
 */
package com.dalvevo.tw.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.tw.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UnbindTest extends PfTestBase {

    @Test
    public void boundPhoneIsUnboundWithACodeAfterTheWarning() throws Exception {
        account.phone = "886-0912345678";
        startPlatform();
        tapItem("person");
        PlatformActivity page = startedActivity(PlatformActivity.class).get();
        await(() -> page.findViewById(R.id.person_has_bind_phone_1) != null);
        // 886-0912345678 shows as 091****678: the area code is dropped and the first three and
        // last three digits are kept.
        assertEquals("091****678", ((TextView) page.findViewById(R.id.person_has_bind_phone_1)).getText().toString());

        page.findViewById(R.id.person_has_bind_phone_1).performClick();
        // The area code field fills in asynchronously; the number is typed without it, yet the
        // server keys the code as 886-0912345678.
        await(() -> page.findViewById(R.id.unbind_ed_phone) != null
                && ((TextView) page.findViewById(R.id.unbind_area_code)).getText().length() > 0);
        ((EditText) page.findViewById(R.id.unbind_ed_phone)).setText("0912345678");
        page.findViewById(R.id.unbind_btn_phone_get_vcode).performClick();
        await(() -> server.state.containsKey("code:886-0912345678") && !page.findViewById(R.id.unbind_btn_phone_get_vcode).isClickable());

        ((EditText) page.findViewById(R.id.unbind_ed_phone_vcode)).setText(server.state.get("code:886-0912345678"));
        page.findViewById(R.id.unbind_btn_phone_confirm).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Nothing is cleared until the warning is confirmed.
        clickText(warning, "确认");
        await(() -> account.phone == null && ((TextView) page.findViewById(R.id.unbind_ed_phone)).getText().length() == 0);
        await(() -> !PlatformManager.getInstance().getMemberInfo().getResult().getUserInfo().getPhoneInfo().isIsAuthPhone());
    }

    /**
     * Clicks the first view in the dialog whose text contains this text, ignoring case; with no
     * match, get(0) throws IndexOutOfBoundsException.
     */
    private static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
