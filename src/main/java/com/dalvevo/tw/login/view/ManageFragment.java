package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;

/**
 * 帳號管理: the account pages in one list. Bind phone/email and forgot password are always offered;
 * change password only after an efun login, guest/third-party to efun account only after another
 * type (as the auto-login page's right button). A login made from these pages ends the account
 * manager through TwuiEntrance.loginSucceed.
 */
public class ManageFragment extends BaseFragment implements View.OnClickListener {

    public static final String FLAG = "Flag_Manage";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    @Override
    protected void initViews() {
        View title = mLayout.findViewById(R.id.manage_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_account_manage"));
        String loginType = DataHelper.getAutoLoginType(context());
        mLayout.findViewById(R.id.manage_change).setVisibility("efun".equals(loginType) ? View.VISIBLE : View.GONE);
        mLayout.findViewById(R.id.manage_third).setVisibility(
                TextUtils.isEmpty(loginType) || "efun".equals(loginType) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.manage_title).findViewById(R.id.back).setOnClickListener(this);
        mLayout.findViewById(R.id.manage_bind).setOnClickListener(this);
        mLayout.findViewById(R.id.manage_third).setOnClickListener(this);
        mLayout.findViewById(R.id.manage_change).setOnClickListener(this);
        mLayout.findViewById(R.id.manage_retrieve).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.manage_bind) {
            replaceFragment(new BindFragment());
        } else if (id == R.id.manage_third) {
            replaceFragment(new ThirdFragment());
        } else if (id == R.id.manage_change) {
            replaceFragment(new ChangeFragment());
        } else if (id == R.id.manage_retrieve) {
            replaceFragment(new ConfirmAccountFragment());
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
