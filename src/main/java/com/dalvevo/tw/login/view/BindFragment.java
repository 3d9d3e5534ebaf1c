/*
 * Binds an account, given by its name and password, to a phone number or an email address.
 * initViews wires the widgets and click handlers, and initListener seeds a built-in list of phone
 * area entries before asking PhoneAreaPresenter for the real list, which comes back through
 * setAreaCode. The code button sends account, password and target to the bind presenter's verify.
 * The contract callbacks then ask VerifyCodePresenter for a code, open a behaviour captcha in
 * showBehavior when asked, and record the send time in sendCodeSuccess. The confirm button submits
 * the code through bind, and the bound, succeed and other-account callbacks answer with dialogs or
 * toasts; all four presenters live between attachView in initViews and detachView in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 綁定帳號
 *
 */
public class BindFragment extends BaseFragment implements BindPhoneContract.View,
        BindEmailContract.View,
        PhoneAreaContract.View, VerifyCodeContract.View {


    private EditText mAccount;
    private EditText mPassword;
    private EditText mPhone;
    private EditText mEmail;
    private TextView mCountry;

    /**
     * Area entry currently chosen for phone input: its pattern checks the local number and its
     * area code prefixes it. Only setPhoneBean assigns it, first from setAreaCode and later from
     * the country picker.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mPhoneBean;

    private RadioButton mPhoneRadio;
    private RadioButton mEmailRadio;
    private VerificationCodeButton mVerificationBtn;

    /**
     * Sends the verification code, either directly from verifySucceed with an empty captcha value
     * or from showBehavior after the captcha dialog succeeds.
     */
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    public static final String FLAG = "Flag_Bind";
    /**
     * Preference key under which sendCodeSuccess stores the moment a code was sent, in
     * milliseconds.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Bind";
    /**
     * Also used as the regex in String.split; '@' has no special meaning in a regex, so the split
     * is on the literal character.
     */
    private static final String EMAIL_SYMBOL = "@";

    /**
     * Presenters are created with the fragment but only call back into it between attachView in
     * initViews and detachView in onDestroy.
     */
    private BindPhonePresenter mPhonePresenter = new BindPhonePresenter();
    private BindEmailPresenter mEmailPresenter = new BindEmailPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s33010", null);

        // Attached before any listener below is set, so every presenter call made from a click can
        // reach this fragment through its contract callbacks.
        mPhonePresenter.attachView(this);
        mEmailPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);

        RelativeLayout relativeLayout = mLayout.findViewById(R.id.bind_title);
        relativeLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager returns null when the fragment is not attached, so the pop is
                // skipped instead of throwing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        TextView textView = relativeLayout.findViewById(R.id.title);
        textView.setText(getString("e_twui4_phone_email_bind"));

        LinearLayout account = mLayout.findViewById(R.id.bind_account);
        mAccount = account.findViewById(R.id.account);
        // Next moves focus from account to password; the code field below uses Done because it is
        // the last input.
        mAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        LinearLayout password = mLayout.findViewById(R.id.bind_password);
        mPassword = password.findViewById(R.id.password);
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Prefills the account with the last one stored by AccountHelper; an empty or null value
        // leaves the field blank.
        String lastAccount = AccountHelper.getLastAccount(context());
        if (!TextUtils.isEmpty(lastAccount)) {
            mAccount.setText(lastAccount);
        }
        // 清除按鈕
        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields together, since the password belongs to the account being
                // removed, and returns focus to the account.
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });
        // 小眼睛
        CheckBox eye = password.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the password
                // variation, which masks the input again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        LinearLayout verification = mLayout.findViewById(R.id.bind_verification);
        final EditText verify = verification.findViewById(R.id.verification_code);
        verify.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mPhoneRadio = mLayout.findViewById(R.id.bind_radio_phone);
        mEmailRadio = mLayout.findViewById(R.id.bind_radio_email);
        // Phone is the default channel, which matches the email layout being hidden just below.
        mPhoneRadio.setChecked(true);

        final LinearLayout bindPhoneLayout = mLayout.findViewById(R.id.bind_phone_layout);
        final LinearLayout bindEmailLayout = mLayout.findViewById(R.id.bind_email_layout);

        bindEmailLayout.setVisibility(View.GONE);

        mPhoneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts, so each switch runs once; the typed code is
                // cleared so a code entered for the previous channel is not submitted with the new
                // one.
                if (isChecked) {
                    bindPhoneLayout.setVisibility(View.VISIBLE);
                    bindEmailLayout.setVisibility(View.GONE);
                    verify.setText("");
                }
            }
        });

        mEmailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bindPhoneLayout.setVisibility(View.GONE);
                    bindEmailLayout.setVisibility(View.VISIBLE);
                    verify.setText("");
                }
            }
        });

        mCountry = mLayout.findViewById(R.id.bind_country);
        mPhone = mLayout.findViewById(R.id.bind_phone);
        mEmail = mLayout.findViewById(R.id.bind_email);

        // The code button sits inside the verification row; sendCodeSuccess later hands it the
        // send time.
        mVerificationBtn = verification.findViewById(R.id.verification_btn);
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code request needs account and password because verify receives them with the
                // target; both are trimmed, so whitespace-only input counts as empty.
                String account = mAccount.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }
                if (mPhoneRadio.isChecked()) {
                    String localNumber = mPhone.getText().toString().trim();
                    // The local number must fully match the selected entry's pattern. With the
                    // built-in pattern for key 886, "0912345678" passes: the optional leading 0,
                    // then 9, then the eight digits 12345678.
                    if (TextUtils.isEmpty(localNumber) || !localNumber.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }
                    String areaCode = mPhoneBean.getAreaCode();
                    // The phone is sent as area code, dash, local number: an area code of 886 and
                    // 912345678 give "886-912345678". Confirm, verifySucceed and showBehavior
                    // rebuild the same format, so all four must stay in step.
                    String phone = areaCode + "-" + localNumber;
                    if (TextUtils.isEmpty(phone)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                        return;
                    }
                    // Sending the code itself is done by VerifyCodePresenter in verifySucceed and
                    // showBehavior, which reread these same fields at that time.
                    mPhonePresenter.verify(account, password, phone);
                } else if (mEmailRadio.isChecked()) {
                    String email = mEmail.getText().toString().trim();
                    // Email is only checked for being non-empty on this side; no format check is
                    // made.
                    if (TextUtils.isEmpty(email)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                        return;
                    }
                    mEmailPresenter.verify(account, password, email);
                }
            }
        });

        View confirm = mLayout.findViewById(R.id.bind_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it also closes when a check fails
                // and a toast is shown.
                hideKeyboard(getActivity());
                String account = mAccount.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }
                if (mPhoneRadio.isChecked()) {
                    String localNumber = mPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(localNumber) || !localNumber.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }
                    String verifyCode = verify.getText().toString().trim();
                    // Accepts codes of 1 to 9 characters after trimming: "123456" passes, while an
                    // empty field or a 10-character string gets the format toast.
                    if (verifyCode.length() <= 0 || verifyCode.length() >= 10) {
                        toast(getString("e_twui4_t_verify_format"));
                        return;
                    }
                    String areaCode = mPhoneBean.getAreaCode();
                    String phone = areaCode + "-" + localNumber;
                    // The channel is logged before the bind request, so the event is recorded
                    // whatever the bind result turns out to be.
                    TrackUtil.logEvent(getContext(), "s33019", "phone");
                    mPhonePresenter.bind(account, password, phone, verifyCode);
                } else if (mEmailRadio.isChecked()) {
                    String email = mEmail.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                        return;
                    }
                    String verifyCode = verify.getText().toString().trim();
                    if (verifyCode.length() <= 0 || verifyCode.length() >= 10) {
                        toast(getString("e_twui4_t_verify_format"));
                        return;
                    }
                    TrackUtil.logEvent(getContext(), "s33019", "email");
                    mEmailPresenter.bind(account, password, email, verifyCode);
                }
            }
        });

        // Runs after all wiring and only changes texts and hints, never listeners.
        localization();
    }

    private void localization() {
        // When ResUtil reports a locale other than Traditional Chinese, the account, password,
        // phone, email and code labels, the code hint and the confirm text are set from string
        // keys; otherwise the layout's own texts stay.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.bind_account).findViewById(R.id.hint)).setText(
                    getString("e_twui4_account"));
            ((TextView) mLayout.findViewById(R.id.bind_password).findViewById(R.id.hint)).setText(
                    getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.bind_phone_hint)).setText(getString("e_twui4_bind_phone"));
            ((TextView) mLayout.findViewById(R.id.bind_email_hint)).setText(getString("e_twui4_bind_email"));
            ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(
                    R.id.verification_code_hint)).setText(getString("e_twui4_verify"));
            ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(
                    R.id.verification_code)).setHint(getString("e_twui4_verify_hint"));
            ((ConfirmButton) mLayout.findViewById(R.id.bind_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    /**
     * setAreaCode(null) runs first so a selected area entry and a working country picker exist at
     * once from the built-in list; the area request then replaces them when its result arrives
     * through setAreaCode. The request argument is passed as it stands.
     */
    @Override
    protected void initListener() {
        // 寫死的預設代號
        setAreaCode(null);
        // 请求区号
        mPhoneAreaPresenter.getAreaCode("tn");
    }

    @Override
    public void phoneBound(String maskPhone) {
        // Keeps only the last four characters of the masked phone: "138****5678" becomes "5678";
        // values of four characters or fewer are shown whole.
        if (maskPhone.length() > 4) {
            maskPhone = maskPhone.substring(maskPhone.length() - 4);
        }
        LogUtils.i("tailNumber: " + maskPhone);
        String message = String.format(getString("e_twui4_d_phone"), maskPhone);
        SpannableString spannableString = new SpannableString(message);
        // Colours the tail red; indexOf finds its first occurrence in the formatted message, so
        // the span covers the first place those characters appear.
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.RED), message.indexOf(maskPhone), message.indexOf(maskPhone) + maskPhone.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(spannableString);
    }

    @Override
    public void phoneBindSucceed(String phone) {
        // Phone and email success both end in bindSucceed, which saves the account and shows the
        // same dialog.
        bindSucceed(phone);
    }

    @Override
    public void verifySucceed() {
        // Repeats the checks on the current fields because they may have changed since the code
        // button was pressed, then asks for the code with an empty third argument, where
        // showBehavior passes the captcha result instead.
        if (mPhoneRadio.isChecked()) {
            String localNumber = mPhone.getText().toString().trim();
            if (TextUtils.isEmpty(localNumber) || !localNumber.matches(mPhoneBean.getPattern())) {
                toast(getString("e_twui4_t_phone_format"));
                return;
            }
            String areaCode = mPhoneBean.getAreaCode();
            String phone = areaCode + "-" + localNumber;
            if (TextUtils.isEmpty(phone)) {
                toast(getString("e_twui4_t_phone_email_empty"));
                return;
            }
            mVerifyCodePresenter.authPhone(phone,mAccount.getText().toString().trim(),"");
        } else if (mEmailRadio.isChecked()) {
            String email = mEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                toast(getString("e_twui4_t_phone_email_empty"));
                return;
            }
            mVerifyCodePresenter.authEmail(email,mAccount.getText().toString().trim(),"");
        }
    }

    @Override
    public void emailBound(String email) {
        if (email.contains(EMAIL_SYMBOL)) {
            // Limit 2 splits only at the first '@', so any later '@' stays inside split[1].
            String[] split = email.split(EMAIL_SYMBOL, 2);
            if (!TextUtils.isEmpty(split[0]) && split[0].length() > 2 &&!TextUtils.isEmpty(split[1])) {
                StringBuilder replace = new StringBuilder();
                replace.append(split[0].substring(0,2));
                for (int i = 2; i< split[0].length();i++){
                    replace.append("*");
                }
                email = replace.append(EMAIL_SYMBOL).append(split[1]).toString();
            }
        }
        String message = String.format(getString("e_twui4_d_email"), email);
        SpannableString spannableString = new SpannableString(message);
        // The red span is found by searching for the masked address, so it must be the same string
        // that was formatted into the message.
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.RED), message.indexOf(email), message.indexOf(email) + email.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(spannableString);
    }

    @Override
    public void emailBindSucceed(String email) {
        bindSucceed(email);
    }

    public void bindSucceed(String message) {
        final String account = mAccount.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();
        // Account and password are stored before the dialog shows, so they are saved whichever
        // button is pressed.
        AccountHelper.saveAccountInfo(context(), account, password, true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View phoneBindView = inflater.inflate(R.layout.e_twui4_dialog_phone_bind, null);
        ((TextView) phoneBindView.findViewById(R.id.title)).setText(
                getString("e_twui4_bind_success"));
        ((TextView) phoneBindView.findViewById(R.id.msg)).setText(
                getString("e_twui4_d_bind_success"));
        final MessageDialog dialog = new MessageDialog(getContext());
        // Login now replaces this screen with a new LoginFragment; the other button only closes
        // the dialog and leaves this screen open for another bind.
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fragment = new LoginFragment();
                replaceFragment(fragment);
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.setMessageView(phoneBindView);
        dialog.show();
    }

    private void hasBindDialog(CharSequence message) {
        TextView messageView = new TextView(getContext());
        // BufferType.SPANNABLE keeps the red span passed in by phoneBound or emailBound when the
        // text is set.
        messageView.setText(message, TextView.BufferType.SPANNABLE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#4c4c4c"));

        final MessageDialog dialog = new MessageDialog(getContext());
        // Unlike bindSucceed, the account and password are saved only when the user chooses to log
        // in, and they are read from the fields at click time.
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = mAccount.getText().toString().trim();
                final String password = mPassword.getText().toString().trim();
                AccountHelper.saveAccountInfo(getActivity(), account, password, true);
                BaseFragment fragment = new LoginFragment();
                replaceFragment(fragment);
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.setMessageView(messageView);
        dialog.show();
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // Any missing level or an empty hot list discards the argument, and a fresh PhoneArea with
        // two built-in entries is used instead; the null passed from initListener takes this path.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null || phoneArea
                .getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());

            PhoneArea.DataBean.AreaBean.HotBean twbean = new PhoneArea.DataBean.AreaBean.HotBean();
            twbean.setAreaKey("886");
            // Built-in entries carry only key, pattern and display name; these patterns are what
            // the local number must match in the button handlers and verifySucceed.
            twbean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            twbean.setAreaName(getString("e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(twbean);

            PhoneArea.DataBean.AreaBean.HotBean hkbean = new PhoneArea.DataBean.AreaBean.HotBean();
            hkbean.setAreaKey("852");
            hkbean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hkbean.setAreaName(getString("e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hkbean);
        }

        // Starts from the first entry, then picks the entry whose key equals 886, ignoring case;
        // if several match the last one wins, and if none match the first stays.
        PhoneArea.DataBean.AreaBean.HotBean defaultArea = phoneArea
                .getData().getArea().getHot().get(0);
        for (PhoneArea.DataBean.AreaBean.HotBean hot : phoneArea
                .getData().getArea().getHot()) {
            if ("886".equalsIgnoreCase(hot.getAreaKey())) {
                defaultArea = hot;
            }
        }
        setPhoneBean(defaultArea);

        // The picker listener is set again each time this runs, replacing the earlier one, so a
        // received list supersedes the built-in one.
        if (mCountry != null) {
            final List<PhoneArea.DataBean.AreaBean.HotBean> hotList = phoneArea
                    .getData().getArea().getHot();
            mCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    // API 18 and above use the Holo no-action-bar overscan theme; older versions
                    // fall back to the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        dialog = new Dialog(getContext(),
                                android.R.style.Theme_Holo_NoActionBar_Overscan);
                    } else {
                        dialog = new Dialog(getContext());
                    }
                    //设置 Dialog背景色
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.parseColor("#80000000")));
                    // requestFeature must run before setContentView, because Android throws once
                    // content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    //设置布局 方便设置背景色
                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    // A transparent full-screen root lets the half-transparent window background
                    // dim the screen around the centred list.
                    dialog.setContentView(relativeLayout,
                            new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                    //创建线性父布局
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setBackgroundColor(Color.GRAY);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    int margin = (int) getResources().getDimension(
                            R.dimen.e_twui4_bind_dialog_margin);
                    int padding = (int) getResources().getDimension(
                            R.dimen.e_twui4_bind_dialog_padding);
                    // Vertical margins on each row let the grey container show through as
                    // separators between the white rows.
                    layoutParams.setMargins(0, margin, 0, margin);
                    //创建国家代号列表
                    for (final PhoneArea.DataBean.AreaBean.HotBean bean : hotList) {
                        TextView textView = new TextView(getContext());
                        textView.setText(bean.getAreaName());
                        textView.setTextColor(Color.BLACK);
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing a row updates both the stored entry and the visible
                                // country text, then closes the picker.
                                setPhoneBean(bean);
                                dialog.cancel();
                            }
                        });
                        linearLayout.addView(textView, layoutParams);
                    }
                    //设置 指定的宽度
                    int width = (int) (getResources().getDimension(R.dimen.e_twui4_dialog_width));
                    ScrollView scrollView = new ScrollView(getContext());
                    scrollView.addView(linearLayout,
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    //给父布局 添加 国家代号列表 并且 设置内容 居中显示
                    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                            width, width);
                    // The scroll view is a width-by-width square centred in the root, so a long
                    // list scrolls inside it.
                    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(scrollView, relParams);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void otherAccountBound(String phone) {
        // Shows a fixed message when the target is already bound to another account; unlike
        // phoneBound, no dialog or login choice is offered.
        toast(getString("e_twui4_bind_phone_has_bind"));
    }


    /**
     * Writes into mCountry, so it relies on initViews having found that view first.
     */
    private void setPhoneBean(PhoneArea.DataBean.AreaBean.HotBean phoneBean) {
        this.mPhoneBean = phoneBean;
        mCountry.setText(phoneBean.getAreaName());
    }
    @Override
    public void onDestroy() {
        // Detaching stops the presenters from calling back into views of a destroyed fragment.
        super.onDestroy();
        mPhonePresenter.detachView();
        mEmailPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
    }
    @Override
    public void sendCodeSuccess(String flag) {
        // Stores the send time under VERIFICATION_CODE_TIME and hands the same timestamp to the
        // button, so both hold one value.
        long times = System.currentTimeMillis();
        SpUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, times);
        mVerificationBtn.setClickedTime(times);
    }

    @Override
    public void showBehavior(final String businessName) {
        // Rebuilds the target from the fields when the captcha is requested: type
        // EFUN_PHONE_MESSAGE with an "area-local" phone, or EFUN_EMAIL_MESSAGE with the trimmed
        // email. If neither radio is checked, type and target stay empty.
        final String account = mAccount.getText().toString().trim();
        String type = "";
        final String phone;
        final String email;
        if (mPhoneRadio.isChecked()) {
            String localNumber = mPhone.getText().toString().trim();
            phone = mPhoneBean.getAreaCode() + "-" + localNumber;
            type = "EFUN_PHONE_MESSAGE";
            email = "";
        }else if (mEmailRadio.isChecked()) {
            email = mEmail.getText().toString().trim();
            phone = "";
            type = "EFUN_EMAIL_MESSAGE";
        }else {
            email = "";
            phone = "";
        }
        // The captcha result becomes the third argument of authPhone or authEmail, where
        // verifySucceed passes an empty string. Which call runs depends on the radio state when
        // the captcha succeeds, using the phone or email captured above.
        new BehaviorCaptchaDialog(getActivity(), type, businessName,
                mPhoneRadio.isChecked()?phone:email, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String verifyCode) {
                if (mPhoneRadio.isChecked()) {
                    mVerifyCodePresenter.authPhone(phone, account, verifyCode);
                } else if (mEmailRadio.isChecked()) {
                    mVerifyCodePresenter.authEmail(email, account, verifyCode);
                }
            }
            // A failed captcha sends no code and shows nothing here.
            @Override
            public void onFailed() {

            }
        }).show();
    }

    @Override
    public void onAnnouncement(String url) {
        // 不处理此回调
    }
}
