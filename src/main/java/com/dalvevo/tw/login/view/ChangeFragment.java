/*
 * Checks the account, the old password and a new password typed twice, then calls
 * ForgotPasswordPresenter.modifyPassword. The presenter answers through changeSucceed. The
 * presenter is attached in initViews and detached in onDestroy. handleBindState belongs to the
 * shared contract and is empty here.
 */
package com.dalvevo.tw.login.view;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.common.login.presenter.ForgotPasswordPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;

/**
 * 修改密碼: changes the password of an efun account (the last one logged in, by default) with its
 * old password, then returns to the account login page.
 */
public class ChangeFragment extends BaseFragment implements ForgotPasswordContract.View {

    public static final String FLAG = "Flag_Change_Password";

    /**
     * One presenter per fragment instance.
     */
    private final ForgotPasswordPresenter mPresenter = new ForgotPasswordPresenter();
    private EditText mAccount;
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mPasswordAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_change;
    }

    @Override
    protected void initViews() {
        // Attached before initListener can send any request.
        mPresenter.attachView(this);
        View title = mLayout.findViewById(R.id.change_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_change_password"));
        View account = mLayout.findViewById(R.id.change_account);
        mAccount = account.findViewById(R.id.account);
        // Prefilled with the last account; the clear button empties it.
        mAccount.setText(AccountHelper.getLastAccount(context()));
        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
            }
        });
        mOldPassword = password(R.id.change_password_old, "e_twui4_old_pass");
        mNewPassword = password(R.id.change_password_new, "e_twui4_new_pass");
        mPasswordAgain = password(R.id.change_password_again, "e_twui4_confirm_new_pass");
    }

    /**
     * Each of the three included password layouts has the same hint, password and eye ids; this
     * sets the hint, wires the eye and returns the field.
     */
    private EditText password(int id, String label) {
        View layout = mLayout.findViewById(id);
        ((TextView) layout.findViewById(R.id.hint)).setText(getString(label));
        final EditText password = layout.findViewById(R.id.password);
        ((CheckBox) layout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked eye shows plain text; unchecked adds the password variation, which
                // masks input.
                password.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        return password;
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
                String account = mAccount.getText().toString().trim();
                // All fields are trimmed, so leading and trailing spaces never reach the
                // comparison or the request.
                String oldPassword = mOldPassword.getText().toString().trim();
                String password = mNewPassword.getText().toString().trim();
                // The new password has no separate empty check; an empty one fails the length test
                // because 0 < 6.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPassword)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }
                // Length 6 to 18 inclusive: 5 is rejected, 6 and 18 pass, 19 is rejected.
                if (password.length() < 6 || password.length() > 18) {
                    toast(getString("e_twui4_t_password_format"));
                    return;
                }
                // The two entries are compared after trimming, so "abc123 " matches "abc123".
                if (!password.equals(mPasswordAgain.getText().toString().trim())) {
                    toast(getString("e_twui4_t_password_equal"));
                    return;
                }
                // The result arrives later through changeSucceed.
                mPresenter.modifyPassword(account, oldPassword, password);
            }
        });
    }

    /**
     * Reads the account and new password back from the fields when the reply arrives.
     */
    @Override
    public void changeSucceed() {
        // The new password replaces the remembered one, so the next (auto) login uses it.
        AccountHelper.saveAccountInfo(context(), mAccount.getText().toString().trim(),
                mNewPassword.getText().toString().trim(), true);
        // LoginFragment opens TOAST_TIME ms after the toast and goes on the back stack, so Back
        // returns here.
        toast(getString("e_twui4_t_reset_success"), new ToastCallback() {
            @Override
            public void callback() {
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
        // Releases the view attached in initViews.
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
