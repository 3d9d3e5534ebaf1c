/*
 * Base for platform fragments. It gives toasts that skip a detached fragment, a double-tap guard,
 * and masking of phone numbers and emails for display.
 */
package com.dalvevo.tw.pf.view;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 平台页面的基础 Fragment
 */
public abstract class BaseFragment extends Fragment {

    private long mLastClickTime;

    protected void toast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void toast(String msg) {
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 800 毫秒内的第二次点击视为重复点击
     */
    protected boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Measured from the last accepted click, not the last tap: taps 500 and 900 ms after an
        // accepted one give true, then false.
        if (now - mLastClickTime < 800) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * 手机号打码，如 0912345678 -> 091****678；区号另存，不在其中
     */
    protected String encryptPhone(String areaCode, String phone) {
        // With exactly 7 characters only the middle one is hidden, though four stars still show:
        // 1234567 gives 123****567.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3);
    }

    /**
     * 邮箱打码，如 player@mail.com -> pl***@mail.com
     */
    protected String encryptEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
