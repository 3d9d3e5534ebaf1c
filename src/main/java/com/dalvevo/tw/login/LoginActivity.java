/*
 * Full-screen host for the login flow that swaps fragments into one frame. It always shows the
 * home page first, then may push activation, account management or auto-login on top, as chosen in
 * onCreate. Two footer buttons open account management and delete account. The public showManager,
 * hideManager and setBackgroundColor let other code adjust this shell. On back, activation and
 * home cancel login and close the activity, the login page returns to home, and other pages pop
 * one step.
 */
package com.dalvevo.tw.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.view.DeleteAccountFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.LoginFragment;
import com.dalvevo.tw.login.view.ManageFragment;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;

public class LoginActivity extends FragmentActivity {

    private static String LOG_TAG = "LoginActivity-->";
    /**
     * Sticky immersive mode hides the status and navigation bars while content is laid out beneath
     * them. Bars the user swipes in hide again by themselves.
     */
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private LinearLayout mAccountManager, mDeleteAccount;
    /**
     * Kept so onBackPressed can tell when home is the visible page.
     */
    private HomeFragment homeFragment;
    /**
     * Set only when activation is needed, so a null field tells onBackPressed there is no
     * activation page.
     */
    private ActivationFragment activationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d(LOG_TAG + "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //全屏
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtils.d("visibility : " + visibility);
                // When the fullscreen bit is cleared because the system showed the bars again, the
                // hide flags are reapplied.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });
        // initContentView already pushes HomeFragment, so any branch below stacks its fragment
        // above home. If no branch is taken, home stays visible.
        initContentView();

        // The order sets priority: activation wins over the account-management intent flag, which
        // wins over auto-login.
        if (ActivationHelper.isNeedActivation(this)) {
            activationFragment = new ActivationFragment();
            replaceFragment(activationFragment);
        } else if (getIntent().getBooleanExtra(ManageFragment.FLAG, false)) {
            // 帳號管理 (TwuiEntrance.startAccountManager)
            replaceFragment(new ManageFragment());
        } else if (DataHelper.isAutoLogin(this)) {
            //自动登录
            replaceFragment(new AutoLoginFragment());
        }
    }

    private void initContentView() {
        setContentView(R.layout.e_twui4_activity_login);
        initViews();
        initListener();

        homeFragment = new HomeFragment();
        replaceFragment(homeFragment);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive flags need API 19 or higher, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                // Without focus, for example under a dialog, only the layout flags stay set, so
                // the bars may show while content keeps its full-screen layout.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private void initViews() {
        mAccountManager = findViewById(R.id.account_management);
        mDeleteAccount = findViewById(R.id.delete_account);
        TextView tvAccountManager = findViewById(R.id.account_management_text);
        tvAccountManager.setText(ResUtil.getString(this, "e_twui4_account_manage"));
        TextView tvDeleteAccount = findViewById(R.id.delete_account_text);
        tvDeleteAccount.setText(ResUtil.getString(this, "e_twui4_login_delete_account"));
    }

    private void initListener() {
        mAccountManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ManageFragment());
            }
        });
        mDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new DeleteAccountFragment());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(LOG_TAG + "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Default handling passes the result on to fragments first, then HmsProxy receives every
        // result as well.
        HmsProxy.onActivityResult(this, requestCode, resultCode, data);
        LogUtils.d(LOG_TAG + "onActivityResult,requestCode " + requestCode + " ,resultCode " + resultCode);
    }

    /**
     * Each fragment is pushed under its own flag, used both as tag and back-stack name. This lets
     * onBackPressed find LoginFragment by tag and pop back to HomeFragment by name.
     * commitAllowingStateLoss lets a swap run even after state is saved, though such a swap is
     * lost if the activity is recreated.
     */
    private void replaceFragment(BaseFragment target) {
        if (target == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, target, target.getFlag());
        fragmentTransaction.addToBackStack(target.getFlag());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back on activation or home ends the flow. loginCancel reports the cancellation and the
        // activity finishes instead of popping the back stack.
        if (activationFragment != null && activationFragment.isVisible()) {
            LogUtils.d(LOG_TAG + "onBackPressed activationFragment.isVisible");
            TwuiEntrance.loginCancel(this);
            finish();
        } else if (homeFragment != null && homeFragment.isVisible()) {
            LogUtils.d(LOG_TAG + "onBackPressed homeFragment.isVisible");
            TwuiEntrance.loginCancel(this);
            finish();
        } else {
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.FLAG);
            //loginFragment isVisible 表明此时已经是登录账号的页面
            //执行popBackStackImmediate 返回首页
            if (loginFragment != null && loginFragment.isVisible()) {
                // With flag 0, entries above the HomeFragment entry are popped and home itself is
                // kept. From the login page, one press returns home even if several pages were
                // stacked.
                getSupportFragmentManager().popBackStackImmediate(HomeFragment.FLAG, 0);
            } else {
                // Any other page pops one back-stack entry through the default handling.
                super.onBackPressed();
            }
        }
    }

    public void showManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.VISIBLE);
        }
        // Account management always becomes visible, but delete account appears only when the
        // config check allows it.
        if (mDeleteAccount != null && isDisplayDeleteAccount()) {
            mDeleteAccount.setVisibility(View.VISIBLE);
        }

    }

    public void hideManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.GONE);
        }
        if (mDeleteAccount != null) {
            mDeleteAccount.setVisibility(View.GONE);
        }
    }

    public void setBackgroundColor(int color) {
        // -1 selects the default drawable background, and any other value is applied as an ARGB
        // color.
        if (color == -1) {
            findViewById(R.id.frame_layout).setBackgroundResource(R.drawable.e_twui4_fragment_bg);
        } else {
            findViewById(R.id.frame_layout).setBackgroundColor(color);
        }
    }

    /**
     * Returns true when no accountManagement config is available. Otherwise it returns true only
     * when the app version code appears in the comma-separated list. For example, a list "105,106"
     * returns true for version code "106" and false for "107", and an empty list returns false.
     */
    private boolean isDisplayDeleteAccount() {
        AccountManagement accountManagement = AppInfo.getConfig(this, "accountManagement", AccountManagement.class);
        if (accountManagement != null) {
            String versionRange = accountManagement.getDeleteAccountReviewVersion();
            String versionCode = PackageUtil.getVersionCode(this);
            if (!TextUtils.isEmpty(versionRange)) {
                // Entries are compared exactly, so in "105, 106" the item " 106" does not match
                // "106".
                String[] list = versionRange.split(",");
                for (String version : list) {
                    if (version.equals(versionCode)) {
                        LogUtil.d(LOG_TAG, "isDisplayDeleteAccount：匹配版本号成功 VersionCode：" + versionCode);
                        return true;
                    }
                }
            }
            LogUtil.d(LOG_TAG, "isDisplayDeleteAccount：此版本号不开启");
            return false;
        }
        LogUtil.d(LOG_TAG, "isDisplayDeleteAccount：默认返回true");
        return true;
    }
}
