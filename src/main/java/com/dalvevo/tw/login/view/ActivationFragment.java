/*
 * Checks the entered code locally, then sends it with ActivationHelper.activate. On success it
 * pops itself and picks the next page from the activity intent or DataHelper.
 */
package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;

/**
 * 啟動遊戲: the first page while ActivationHelper.isNeedActivation says so. Login waits behind it
 * until the server accepts an activation code; Back cancels the login (LoginActivity).
 */
public class ActivationFragment extends BaseFragment {

    public static final String FLAG = "Flag_Activation";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        // Final because the click listener below reads it.
        final EditText code = mLayout.findViewById(R.id.activation_code);
        mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
                // Trimmed, so a code of only spaces counts as empty.
                String activationCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(activationCode)) {
                    toast(getString("e_twui4_activation_label"));
                    return;
                }
                ActivationHelper.activate(context(), activationCode, new ActivationHelper.Callback() {
                    @Override
                    public void onResult(boolean activated, String message) {
                        // The reply may arrive after the fragment is detached; getActivity would
                        // then be null.
                        if (!isAdded()) {
                            return;
                        }
                        if (!activated) {
                            toast(message);
                            return;
                        }
                        // Back to Home underneath, then on as LoginActivity goes without activation.
                        getFragmentManager().popBackStack();
                        // The ManageFragment.FLAG extra takes precedence over auto-login; if
                        // neither applies, only the pop happens.
                        if (getActivity().getIntent().getBooleanExtra(ManageFragment.FLAG, false)) {
                            replaceFragment(new ManageFragment());
                        } else if (DataHelper.isAutoLogin(context())) {
                            replaceFragment(new AutoLoginFragment());
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
