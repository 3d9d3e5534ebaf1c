/*
 * Runs the account login screen: account and password fields are prefilled from the most recently
 * saved account, and a popup lists saved accounts, which can also be deleted. Pressing confirm
 * sends the trimmed credentials through LoginPresenter, which answers through this view's
 * callbacks (captcha, behavior check, cancelled-account restore, success). After a successful
 * login the remote login config decides whether a new-device check runs; that path may go through
 * phone or email verification or a behavior captcha and a bind, and it then joins the VIP alert
 * check. Every route ends in loginFinish, which saves the account and hands the result to
 * TwuiEntrance. The stored login result, behaviorType and verifyAccount are shared across these
 * steps, and all five presenters are attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.BindContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.BindPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.CaptchaDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.OnAccountDeleteListener;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.AccountSelectAdapter;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements LoginContract.View, AnnouncementContract.View,
        View.OnClickListener, CheckUserInfoContract.View, VerifyCodeContract.View, BindContract.View{
    private static final String TAG = "LoginFragment";

    /**
     * Returned by getFlag so this fragment can be identified by its flag.
     */
    public static final String FLAG = "Flag_Login";

    /**
     * The checker, verify-code and bind presenters drive the post-login new-device and VIP steps;
     * like the other presenters, they are attached in initViews and detached in onDestroy.
     */
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();

    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();

    private final BindPresenter mBindPresenter = new BindPresenter();

    private LinearLayout mAccountLayout;
    private EditText account;
    private EditText password;
    private CheckBox mRememberPwdBox;
    private ImageView mCaptchaImage;
    private ListPopupWindow mAccountListWindow;
    /**
     * The adapter is built on this same list, so removing an entry here also removes it from the
     * popup; click and delete positions index into it.
     */
    private List<AccountInfoEntity> mAccountInfoList;
    private AccountSelectAdapter mAdapter;
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();

    /**
     * Result of the last successful login, kept so the later device-check, bind, VIP alert and
     * web-page-return steps can reuse its session token and finally pass it to loginFinish.
     */
    private LoginResultBean mResultBean;

    /**
     * Request code for the support email chooser; onActivityResult only hides the soft keyboard
     * for it.
     */
    private static final int REQUEST_CODE_SEND_EMAIL = 999;

    /**
     * Selects what a behavior captcha success does in showBehavior: "EFUN_LOGIN" retries login,
     * "EFUN_DEVICE_BIND" binds the device, and the phone or email message types send a
     * verification code.
     */
    private String behaviorType;
    /**
     * Current phone or email verification dialog; sendCodeSuccess and bindSucceed act on it only
     * when it exists.
     */
    private CaptchaDialog mCaptchaDialog;

    //账号恢复
    private MessageDialog dialog;

    //验证码验证指定的邮箱或者手机号
    private String verifyAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    @Override
    protected void initViews() {
        // Records a tracking event each time the login views are built.
        TrackUtil.logEvent(getContext(), "s32100", null);
        // Presenters are attached before any button can trigger a request, so their callbacks
        // reach this view.
        mLoginPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        mCheckUserInfoPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mBindPresenter.attachView(this);
        // Runs first because it reads views from the already inflated mLayout and overwrites their
        // texts for non traditional Chinese locales.
        localization();
        RelativeLayout titleLayout = mLayout.findViewById(R.id.login_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(this);

        mCaptchaImage = mLayout.findViewById(R.id.iv_login_verify_code);
        mCaptchaImage.setOnClickListener(this);

        mAccountLayout = mLayout.findViewById(R.id.login_account);
        account = mAccountLayout.findViewById(R.id.account);
        account.setHint("");

        final LinearLayout passwordLayout = mLayout.findViewById(R.id.login_password);
        password = passwordLayout.findViewById(R.id.password);
        password.setHint("");
        // The done action and the password input type make the field start masked; the eye
        // checkbox switches between masked and plain text.
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final CheckBox eye = passwordLayout.findViewById(R.id.eye);

        mRememberPwdBox = mLayout.findViewById(R.id.cb_login_remember_pwd);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the checkbox icon
        // is given a 40 by 40 pixel box.
        Drawable  checkboxDrawable=getResources().getDrawable( R.drawable.e_twui4_protocol_selector);
        checkboxDrawable.setBounds(0, 0, 40, 40);
        mRememberPwdBox.setCompoundDrawables(checkboxDrawable,null,null,null);
        // Remember-password defaults to on; a saved account below overrides it with its own stored
        // flag.
        mRememberPwdBox.setChecked(true);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Only the first saved entry is used to prefill the fields; the list may be null or empty,
        // in which case the fields stay blank.
        List<AccountInfoEntity> recentlyAccountInfo = AccountHelper.getRecentlyAccountInfo(getContext());
        if (recentlyAccountInfo != null && recentlyAccountInfo.size() > 0 && recentlyAccountInfo.get(0) != null) {
            account.setText(recentlyAccountInfo.get(0).getAccount());
            if (!TextUtils.isEmpty(recentlyAccountInfo.get(0).getPassword())) {
                password.setText(recentlyAccountInfo.get(0).getPassword());
                // With a saved password prefilled, the eye is hidden so the stored password can't
                // be shown as plain text; the text watcher shows it again once the field becomes
                // empty.
                eye.setVisibility(View.GONE);
            }
            mRememberPwdBox.setChecked(recentlyAccountInfo.get(0).isRememberPwd());
        }

        // 处理密码框，显示明文和隐藏明文状态
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    eye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLayout.findViewById(R.id.iv_login_account_select).setOnClickListener(this);

        mLayout.findViewById(R.id.login_retrieve).setOnClickListener(this);
        TextView register = mLayout.findViewById(R.id.login_register);
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(this);

        ConfirmButton confirm = mLayout.findViewById(R.id.login_confirm);
        confirm.setOnClickListener(this);

        // Loaded again for the popup; this list, not the one used for prefilling, is the one the
        // delete and click handlers change.
        mAccountInfoList = AccountHelper.getRecentlyAccountInfo(getActivity());
        mAdapter = new AccountSelectAdapter(getActivity(), mAccountInfoList);
        mAdapter.setOnAccountDeleteListener(new OnAccountDeleteListener() {
            @Override
            public void onItemDelete(final int position) {
                final MessageDialog msgDialog = new MessageDialog(getActivity());
                msgDialog.setLeftButtonBackgroundColor("#7d7d7d","#9e9e9e");
                msgDialog.setRightButtonBackgroundColor("#ffbf13","#ffcf4d");
                msgDialog.setMessage(getString(R.string.e_twui4_login_delete_account_confirm_tips));
                msgDialog.setRightButton(getString(R.string.e_twui4_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The account is deleted from storage first, then removed from the
                        // in-memory list at the same position, keeping the two in step.
                        AccountHelper.deleteAccountInfo(getActivity(), mAccountInfoList.get(position).getAccount());
                        mAccountInfoList.remove(position);
                        // With no accounts left the popup closes; otherwise the adapter's selected
                        // position resets to 0 so it never points past the shortened list.
                        if(mAccountInfoList.isEmpty()){
                            mAccountListWindow.dismiss();
                        }else{
                            mAdapter.updatePosition(0);
                        }
                        msgDialog.dismiss();
                    }
                });
                msgDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                    }
                });
                msgDialog.show();
            }
        });
        // Anchored under the account row and non-modal, so the rest of the screen stays usable
        // while the list is open.
        mAccountListWindow = new ListPopupWindow(getActivity());
        mAccountListWindow.setAdapter(mAdapter);
        mAccountListWindow.setAnchorView(mAccountLayout);
        mAccountListWindow.setModal(false);
        mAccountListWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a saved account copies its account, stored password and remember flag
                // into the form and marks it as selected.
                AccountInfoEntity accountInfoEntity = mAccountInfoList.get(position);
                account.setText(accountInfoEntity.getAccount());
                password.setText(accountInfoEntity.getPassword());
                mRememberPwdBox.setChecked(accountInfoEntity.isRememberPwd());
                mAdapter.updatePosition(position);
                mAccountListWindow.dismiss();
            }
        });
        mAccountListWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.e_twui4_login_account_list_bg));
    }

    @Override
    protected void initListener() {
        // The customer service entry opens a dialog that can launch an email chooser.
        mLayout.findViewById(R.id.ll_login_fragment_cs).setOnClickListener(this);
    }

    /**
     * Dispatches every click listener set in this fragment by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.iv_login_account_select){
            // Nothing is shown when there are no saved accounts.
            if(mAccountInfoList == null || mAccountInfoList.isEmpty()){
                LogUtil.d("最近登录账号集为空");
                return;
            }
            // The popup width is set on each open from the account row's measured width, which is
            // only known after layout.
            mAccountListWindow.setWidth(mAccountLayout.getMeasuredWidth());
            mAccountListWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            mAccountListWindow.show();
        } else if (v.getId() == R.id.login_retrieve) {
            ConfirmAccountFragment fragment = new ConfirmAccountFragment();
            // A typed account is passed on to the confirm-account screen under RetrieveFragment's
            // key; an empty one leaves the fragment with no arguments.
            if (!TextUtils.isEmpty(account.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                bundle.putString(RetrieveFragment.BUNDLE_KEY_ACCOUNT, account.getText().toString().trim());
                fragment.setArguments(bundle);
            }
            replaceFragment(fragment);
        } else if (v.getId() == R.id.login_register) {
            replaceFragment(new RegisterFragment());
        } else if (v.getId() == R.id.login_confirm) {
            TrackUtil.logEvent(getContext(), "s32109", null);
            hideKeyboard(getActivity());
            // Set before login so that a behavior check requested by the presenter leads back into
            // login with the returned code.
            behaviorType = "EFUN_LOGIN";
            // The first attempt sends no captcha code.
            login("");
        } else if (v.getId() == R.id.iv_login_verify_code) {
            // Requests a new login captcha image; the bytes arrive in loadCaptcha.
            mLoginPresenter.getCaptcha(Constants.VerifyCodePurpose.PURPOSE_LOGIN);
        } else if(v.getId() == R.id.ll_login_fragment_cs) {
            final MessageDialog msgDialog = new MessageDialog(getActivity());
            msgDialog.setMessage(getString(R.string.e_twui4_cs_description));
            msgDialog.setRightButton(getString(R.string.e_twui4_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("调用系统邮箱。。。。");
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    // The service config's email and subject, when present and non-empty, replace
                    // the built-in default address and the missing subject.
                    Service service = AppInfo.getConfig(getActivity(), "service", Service.class);
                    String emailAddress = "cs@games.example";
                    if (service != null && !TextUtils.isEmpty(service.getEmail())) {
                        emailAddress = service.getEmail();
                    }
                    if (!TextUtils.isEmpty(emailAddress)) {
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                    }
                    if (service != null && !TextUtils.isEmpty(service.getEmailSubject())) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, service.getEmailSubject());
                    }
                    // Started for a result so that onActivityResult can hide the keyboard when the
                    // user returns from the mail app.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.e_twui4_login_custom_title)), REQUEST_CODE_SEND_EMAIL);
                    msgDialog.dismiss();
                }
            });
            msgDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });
            msgDialog.setLeftButtonBackgroundColor("#7d7d7d","#9e9e9e");
            msgDialog.setRightButtonBackgroundColor("#ffbf13","#ffcf4d");
            msgDialog.show();
        }
    }

    /**
     * Both fields are trimmed; code is empty for a first attempt, or comes from the image captcha
     * or the behavior dialog on a retry.
     */
    private void login(String code) {
        mLoginPresenter.login(account.getText().toString().trim(), password.getText().toString().trim(), code, "", null);
    }

    @Override
    public void loginSucceed(final LoginResultBean bean) {
        if (null == bean) {
            return;
        }
        mResultBean = bean;

        // Stays false when the login config or its new-device section is missing, so the flow goes
        // straight to the VIP alert check.
        boolean needCheckNewDevice = false;
        final Login loginConf = AppInfo.getConfig(getActivity(),"login", Login.class);
        String versionCode = PackageUtil.getVersionCode(getActivity());
        if(loginConf != null && loginConf.getNewDeviceCheckConfig() != null){
            // The setting is a comma separated list of versions exempt from the check; for
            // example, with "101,102" and version code "102", the loop sets the flag back to
            // false.
            String[] newDeviceCheckVersion = loginConf.getNewDeviceCheckConfig().getNewDeviceCheckVersion().split(",");
            //如果后台状态打开
            if(loginConf.getNewDeviceCheckConfig().isNewDeviceCheck()){
                LogUtil.d(TAG, "双重身份验证：后台状态开启");
                //先默认需要验证
                needCheckNewDevice = true;
                //如果当前版本，匹配黑名单，则不需要验证
                for(String version : newDeviceCheckVersion){
                    if(versionCode.equalsIgnoreCase(version)){
                        LogUtil.d(TAG, "双重身份验证：匹配屏蔽版本号成功 " + version);
                        needCheckNewDevice = false;
                    }
                }
            }else{
                LogUtil.d(TAG, "双重身份验证：后台状态关闭");
                needCheckNewDevice = false;
            }
        }else{
            LogUtil.d(TAG, "双重身份验证：未获取到配置");
        }
        // Logins whose event is "register" skip the new-device check even when it is enabled.
        if(needCheckNewDevice && !"register".equalsIgnoreCase(bean.getEvent())) {
            mCheckUserInfoPresenter.checkNewDeviceLogin(bean.getSessionToken());
        }else{
            mCheckUserInfoPresenter.checkVipAlert(bean.getSessionToken());
        }
    }

    private void loginFinish(final LoginResultBean bean) {
        // The password is saved only when remember is checked; otherwise an empty string is stored
        // with the false flag.
        AccountHelper.saveAccountInfo(getActivity(), account.getText().toString().trim(), mRememberPwdBox.isChecked() ? password.getText().toString().trim() : "", mRememberPwdBox.isChecked());
        DataHelper.saveAutoLoginType(getActivity(), "efun", "");

        bean.setLoginType("efun");
        // With a refund tip, success is reported and the activity closed only after the toast's
        // callback runs; otherwise both happen at once.
        if (!TextUtils.isEmpty(bean.getRefundTip())) {
            toast(bean.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(), bean);
                    getActivity().finish();
                }
            });
        } else {
            TwuiEntrance.loginSucceed(getContext(), bean);
            getActivity().finish();
        }
    }

    @Override
    public void showCaptcha() {
        // A code entered in the captcha dialog is sent straight back into login; cancelling does
        // nothing.
        CaptchaAlertDialog captchaDialog = new CaptchaAlertDialog(getActivity(), Constants.VerifyCodePurpose.PURPOSE_LOGIN, new CaptchaDialogCallback() {
            @Override
            public void onSuccess(String captchaCode) {
                login(captchaCode);
            }

            @Override
            public void onCancel() {

            }
        });
        captchaDialog.show();
    }

    @Override
    public void loadCaptcha(byte[] bytes) {
        // Decodes the captcha bytes into the captcha image view through Glide.
        Glide.with(getActivity()).asBitmap().load(bytes).into(mCaptchaImage);
    }

    @Override
    public void accountCancel(String code, String message, String undoCancelToken) {
        // A cancelled account is handled by offering to restore it with the supplied token.
        showRestoreAccountDialog(message, undoCancelToken);
    }

    /**
     * 提示是否恢复已删除的账号
     *
     * @param message
     * @param undoCancelToken:恢复token
     */
    public void showRestoreAccountDialog(final String message, final String undoCancelToken) {
        // Kept in a field so undoCancelSucceed and undoCancelFailed can close it when the restore
        // request answers.
        dialog = new MessageDialog(getContext());
        dialog.setMessage(message);
        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open here; it is dismissed by the restore success or failure
                // callback.
                mLoginPresenter.undoCancel(undoCancelToken);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void showBehavior(String transferURL) {
        // For the phone or email message types the dialog uses the contact chosen in
        // showVerifyDialog; for login and device bind it uses the typed account.
        String curAccount = account.getText().toString().trim();
        String dialogAccount = "EFUN_PHONE_MESSAGE".equalsIgnoreCase(behaviorType) || "EFUN_EMAIL_MESSAGE".equalsIgnoreCase(behaviorType) ? verifyAccount : curAccount;
        BehaviorCaptchaDialog behaviorCaptchaDialog = new BehaviorCaptchaDialog(getActivity(), behaviorType, transferURL, dialogAccount, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String code) {
                // The returned code is routed by behaviorType, so that field must be set before
                // this dialog is shown.
                if ("EFUN_LOGIN".equals(behaviorType)) {
                    login(code);
                } else if("EFUN_DEVICE_BIND".equals(behaviorType)) {
                    mBindPresenter.bindNewDevice(mResultBean.getSessionToken(), "behaviorPicture", account.getText().toString().trim(), code);
                } else {
                    // This branch covers both message types: "phone" only for the phone type,
                    // "email" for everything else, sending a code to verifyAccount.
                    mVerifyCodePresenter.bindNewDevice(verifyAccount, "EFUN_PHONE_MESSAGE".equals(behaviorType) ? "phone" : "email", code, mResultBean.getSessionToken());
                }
            }

            @Override
            public void onFailed() {

            }
        });
        behaviorCaptchaDialog.show();
    }

    @Override
    public void undoCancelSucceed(String message) {
        // Restored: the restore dialog closes and login is retried without a code.
        if (dialog != null) {
            dialog.dismiss();
        }
        //已经恢复成功,调用登录
        LogUtil.d("帳號恢復成功");
        login("");
    }

    @Override
    public void undoCancelFailed(String message) {
        // On restore failure the back stack is popped down to the HomeFragment entry, keeping that
        // entry.
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtil.d("帳號恢復失敗");
        //返回homeFragment界面发请求
        getFragmentManager().popBackStack(HomeFragment.FLAG, 0);
    }

    @Override
    public void onAnnouncement(String message) {
        // Asks the announcement presenter for the login announcement; the result arrives in
        // onAnnouncementSuccess or onAnnouncementFail.
        mAnnouncementPresenter.loginAnnouncement();
    }

    @Override
    public void sendCodeSuccess(String message) {
        // The send time is written to preferences and read back for the open verification dialog;
        // nothing is saved when no dialog exists.
        long sendCodeTime = System.currentTimeMillis();
        if (mCaptchaDialog != null) {
            SpUtil.saveLong(getContext(), "Verification_Code_Time", sendCodeTime);
            mCaptchaDialog.setClickedTime(SpUtil.getLong(getContext(), "Verification_Code_Time"));
        }
    }

    private void localization() {
        // Only non traditional Chinese locales get their texts and logo replaced through
        // resource-name lookups.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            int logoSrcId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            // A drawable id of 0 means the resource was not found, so the logo is left unchanged.
            if (logoSrcId != 0) {
                ImageView logo = mLayout.findViewById(R.id.login_logo);
                Glide.with(getContext()).load(logoSrcId).into(logo);
            }
            TextView accountHint = mLayout.findViewById(R.id.login_account).findViewById(R.id.hint);
            accountHint.setText(ResUtil.getString(getContext(), "e_twui4_account"));
            TextView passwordHint = mLayout.findViewById(R.id.login_password).findViewById(R.id.hint);
            passwordHint.setText(ResUtil.getString(getContext(), "e_twui4_password"));
            TextView retrieve = mLayout.findViewById(R.id.login_retrieve);
            retrieve.setText(ResUtil.getString(getContext(), "e_twui4_login_retrieve"));
            ConfirmButton confirm = mLayout.findViewById(R.id.login_confirm);
            confirm.setText(ResUtil.getString(getContext(), "e_twui4_login_confirm"));
            TextView register = mLayout.findViewById(R.id.login_register);
            register.setText(ResUtil.getString(getContext(), "e_twui4_login_register"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity)getActivity()).showManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support email chooser returns here only to hide any open soft keyboard.
        if(requestCode == REQUEST_CODE_SEND_EMAIL){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && imm.isActive()){
                if(getActivity().getCurrentFocus() != null){
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }else if(requestCode == 123456){
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");
            if(mResultBean != null){
                loginFinish(mResultBean);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        ((LoginActivity)getActivity()).hideManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching all five presenters stops their callbacks from reaching this fragment after it
        // is destroyed.
        mLoginPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mBindPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean data) {

    }

    @Override
    public void onAccountBlocked(String message) {

    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean bean) {
        if(bean == null || bean.getData() == null){
            LogUtils.i("login getAnnouncementConfig data is null!");
            return;
        }
        // The announcement dialog is shown only when allowLogin is 0; its callbacks do nothing
        // here.
        if (bean.getData().getAllowLogin() == 0) {
            LoginAnnouncementDialog dialog = new LoginAnnouncementDialog(getContext(), bean, new LoginAnnouncementCallback() {
                @Override
                public void onAllowLogin() {

                }

                @Override
                public void onFinish() {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onAnnouncementFail() {

    }

    /**
     * 新设备登录
     * @param response
     */
    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse response) {
        // Only code "eaa109" starts device verification; any other code moves on to the VIP alert
        // check. With both phone and email, two buttons let the user choose; with neither, a
        // behavior captcha binds the device; with exactly one, a single button uses it.
        if("eaa109".equals(response.getCode())) {
            final MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setMessage(getString("e_twui4_d_new_device_tips"));

            if(response.getData() != null) {
                final String phone = response.getData().getPhone();
                final String email = response.getData().getEmail();
                if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                    dialog.setLeftButton(getString("e_twui4_d_phone_verify"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(phone, "phone");
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButton(getString("e_twui4_d_email_verify"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(email, "email");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if(TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                    // Must be set before showBehavior so that the captcha success goes to the
                    // device bind branch.
                    behaviorType = "EFUN_DEVICE_BIND";
                    showBehavior(response.getData().getTransferURL());
                } else {
                    // Example: phone empty and email set gives contact = email, way = "email" and
                    // the email verify button label.
                    final String contact = !TextUtils.isEmpty(phone) ? phone : email;
                    final String way = !TextUtils.isEmpty(phone) ? "phone" : "email";
                    String name = !TextUtils.isEmpty(phone) ? getString("e_twui4_d_phone_verify") : getString("e_twui4_d_email_verify");
                    dialog.singleButton(name, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(contact, way);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        } else if(mResultBean != null) {
            mCheckUserInfoPresenter.checkVipAlert(mResultBean.getSessionToken());
        }
    }

    @Override
    public void checkVipAlert(VipAlertResponse bean) {
        // Only code "e1000" with needAlert shows the VIP dialog; every other case, including error
        // codes, goes straight to loginFinish if a login result is stored.
        if("e1000".equalsIgnoreCase(bean.getCode())){
            if(bean.getData() != null && bean.getData().isNeedAlert()){
                final MessageDialog vipDialog = new MessageDialog(getActivity());
                vipDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
                // The left button dismisses the dialog and finishes the login at once.
                vipDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vipDialog.dismiss();
                        if(mResultBean != null){
                            loginFinish(mResultBean);
                        }
                    }
                });
                vipDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right button opens the member page in a web activity; its result
                        // comes back with request code 123456, and onActivityResult then finishes
                        // the login.
                        Map<String, String> params = new HashMap<>();
                        params.put("redirectUrl", "/personal/info");
                        params.put("language", ConfigUtil.getSdkLanguage(getActivity()));
                        params.put("gameCode", ConfigUtil.getGameCode(getActivity()));
                        params.put("sessionToken", mResultBean.getSessionToken());
                        // The URL is the preferred web domain plus "login-redirect.html?" and the
                        // parameters joined by StringUtil.map2String.
                        String url = DomainHelper.getDomain(getActivity(), "efunPlatformWebPreferredUrl") + "login-redirect.html?" + StringUtil.map2String(params);
                        Intent intent = new Intent(getActivity(), TwWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isBackButtonVisible", false);
                        intent.putExtra("isCloseButtonVisible", true);
                        intent.putExtra("title"," ");
                        startActivityForResult(intent, 123456);
                    }
                });
                vipDialog.show();
            }else{
                if(mResultBean != null){
                    loginFinish(mResultBean);
                }
            }
        }else{
            if(mResultBean != null){
                loginFinish(mResultBean);
            }
        }
    }

    private void showVerifyDialog(final String contact, final String type) {
        // verifyAccount and behaviorType are recorded first so that a behavior check raised while
        // sending the code targets this contact and the matching message type.
        verifyAccount = contact;
        if("phone".equals(type)) {
            behaviorType = "EFUN_PHONE_MESSAGE";
        } else if("email".equals(type)) {
            behaviorType = "EFUN_EMAIL_MESSAGE";
        }
        // Send asks for a code with an empty code argument, confirm binds with the entered code,
        // and cancel only closes; send and confirm use the stored login's session token.
        mCaptchaDialog = new CaptchaDialog(getActivity(), contact, type);
        mCaptchaDialog.setOnClickListener(new CaptchaDialog.OnClickListener() {
            @Override
            public void onCancel() {
                mCaptchaDialog.dismiss();
            }

            @Override
            public void onConfirm(String verifyCode) {
                mBindPresenter.bindNewDevice(mResultBean.getSessionToken(), "verifyCode", contact, verifyCode);
            }

            @Override
            public void onSend() {
                mVerifyCodePresenter.bindNewDevice(contact, type, "", mResultBean.getSessionToken());
            }
        });
        mCaptchaDialog.show();
    }

    @Override
    public void bindSucceed(String message) {
        // After a successful bind the verification dialog closes and the flow continues to the VIP
        // alert check.
        toast(message);
        if (mCaptchaDialog != null) {
            mCaptchaDialog.dismiss();
        }
        if(mResultBean != null){
            mCheckUserInfoPresenter.checkVipAlert(mResultBean.getSessionToken());
        }
    }



    @Override
    public void loginFailed(String message) {

    }

    @Override
    public void onPasswordWrong(String message) {
    }
}
