/*
 * Takes an account and asks ForgotPasswordPresenter.getBindState for its bound contacts.
 * handleBindState passes the first usable one to RetrieveFragment. The field may be prefilled from
 * the arguments' BUNDLE_KEY_ACCOUNT. changeSucceed is empty here, and the presenter lives from
 * initViews to onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.common.login.presenter.ForgotPasswordPresenter;
import com.dalvevo.tw.R;

/**
 * 忘記密碼: asks for the account, finds the phone or email bound to it and opens RetrieveFragment
 * with them ("Bundle_Key_Account", "Bundle_Key_Type", "Bundle_Key_Content").
 */
public class ConfirmAccountFragment extends BaseFragment implements ForgotPasswordContract.View {

    public static final String FLAG = "Flag_Confirm_Account";

    private final ForgotPasswordPresenter mPresenter = new ForgotPasswordPresenter();
    private EditText mAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        View title = mLayout.findViewById(R.id.confirm_account_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));
        LinearLayout accountLayout = mLayout.findViewById(R.id.confirm_account_layout);
        mAccount = accountLayout.findViewById(R.id.account);
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
            }
        });
        // Arguments are optional; with none, the field starts empty.
        if (getArguments() != null) {
            mAccount.setText(getArguments().getString(RetrieveFragment.BUNDLE_KEY_ACCOUNT));
        }
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.confirm_account_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
                String account = mAccount.getText().toString().trim();
                // Trimmed, so an account of only spaces is refused.
                if (TextUtils.isEmpty(account)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }
                // The reply arrives later through handleBindState.
                mPresenter.getBindState(account);
            }
        });
    }

    @Override
    public void handleBindState(BaseUserInfoResponse res) {
        // A null response or null data is handled like an account with nothing bound.
        BaseUserInfoResponse.BaseUserInfoBean bean = res == null ? null : res.getData();
        String type;
        String content;
        // The phone is preferred when both are bound.
        if (bean != null && !TextUtils.isEmpty(bean.getTelephone())) {
            // Example: telephone "" and email set skips this branch and takes the email one.
            type = RetrieveFragment.BUNDLE_VALUE_PHONE;
            content = bean.getTelephone();
        } else if (bean != null && !TextUtils.isEmpty(bean.getEmail())) {
            type = RetrieveFragment.BUNDLE_VALUE_EMAIL;
            content = bean.getEmail();
        } else {
            // Nothing bound: the toast shows and the page stays.
            toast(getString("e_twui4_t_not_bound"));
            return;
        }
        Bundle bundle = new Bundle();
        // The account is re-read from the field when the reply arrives, trimmed as in the request.
        bundle.putString(RetrieveFragment.BUNDLE_KEY_ACCOUNT, mAccount.getText().toString().trim());
        bundle.putString(RetrieveFragment.BUNDLE_KEY_TYPE, type);
        bundle.putString(RetrieveFragment.BUNDLE_KEY_CONTENT, content);
        RetrieveFragment fragment = new RetrieveFragment();
        fragment.setArguments(bundle);
        // Added to the back stack, so Back from RetrieveFragment returns here.
        replaceFragment(fragment);
    }

    @Override
    public void changeSucceed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
