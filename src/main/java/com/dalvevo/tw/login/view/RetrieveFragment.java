/*
 * Runs the password reset screen for an account that is reached by phone or email. onCreate reads
 * the account, channel type and contact string from the fragment arguments and attaches both
 * presenters. The code button asks VerifyCodePresenter for a code, and the confirm button checks
 * the form before ForgotPasswordPresenter changes the password. Presenter callbacks then drive the
 * rest: showBehavior opens a captcha and repeats the code request with its result, sendCodeSuccess
 * starts the cooldown and shows a masked contact, and changeSucceed saves the new credentials and
 * returns to login.
 */
package com.dalvevo.tw.login.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.ForgotPasswordPresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

public class RetrieveFragment extends BaseFragment implements ForgotPasswordContract.View,
        VerifyCodeContract.View {

    /**
     * Tag that getFlag returns so the fragment can be identified. The BUNDLE_KEY constants name
     * the arguments that onCreate reads, and the BUNDLE_VALUE constants are the type values that
     * select phone or email handling.
     */
    public static final String FLAG = "Flag_RetrievePassword";
    public static final String BUNDLE_KEY_ACCOUNT = "Bundle_Key_Account";
    public static final String BUNDLE_KEY_TYPE = "Bundle_Key_Type";
    public static final String BUNDLE_KEY_CONTENT = "Bundle_Key_Content";
    public static final String BUNDLE_VALUE_PHONE = "phone";
    public static final String BUNDLE_VALUE_EMAIL = "email";
    private ForgotPasswordPresenter mPresenter = new ForgotPasswordPresenter();
    private static final String EMAIL_SYMBOL = "@";
    private String account;
    private String type;
    private String content;
    /**
     * Holds the validated new password. Only the confirm click sets it, and changeSucceed reads it
     * later to save the account.
     */
    private String password;
    private VerificationCodeButton mVerifiBtn;
    /**
     * Preference key for the time a code was last sent, stored separately for this screen, so the
     * button's cooldown time outlives the fragment.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Retrieve";
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are missing, the exception is caught and printed. account, type and
        // content then stay null.
        try {
            account = getArguments().getString(BUNDLE_KEY_ACCOUNT);
            type = getArguments().getString(BUNDLE_KEY_TYPE);
            content = getArguments().getString(BUNDLE_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("account  -->  " + account);
        // Both presenters are attached before any view callback can run, because this fragment is
        // the view for both contracts.
        mPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_retrieve;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s33051", "forgot_password");
        RelativeLayout title = mLayout.findViewById(R.id.retrieve_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        TextView titleName = title.findViewById(R.id.title);
        titleName.setText(getString("e_twui4_forget_password"));
        LinearLayout retrieveVerifi = mLayout.findViewById(R.id.retrieve_verification);
        final EditText verifiTextView = retrieveVerifi.findViewById(R.id.verification_code);
        mVerifiBtn = retrieveVerifi.findViewById(R.id.verification_btn);
        mVerifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty third argument is the request without a captcha result. If the
                // presenter asks for a captcha, showBehavior repeats this call with the dialog's
                // result.
                mVerifyCodePresenter.updatePassword(account, type, "");
            }
        });
        // Gives the button the stored send time, so a cooldown started earlier still applies when
        // the screen is reopened.
        mVerifiBtn.setClickedTime(SpUtil.getLong(getContext(), VERIFICATION_CODE_TIME));

        LinearLayout passwordLayout = mLayout.findViewById(R.id.retrieve_password);
        ((TextView) passwordLayout.findViewById(R.id.hint)).setText(getString("e_twui4_new_pass"));
        final EditText pass = passwordLayout.findViewById(R.id.password);
        CheckBox eye = passwordLayout.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text. Unchecked adds the password variation
                // again to hide it.
                if (isChecked) {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        LinearLayout passwordAgain = mLayout.findViewById(R.id.retrieve_password_again);
        ((TextView) passwordAgain.findViewById(R.id.hint)).setText(R.string.e_twui4_confirm_new_pass);
        final EditText passAgain = passwordAgain.findViewById(R.id.password);
        CheckBox eyeAgain = passwordAgain.findViewById(R.id.eye);
        eyeAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        ConfirmButton confirm = mLayout.findViewById(R.id.retrieve_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, each showing its own
                // toast: length, then match, then code. For example, "abc12" has 5 characters
                // after trimming and fails the 6 to 18 length rule before the other fields are
                // looked at.
                hideKeyboard(getActivity());
                // The password is saved to the field only once it is sent, so the value
                // changeSucceed stores is the last one sent to the server.
                String newPassword = pass.getText().toString().trim();
                if (!(newPassword.length() >= 6 && newPassword.length() <= 18)) {
                    toast(getString("e_twui4_t_password_format"));
                    return;
                }
                String passAg = passAgain.getText().toString().trim();
                if (!newPassword.equals(passAg)) {
                    toast(getString("e_twui4_t_password_equal"));
                    return;
                }
                String verify = verifiTextView.getText().toString().trim();
                if (TextUtils.isEmpty(verify)) {
                    toast(getString("e_twui4_t_verify_empty"));
                    return;
                }
                TrackUtil.logEvent(getContext(), "s33059", "forgot_password");
                // The request starts only when all three checks pass. The result comes back
                // through changeSucceed.
                password = newPassword;
                mPresenter.changePassword(account, password, verify);
            }
        });
        localization();
    }

    @Override
    protected void initListener() {

    }

    private void localization() {
        // Traditional Chinese uses the layout's own texts. Any other locale replaces the label,
        // hints and button text with these resource strings.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.retrieve_label)).setText(getString("e_twui4_retrieve_label_b"));
            ((TextView) mLayout.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_code_hint)).setText(getString("e_twui4_verify"));
            ((TextView) mLayout.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_code)).setHint(getString("e_twui4_verify_hint"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password).findViewById(R.id.password)).setHint(getString("e_twui4_password_hint"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password_again).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password_again).findViewById(R.id.password)).setHint(getString("e_twui4_password_hint"));
            ((ConfirmButton) mLayout.findViewById(R.id.retrieve_confirm)).setText(getString("e_twui4_retrieve_confirm"));
        }
    }

    @Override
    public void changeSucceed() {
        // The account is saved and the screen changed inside the toast callback, so both happen
        // only after the success message has shown. The saved password is the one the last
        // request sent.
        toast(getString("e_twui4_t_reset_success"), new ToastCallback() {
            @Override
            public void callback() {
                AccountHelper.saveAccountInfo(getContext(), account,
                        password, true);
                replaceFragment(new LoginFragment());
            }
        });
    }

    @Override
    public void handleBindState(BaseUserInfoResponse res) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mVerifyCodePresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void onAnnouncement(String code) {

    }

    @Override
    public void sendCodeSuccess(String desc) {
        // Stores the current time and reads it back into the button, so the same stored value
        // drives the cooldown now and on any later visit.
        SpUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, System.currentTimeMillis());
        mVerifiBtn.setClickedTime(SpUtil.getLong(getContext(), VERIFICATION_CODE_TIME));
        if (BUNDLE_VALUE_PHONE.equals(type)) {
            String hint;
            // For a phone, only the last four characters are shown. For example, "0912345678"
            // gives "5678", and a contact of four characters or fewer is shown whole.
            if (content.length() > 4) {
                hint = content.substring(content.length() - 4);
            } else {
                hint = content;
            }
            LogUtils.i("phone", hint);
            String phoneHint = String.format(getString("e_twui4_t_verify_phone"), hint);
            SpannableString phoneSpann = new SpannableString(phoneHint);
            // The red span covers the first place the hint appears in the formatted message.
            phoneSpann.setSpan(new ForegroundColorSpan(Color.RED), phoneHint.indexOf(hint),
                    phoneHint.indexOf(hint) + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(phoneSpann);
        } else if (BUNDLE_VALUE_EMAIL.equals(type)) {
            String hint = content;
            if (hint.contains(EMAIL_SYMBOL)) {
                String[] split = hint.split(EMAIL_SYMBOL, 2);
                if (!TextUtils.isEmpty(split[0]) && split[0].length() > 2 && !TextUtils.isEmpty(split[1])) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(split[0].substring(0, 2));
                    for (int i = 2; i < split[0].length(); i++) {
                        stringBuilder.append("*");
                    }
                    stringBuilder.append(EMAIL_SYMBOL).append(split[1]);
                    hint = stringBuilder.toString();
                }
            }
            String emailHint = String.format(getString("e_twui4_t_verify_email"), hint);
            SpannableString emailSpann = new SpannableString(emailHint);
            emailSpann.setSpan(new ForegroundColorSpan(Color.RED), emailHint.indexOf(hint),
                    emailHint.indexOf(hint) + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(emailSpann);
        }
    }

    @Override
    public void showBehavior(String url) {
        String capKey;
        // Chooses the captcha key from the channel type. Any type other than phone or email falls
        // back to the phone key.
        if (BUNDLE_VALUE_PHONE.equals(type)) {
            capKey = "EFUN_PHONE_MESSAGE";
        } else if (BUNDLE_VALUE_EMAIL.equals(type)){
            capKey = "EFUN_EMAIL_MESSAGE";
        } else {
            capKey = "EFUN_PHONE_MESSAGE";
        }
        BehaviorCaptchaDialog behaviorCaptchaDialog = new BehaviorCaptchaDialog(getActivity(), capKey, url,
                account, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String ticket) {
                // A solved captcha sends the code request again, this time with the string the
                // dialog returned. A failed captcha does nothing, and the user can tap the code
                // button again.
                mVerifyCodePresenter.updatePassword(account, type, ticket);
            }

            @Override
            public void onFailed() {
            }
        });
        behaviorCaptchaDialog.show();

    }
}
