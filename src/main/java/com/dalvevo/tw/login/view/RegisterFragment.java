/*
 * Checks the register form locally, then calls LoginPresenter.register. On loginSucceed it stores
 * the account, records efun as the auto-login type, passes the result to TwuiEntrance.loginSucceed
 * and finishes the activity. loginFailed and the other contract callbacks are empty here. The
 * presenter is attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.TrackUtil;

/**
 * 注册: a new efun account (account, password, agreement); the reply logs it in as LoginFragment
 * does.
 */
public class RegisterFragment extends BaseFragment implements LoginContract.View, View.OnClickListener {

    public static final String FLAG = "Flag_Register";

    private final LoginPresenter mLoginPresenter = new LoginPresenter();
    private EditText mAccount;
    private EditText mPassword;
    private CheckBox mAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_register;
    }

    @Override
    protected void initViews() {
        // Logged each time the view is created.
        TrackUtil.logEvent(getContext(), "s32200", null);
        mLoginPresenter.attachView(this);
        mAccount = mLayout.findViewById(R.id.register_account);
        mPassword = mLayout.findViewById(R.id.register_password);
        mAgree = mLayout.findViewById(R.id.register_agree);
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.back).setOnClickListener(this);
        mLayout.findViewById(R.id.register_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and register_confirm use this listener, so any id other than back means
        // confirm.
        if (v.getId() == R.id.back) {
            getFragmentManager().popBackStack();
            return;
        }
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // Fragment.getString(int) takes a resource id, unlike the name-based getString(String)
            // used below.
            toast(getString(R.string.e_twui4_t_account_pass_empty));
        } else if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
            toast(getString(R.string.e_twui4_t_account_format));
        } else if (password.length() < 6 || password.length() > 18) {
            toast(getString(R.string.e_twui4_t_password_format));
        } else if (!mAgree.isChecked()) {
            toast(getString("e_twui4_d_protocol_home"));
        } else {
            // The keyboard is hidden only when the form is sent.
            hideKeyboard(getActivity());
            mLoginPresenter.register(account, password);
        }
    }

    @Override
    public void loginSucceed(LoginResultBean bean) {
        // A null result is ignored and the page stays.
        if (bean == null) {
            return;
        }
        // The account comes from the field when the reply arrives.
        AccountHelper.saveAccountInfo(getActivity(), mAccount.getText().toString().trim(), "", false);
        DataHelper.saveAutoLoginType(getActivity(), "efun", "");
        // The type is set before TwuiEntrance reads the bean.
        bean.setLoginType("efun");
        TwuiEntrance.loginSucceed(getContext(), bean);
        // Closes the hosting activity once the login is handed on.
        getActivity().finish();
    }

    @Override
    public void loginFailed(String msg) {
    }

    @Override
    public void showCaptcha() {
    }

    @Override
    public void loadCaptcha(byte[] bytes) {
    }

    @Override
    public void showBehavior(String url) {
    }

    @Override
    public void accountCancel(String code, String msg, String undoToken) {
    }

    @Override
    public void undoCancelSucceed(String msg) {
    }

    @Override
    public void undoCancelFailed(String msg) {
    }

    @Override
    public void onAnnouncement(String msg) {
    }

    @Override
    public void onAccountBlocked(String msg) {
    }

    @Override
    public void onPasswordWrong(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
