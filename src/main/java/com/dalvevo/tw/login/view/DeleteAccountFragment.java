/*
 * Builds an account-deletion screen with one button for each allowed sign-in type, asks the user
 * to sign in again with that type, and then opens the deletion web page in TwWebActivity.
 * initViews works out the page's base URL and the list of buttons, then lays the buttons out as a
 * vertical chain. Provider buttons run that provider's sign-in, store the returned identity in the
 * third* fields, and call login(). login() hands the identity to ThirdLoginPresenter, whose
 * callbacks either append a sessionToken to the URL or call login() again with a captcha. The
 * "efun" button opens the URL without signing in; "mac" first needs storage permission and a bind
 * check. The presenters are attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.ThirdLoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteAccountFragment extends BaseFragment implements CheckBindContract.View, ThirdLoginContract.View, LoginContract.View {
    /**
     * getFlag returns this tag; onActivityResult pops back to HomeFragment's tag in the same way.
     */
    public static final String FLAG = "Flag_Delete_Account";
    /**
     * Base URL of the deletion page. After initViews it always ends with "?", so each caller can
     * append the map2String query directly: "…/enter/delAccount" becomes "…/enter/delAccount?"
     * followed by the parameters.
     */
    private String method;

    /**
     * The presenters are built with the fragment but only receive this view in initViews; their
     * callbacks arrive through the contract methods further down.
     */
    private CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();
    private ThirdLoginPresenter mThirdLoginPresenter = new ThirdLoginPresenter();
    private LoginPresenter mLoginPresenter = new LoginPresenter();

    private String accessToken;
    // 登录失败之后再次登录需要thirdPlatform和thirdId
    private String thirdPlatform;
    private String thirdId;
    // facebook登录需要业务Id
    private String businessId;
    /**
     * Only the Facebook branch sets fbTokenBusiness and businessId, and login() passes both to
     * facebookLogin.
     */
    private String fbTokenBusiness;
    /**
     * Set by the HMS and Facebook sign-ins, but login() reads it only for "hms". These fields keep
     * the last value they were given until another sign-in overwrites them.
     */
    private String thirdAccessToken;

    /**
     * SharedPreferences key, set to true as soon as the explanation dialog is shown, so later
     * attempts go straight to the system permission request.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";
    /**
     * Matched in onRequestPermissionsResult so that only this storage request resumes the
     * device-id flow.
     */
    private static final int PERMISSION_REQUEST_CODE = 21;

    /**
     * Matched in onActivityResult; the result code is ignored, so closing the web page by any
     * means returns to the home screen.
     */
    private static final int REQUEST_CODE_DELETE_ACCOUNT = 888;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_delete_account;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getActivity(), "s33040", null);
        mCheckBindPresenter.attachView(this);
        mThirdLoginPresenter.attachView(this);
        mLoginPresenter.attachView(this);
        // The URL from the accountManagement config wins; if it is absent or empty, the preferred
        // platform domain plus "enter/delAccount" is used instead.
        AccountManagement accountManagement = AppInfo.getConfig(getContext(), "accountManagement", AccountManagement.class);
        if (accountManagement != null) {
            method = accountManagement.getDeleteAccountUrl();
        }
        if (TextUtils.isEmpty(method)) {
            method = DomainHelper.getDomain(getContext(), "efunPlatformPreferredUrl") + "enter/delAccount";
        }
        if (!method.endsWith("?")) {
            method += "?";
        }
        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_delete_account_title"));

        //默认展示账号管理配置,账号配置的账号管理覆盖.
        AccountManagement mManagementLogin = AppInfo.getConfig(getContext(), "accountManagement", AccountManagement.class);
        // Start from the built-in default types. A non-empty accountManagement list replaces them
        // first; otherwise a non-empty login list replaces them. Entries from either config are
        // dropped unless isLoginTypeExist accepts them, but the defaults are never filtered.
        Login mLogin = AppInfo.getConfig(getContext(), "login", Login.class);
        List<AccountManagement.DeleteAccountBean> deleteTypes = HomeViewManager.getDefaultDeleteType();

        //判断服务端显示，配置显示的交集
        if (mManagementLogin != null && mManagementLogin.getDeleteAccountType().size() > 0) {
            deleteTypes.clear();
            for (AccountManagement.DeleteAccountBean temp : mManagementLogin.getDeleteAccountType()) {
                if (!isLoginTypeExist(temp.getDeleteAccountType())) {
                    continue;
                }
                deleteTypes.add(temp);
            }
        } else if (mLogin != null && mLogin.getLogintype().size() > 0) {
            List<Login.LogintypeBean> config = mLogin.getLogintype();
            deleteTypes.clear();
            for (Login.LogintypeBean tempConfig : config) {
                if (!isLoginTypeExist(tempConfig.getLogintype())) {
                    continue;
                }
                // Login config entries are turned into DeleteAccountBean so both sources sort and
                // render the same way. Only the type and order are copied.
                AccountManagement.DeleteAccountBean deleteAccountBean = new AccountManagement.DeleteAccountBean();
                deleteAccountBean.setDeleteAccountType(tempConfig.getLogintype());
                deleteAccountBean.setOrder(tempConfig.getOrder());
                deleteTypes.add(deleteAccountBean);
            }
        }

        //排序
        Collections.sort(deleteTypes);


        ConstraintLayout deleteContainer = mLayout.findViewById(R.id.delete_container);
        List<Button> deleteBtnList = new ArrayList<>();
        // Every button gets a generated id before any layout is done, because button i's
        // constraints need the id of button i+1, which has not been added yet.
        for (int i = 0; i < deleteTypes.size(); i++) {
            Button button = new Button(getContext());
            button.setClickable(true);
            button.setFocusable(true);
            int btnId = View.generateViewId();
            button.setId(btnId);
            deleteBtnList.add(button);
        }
        // getDimension returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX rather
        // than SP; otherwise the size would be scaled twice.
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width);
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_height);
        float textSize = getContext().getResources().getDimension(R.dimen.e_twui4_text_xxl);

        for (int i = 0; i < deleteTypes.size(); i++) {
            String type = deleteTypes.get(i).getDeleteAccountType();
            // A type outside these cases can only come from the unfiltered default list. Such a
            // button is still laid out, but it has no text and no click handler.
            switch (type) {
                case "google":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_google"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getActivity(), "s33049", "google");
                            GoogleProxy.logout(getActivity());
                            GoogleProxy.login(getActivity(), new GoogleContract.LoginCallback() {
                                @Override
                                public void onSuccess(GoogleUser googleUser) {
                                    TrackUtil.logEvent(getActivity(), "s32997", "google");
                                    thirdPlatform = "google";
                                    thirdId = googleUser.getId();
                                    // The first attempt passes an empty captcha id. A captcha
                                    // retry comes back through showCaptcha or showBehavior with a
                                    // real one.
                                    login("");
                                }

                                @Override
                                public void onFail(String message) {
                                    toast(message);
                                }
                            });
                        }
                    });
                    break;
                case "hms":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_hms"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getActivity(), "s33049", "hms");
                            HmsProxy.login(getActivity(), new HmsContract.LoginCallback() {
                                @Override
                                public void onSuccess(HmsUser hmsUser) {
                                    TrackUtil.logEvent(getActivity(), "s32997", "hms");
                                    thirdPlatform = "hms";
                                    // HMS identifies the user by unionId, and its access token is
                                    // the one extra value login() sends for this platform.
                                    thirdId = hmsUser.getUnionId();
                                    thirdAccessToken = hmsUser.getAccessToken();
                                    login("");
                                }

                                @Override
                                public void onFailure(String message) {
                                    toast(message);
                                }
                            });
                        }
                    });
                    break;
                case "fb":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_fb"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getActivity(), "s33049", "fb");
                            FacebookProxy.login(getActivity(), new FacebookContract.LoginCallback() {
                                @Override
                                public void onSuccess(FacebookUser facebookUser) {
                                    TrackUtil.logEvent(getActivity(), "s32997", "fb");
                                    thirdPlatform = "fb";
                                    thirdId = facebookUser.getId();
                                    // Facebook needs the business ids and business token as well
                                    // as the user id; the plain token is stored but not used by
                                    // login().
                                    businessId = facebookUser.getBusinessIds();
                                    fbTokenBusiness = facebookUser.getBusinessToken();
                                    thirdAccessToken = facebookUser.getToken();
                                    login("");
                                }

                                @Override
                                public void onFail(String message) {
                                    toast(message);
                                }
                            });
                        }
                    });
                    break;
                case "mac":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_mac"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackUtil.logEvent(getActivity(), "s33049", "mac");
                            // The device-id option does not sign in with a provider. It goes
                            // through permission and bind checks, which may lead to login() later.
                            checkPermission();
                        }
                    });
                    break;
                case "baha":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_baha"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getActivity(), "s33049", "baha");
                            BahaUtil.login(getActivity(), new BahaUtil.Callback() {
                                @Override
                                public void onSuccess(String userId) {
                                    TrackUtil.logEvent(getActivity(), "s32997", "baha");
                                    thirdPlatform = "baha";
                                    thirdId = userId;
                                    login("");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        }
                    });
                    break;
                case "efun":
                    deleteBtnList.get(i).setText(getString("e_twui4_delete_account_efun"));
                    deleteBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.logEvent(getActivity(), "s33049", "efun");
                            // The "efun" option needs no re-sign-in, so its URL has no
                            // sessionToken. The web page itself has to authenticate the user.
                            Map<String, String> params = new HashMap<>();
                            params.put("thirdPlate", "efun");
                            params.put("language", ConfigUtil.getSdkLanguage(getContext()));
                            params.put("gameCode", ConfigUtil.getGameCode(getContext()));
                            String deleteUrl = method + StringUtil.map2String(params);
                            LogUtil.d("删除账号链接：" + deleteUrl);
                            goDeleteAccount(deleteUrl);
                        }
                    });
                    break;
                default:
            }

            // Buttons are constrained to each other in both directions, forming a vertical chain
            // inside the container. The first is tied to the container's top and the last to its
            // bottom, so a single button is tied to both and ends up centred.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
            layoutParams.leftToLeft = deleteContainer.getId();
            layoutParams.rightToRight = deleteContainer.getId();
            if (i == 0) {
                layoutParams.topToTop = deleteContainer.getId();
            } else {
                layoutParams.topToBottom = deleteBtnList.get(i - 1).getId();
            }
            if (i == deleteTypes.size() - 1) {
                layoutParams.bottomToBottom = deleteContainer.getId();
            } else {
                layoutParams.bottomToTop = deleteBtnList.get(i + 1).getId();
            }
            deleteBtnList.get(i).setBackgroundResource(R.drawable.e_twui4_manage_item_selector);
            deleteBtnList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            deleteBtnList.get(i).setGravity(Gravity.CENTER);
            deleteBtnList.get(i).setPadding(0, 0, 0, 0);
            deleteBtnList.get(i).setTextColor(getContext().getResources().getColor(R.color.e_twui4_management_item_primary));
            deleteContainer.addView(deleteBtnList.get(i), layoutParams);
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * Whitelist of the six types the switch in initViews can render. A null type throws
     * NullPointerException here, because equals is called on it.
     */
    private boolean isLoginTypeExist(String type) {
        return type.equals("google") ||
                type.equals("hms") ||
                type.equals("efun") ||
                type.equals("fb") ||
                type.equals("baha") ||
                type.equals("mac");
    }

    /**
     * The parameter is the full URL and shadows the field of the same name. It is passed to the
     * web page as the "url" extra.
     */
    private void goDeleteAccount(String method) {
        Intent intent = new Intent(getContext(), TwWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", method);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DELETE_ACCOUNT);
    }

    /**
     * Proceeds if storage permission is granted or DeviceUtil.isPrivateUUID reports true.
     * Otherwise, on the first attempt it shows the explanation dialog, and cancelling that dialog
     * triggers the system request. On later attempts it requests the permission directly. A grant
     * calls this method again through onRequestPermissionsResult.
     */
    private void checkPermission() {
        boolean hasPermission = (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission || DeviceUtil.isPrivateUUID(getContext())) {
            TrackUtil.logEvent(getActivity(), "s32997", "mac");
            String uuid = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = uuid;
            // The device UUID becomes thirdId. The answer comes back in setBindMessage, which
            // decides whether login() runs.
            mCheckBindPresenter.getBindMessage(uuid, "mac", "", "");
        } else {
            if (SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
                // The flag is saved as soon as the dialog appears, not when it is dismissed, so
                // even a dialog closed without cancelling is never shown again.
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED, true);
            }
        }
    }

    /**
     * Requires thirdPlatform to be set first; switching on a null String throws
     * NullPointerException. captchaId is "" on the first try and the solved captcha on retries.
     * Results arrive in loginSucceed, loginFailed, accountCancel, showCaptcha or showBehavior.
     */
    private void login(String captchaId) {
        switch (thirdPlatform) {
            case "google":
                // Google sends only the id. HMS differs only by passing thirdAccessToken in the
                // fourth argument.
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", captchaId, null);
                break;
            case "hms":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", thirdAccessToken, captchaId, null);
                break;
            case "fb":
                mThirdLoginPresenter.facebookLogin(thirdId, fbTokenBusiness, businessId, captchaId, null);
                break;
            case "mac":
            // Device-id and "baha" sign-ins share Google's call shape, with no token.
            case "baha":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", captchaId, null);
                break;
            default:
                // Reached only if thirdPlatform holds a value that none of the click handlers set.
                Toast.makeText(getActivity(), "未知登入方式", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // popBackStack with flags 0 pops everything above the HomeFragment entry but keeps that
        // entry, so the home screen is shown again and refreshed.
        if (requestCode == REQUEST_CODE_DELETE_ACCOUNT) {
            //从注销页面返回就重新刷新主界面
            getFragmentManager().popBackStack(HomeFragment.FLAG, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial or an empty result does nothing, so the user has to tap the device-id button
        // again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant continues the guest deletion where checkPermission stopped.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length >= 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermission();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mCheckBindPresenter.detachView();
        mThirdLoginPresenter.detachView();
        mLoginPresenter.detachView();
    }

    // Begin CheckBindContract.View

    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean checkBindBean) {
        // A device id already bound to a named account is refused with a toast showing that user
        // name, and no sign-in happens. An unbound id, or a null response, goes on to login("").
        if (checkBindBean != null && checkBindBean.isBind()) {
            String userName = checkBindBean.getUserName();
            toast(getString(R.string.e_twui4_t_mac_login_has_bind_tips, userName));
        } else {
            login("");
        }
    }

    // End CheckBindContract.View

    // Begin ThirdLoginContract.View

    @Override
    public void accountCancel(String message, String thirdPlatform, String thirdId) {
        // The message and both ids are ignored; the user always sees the fixed delete-again text.
        toast(getString("e_twui4_delete_again"));
    }

    // End ThirdLoginContract.View


    // BEGIN LoginContract.View

    @Override
    public void loginSucceed(LoginResultBean loginBean) {
        // Reuses the platform stored before login() and adds the session token from the fresh
        // sign-in, giving the URL the deletion page checks.
        Map<String, String> params = new HashMap<>();
        params.put("thirdPlate", thirdPlatform);
        params.put("language", ConfigUtil.getSdkLanguage(getContext()));
        params.put("gameCode", ConfigUtil.getGameCode(getContext()));
        params.put("sessionToken", loginBean.getSessionToken());
        String deleteUrl = method + StringUtil.map2String(params);
        goDeleteAccount(deleteUrl);
    }

    @Override
    public void loginFailed(String message) {
        toast(message);
    }

    @Override
    public void showCaptcha() {
        // A solved image captcha repeats login() with the same stored identity and the new captcha
        // id. Cancelling simply ends the attempt.
        new CaptchaAlertDialog(getActivity(), "THIRD_LOGIN", new CaptchaDialogCallback() {
            @Override
            public void onSuccess(String captchaId) {
                login(captchaId);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public void loadCaptcha(byte[] bytes) {

    }

    @Override
    public void undoCancelSucceed(String message) {

    }

    @Override
    public void undoCancelFailed(String message) {

    }

    @Override
    public void onPasswordWrong(String message) {

    }

    @Override
    public void onAccountBlocked(String message) {

    }

    @Override
    public void onAnnouncement(String message) {

    }

    @Override
    public void showBehavior(String token) {
        // The behaviour captcha gets the server token plus the stored thirdId and thirdPlatform.
        // Success repeats login() with the returned captcha, and failure does nothing.
        new BehaviorCaptchaDialog(getActivity(), "THIRD", token, thirdId, thirdPlatform, new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String captcha) {
                login(captcha);
            }

            @Override
            public void onFailed() {

            }
        }).show();
    }
    // END LoginContract.View

    @Override
    public String getFlag() {
        // Returns FLAG so that this fragment can be identified by its tag.
        return FLAG;
    }
}
