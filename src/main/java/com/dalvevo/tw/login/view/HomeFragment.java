/*
 * Runs the login home screen. It builds third-party sign-in buttons from the HomeViewManager lists
 * and gates every click on the protocol checkbox. A successful provider sign-in stores the
 * platform name and id in fields, then captchaLogin picks a behavior captcha, a picture captcha or
 * none before login hands them to ThirdLoginPresenter. The device-id path ("mac") first needs
 * storage permission and a bind check. Presenter replies come back through the View methods here:
 * showCaptcha and showBehavior set flags and retry, loginSucceed keeps the result and asks for a
 * VIP alert check, and loginFinish saves the login type and closes the activity. All five
 * presenters are attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.ThirdLoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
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
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the view for five presenters at once. The fields below carry state from a provider
 * callback through the captcha dialogs to the presenter replies, so each later step reads what an
 * earlier step stored.
 */
public class HomeFragment extends BaseFragment implements HomeOnClickListener, ThirdLoginContract.View, CheckBindContract.View,AnnouncementContract.View, LoginContract.View, CheckUserInfoContract.View {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Returned by getFlag, so the fragment can be told apart from the other login fragments.
     */
    public static final String FLAG = "Flag_Home";

    /**
     * Preference key that SpUtil sets to true once the pre-permission dialog has been shown; after
     * that, checkPermission goes straight to the system prompt.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";
    /**
     * Matched in onRequestPermissionsResult; results that carry any other request code are ignored
     * there.
     */
    private static final int PERMISSION_REQUEST_CODE = 21;

    private CheckBox mCheckBox;
    /**
     * Set to true by showCaptcha and back to false when the user cancels the picture captcha, so
     * the next tap logs in without one.
     */
    private boolean needCaptcha = false;
    /**
     * Set to true by showBehavior; captchaLogin checks this before needCaptcha, so the behavior
     * captcha wins whenever both are set.
     */
    private boolean needBehaviorCaptcha = false;

    /**
     * Presenters hold this fragment as their view between attachView in initViews and detachView
     * in onDestroy.
     */
    private ThirdLoginPresenter mThirdLoginPresenter = new ThirdLoginPresenter();
    private CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();

    /**
     * One of "google", "fb", "hms", "mac" or "baha", written by the provider callback or the
     * permission path, then read by login and loginFinish.
     */
    private String thirdPlatform;
    /**
     * Provider user id: the Google or Facebook id, the Huawei union id, the device UUID for "mac",
     * or the baha open id.
     */
    private String thirdId;
    private String fbUserName;

    /**
     * Facebook business ids; after login, loginFinish stores them in SpUtil under thirdId as the
     * key.
     */
    private String businessId;
    private String fbTokenBusiness;


    /**
     * Captcha page address handed over by showBehavior and passed to BehaviorCaptchaDialog.
     */
    private String behaviorUrl;

    /**
     * Set by both the Facebook and the Huawei callbacks, but only the "hms" branch of login sends
     * it.
     */
    private String thirdAccessToken;

    private String mGoogleUserName;
    private String mHmsUserName;

    /**
     * Kept as a field so that undoCancelSucceed and undoCancelFailed can dismiss the
     * restore-account dialog once the server replies.
     */
    private MessageDialog dialog;

    /**
     * Latest successful login result, kept so the VIP dialog buttons and onActivityResult can
     * finish the login later.
     */
    private LoginResultBean mResultBean;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initViews() {

        // Tracks that the home screen was shown.
        TrackUtil.logEvent(getActivity(), "s32000", null);

        // Attached before any button is added, so a presenter always has a view when a click
        // reaches it.
        mThirdLoginPresenter.attachView(this);
        mCheckBindPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        mLoginPresenter.attachView(this);
        mCheckUserInfoPresenter.attachView(this);

        int height = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        // Gap between the two half-width buttons, split as a right margin and a left margin; for
        // example, a height of 48 px gives 6 px each, 12 px in all.
        int margin = height / 8;

        mCheckBox = mLayout.findViewById(R.id.home_check_box);
        RelativeLayout characterLayout = mLayout.findViewById(R.id.home_character_layout);
        // 第一行三方登录
        String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());
        // The first entry always becomes a full-width button at the top. With exactly two entries,
        // the second is a full-width button at the bottom. With three or more, entries 1 and 2
        // share the bottom row and later entries are not shown.
        if (characterButtons != null && characterButtons.length >= 1) {
            CharacterButton characterButton1 = new CharacterButton(getContext(), characterButtons[0], true);
            characterButton1.setHomeOnClickListener(this);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            characterLayout.addView(characterButton1, lp1);

            if (characterButtons.length >= 2) {

                LogUtils.i("characterButtons.length : " + characterButtons.length);

                if (characterButtons.length >= 3) {
                    CharacterButton characterButton2 = new CharacterButton(getContext(), characterButtons[1]);
                    characterButton2.setHomeOnClickListener(this);

                    CharacterButton characterButton3 = new CharacterButton(getContext(), characterButtons[2]);
                    characterButton3.setHomeOnClickListener(this);

                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setBackgroundColor(Color.TRANSPARENT);

                    // Equal weights of 1 give each of the two buttons half of the row width.
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height, 1);
                    lp2.rightMargin = margin;

                    layout.addView(characterButton2, lp2);

                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height, 1);
                    lp3.leftMargin = margin;
                    layout.addView(characterButton3, lp3);

                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    characterLayout.addView(layout, lp4);

                } else {
                    CharacterButton characterButton2 = new CharacterButton(getContext(), characterButtons[1], true);
                    characterButton2.setHomeOnClickListener(this);
                    RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    characterLayout.addView(characterButton2, lp5);
                }
            }
        }

        // 第二行其他登录
        LinearLayout iconLayout = mLayout.findViewById(R.id.home_icon_layout);
        String[] iconButtons = HomeViewManager.getIconButtons(getContext());
        int iconHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_icon_height);
        // Each icon is a square iconHeight wide with half of iconHeight as margin on each side;
        // for example, 40 px icons get 20 px per side, so neighbours sit 40 px apart.
        if (iconButtons != null && iconButtons.length >= 1) {
            for (String icon : iconButtons) {
                ZoomButton zoomButton = new ZoomButton(getContext(), icon);
                zoomButton.setHomeOnClickListener(this);
                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                        iconHeight, iconHeight, 1);
                lp6.leftMargin = lp6.rightMargin = (int) (iconHeight * 0.5);
                iconLayout.addView(zoomButton, lp6);
            }
        }

        // Runs after the buttons exist, since it only touches views from the inflated layout.
        localization();
    }

    /**
     * Only for a language other than Traditional Chinese, replaces the logo and the protocol texts
     * with strings looked up by resource name; Traditional Chinese keeps the layout's own text.
     */
    private void localization() {

        if (ResUtil.isTraditionalChinese(getContext()) == false) {
            int drawableId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            // An id of 0 means the drawable lookup found nothing, so the layout's own logo stays.
            if (drawableId != 0) {
                ImageView icon = mLayout.findViewById(R.id.home_logo);
                Glide.with(getContext()).load(drawableId).into(icon);
            }
            TextView homeLabel = mLayout.findViewById(R.id.home_label);
            homeLabel.setText(getString("e_twui4_home_other_ways"));

            TextView labelPre = mLayout.findViewById(R.id.home_protocol_pre);
            labelPre.setText(getString("e_twui4_protocol_pre"));

            TextView labelAnd = mLayout.findViewById(R.id.home_protocol_and);
            labelAnd.setText(getString("e_twui4_protocol_and"));

            TextView serviceProtocol = mLayout.findViewById(R.id.home_service_protocol);
            serviceProtocol.setText(getString("e_twui4_home_service_protocol"));

            TextView privacyProtocol = mLayout.findViewById(R.id.home_privacy_protocol);
            privacyProtocol.setText(getString("e_twui4_home_privacy_protocol"));
        }
    }

    @Override
    protected void initListener() {
        TextView serviceClause = mLayout.findViewById(R.id.home_service_protocol);
        // The underline marks the label as a link.
        serviceClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // May be null, and its link may be empty; each URL then falls back to the domain config
        // value and finally to the built-in address.
        AdvertisingAudit model = AppInfo.getConfig(context(), "advertisingAudit", AdvertisingAudit.class);
        //服务协议
        String serviceUrl = model != null ? model.getTermsLink() : null;
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = DomainHelper.getDomainValue(getActivity(), "useterms");
        }
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "https://sdk-download.example/policy/service.html";
        }
        // Copied to a final local so the click listener below can capture it.
        final String serviceProtocolUrl = serviceUrl;
        serviceClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title =   getString("e_twui4_d_service_protocol_title");
                // Agree ticks the checkbox and disagree unticks it; cancelling leaves the checkbox
                // as it was.
                new ProtocolDialog(getActivity(), title, serviceProtocolUrl, new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();

            }
        });

        TextView privacyClause = mLayout.findViewById(R.id.home_privacy_protocol);
        privacyClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //隐私协议
        String privacyUrl = model != null ? model.getMessageTerms() : null;
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = DomainHelper.getDomainValue(getActivity(), "privacypolicy");
        }
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = "https://sdk-download.example/policy/privacy.html";
        }
        final String privacyProtocolUrl = privacyUrl;
        privacyClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title =   getString("e_twui4_d_privacy_protocol_title");
                // Like the service dialog, the answer only sets the checkbox and does not start a
                // login.
                new ProtocolDialog(getActivity(), title, privacyProtocolUrl, new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
    }

    /**
     * Entry point for every home button. Without the checkbox ticked, a prompt appears instead.
     * Its left button, its right button and a cancel all tick the checkbox, but only the right
     * button goes on with the login for this type; the others leave the user on the screen.
     */
    @Override
    public void onClick(View v, final String type) {
        boolean isProtocol = mCheckBox.isChecked();
        LogUtils.d("HomeOnClickListener isProtocol: " + isProtocol);
        if (!isProtocol) {
            // A local dialog, separate from the dialog field used by the restore-account flow.
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(getString("e_twui4_d_protocol_home"));
            dialog.setLeftButton(getString("e_twui4_d_protocol_left"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    dialog.cancel();
                }
            });
            dialog.setRightButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    handleClickEvent(type);
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCheckBox.setChecked(true);
                }
            });
            dialog.show();
        } else {
            handleClickEvent(type);
        }

    }

    /**
     * Routes a button type. The provider types store the identity in fields and continue in
     * captchaLogin, "mac" goes through checkPermission, "efun" and "efun_register" swap in another
     * fragment, and any other type is only logged.
     */
    private void handleClickEvent(String type) {
        LogUtils.d("HomeOnClickListener onClick: " + type);
        switch (type) {
            case "google":
                // Event s32009 records the click and s32999 the provider success, both tagged with
                // the type.
                TrackUtil.logEvent(getActivity(), "s32009", "google");
                GoogleProxy.login(getActivity(), new GoogleContract.LoginCallback() {
                    @Override
                    public void onSuccess(GoogleUser googleUser) {
                        TrackUtil.logEvent(getActivity(), "s32999", "google");

                        thirdPlatform = "google";
                        thirdId = googleUser.getId();
                        mGoogleUserName = googleUser.getName();
                        // Google sends only the id to the presenter, with no access token.
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                });
                break;
            case "fb":
                TrackUtil.logEvent(getActivity(), "s32009","fb");
                FacebookProxy.login(getActivity(), new FacebookContract.LoginCallback() {
                    @Override
                    public void onSuccess(FacebookUser facebookUser) {
                        TrackUtil.logEvent(getActivity(), "s32999", "fb");

                        thirdPlatform = "fb";
                        thirdId = facebookUser.getId();
                        fbUserName = facebookUser.getName();

                        // The business ids and token are needed by facebookLogin in login;
                        // loginFinish also saves the ids.
                        businessId = facebookUser.getBusinessIds();
                        fbTokenBusiness = facebookUser.getBusinessToken();
                        thirdAccessToken = facebookUser.getToken();
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                });
                break;
            case "hms":
                TrackUtil.logEvent(getActivity(), "s32009","hms");
                HmsProxy.login(getActivity(), new HmsContract.LoginCallback() {
                    @Override
                    public void onSuccess(HmsUser hmsUser) {
                        TrackUtil.logEvent(getActivity(), "s32999", "hms");

                        thirdPlatform = "hms";
                        // The Huawei union id stands as thirdId, and its access token is sent
                        // along in login.
                        thirdId = hmsUser.getUnionId();
                        mHmsUserName = hmsUser.getName();
                        thirdAccessToken = hmsUser.getAccessToken();
                        captchaLogin();
                    }

                    @Override
                    public void onFailure(String error) {
                        toast(error);
                    }
                });
                break;
            case "mac":
                TrackUtil.logEvent(getActivity(), "s32009","mac");
                // No provider sign-in here; the device UUID becomes the identity once storage
                // permission allows it.
                checkPermission();
                break;
            case "baha":
                TrackUtil.logEvent(getActivity(), "s32009","baha");
                BahaUtil.login(getActivity(), new BahaUtil.Callback() {
                    @Override
                    public void onSuccess(String bahaOpenId) {
                        TrackUtil.logEvent(getActivity(), "s32999", "baha");

                        thirdPlatform = "baha";
                        thirdId = bahaOpenId;
                        captchaLogin();
                    }

                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                });
                break;
            case "efun":
                // "efun" opens the fragment for logging in with an account and password, and
                // "efun_register" opens the register fragment.
                replaceFragment(new LoginFragment());
                break;
            case "efun_register":
                replaceFragment(new RegisterFragment());
                break;
            default:
                LogUtils.e("handleClickEvent,unexpected type!");
        }
    }

    /**
     * Goes straight to the bind check when the storage permission is granted or DeviceUtil reports
     * a private UUID. Otherwise the first attempt shows an explanation dialog whose cancel raises
     * the system prompt, and each later attempt raises the prompt directly.
     */
    private void checkPermission() {
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean has = permission == PackageManager.PERMISSION_GRANTED;
        if (has || DeviceUtil.isPrivateUUID(getContext())) {
            TrackUtil.logEvent(getActivity(), "s32999","mac");

            String uuid = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = uuid;
            // The presenter answers in setBindMessage, which either stops with a toast or moves on
            // to captchaLogin.
            mCheckBindPresenter.getBindMessage(uuid, "mac", "", "");
        } else {
            boolean preDialogShowed = SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED);
            if (preDialogShowed) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
                // Saved as soon as the dialog is shown, so it appears at most once even if the
                // user never answers the system prompt.
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED, true);
            }
        }
    }

    /**
     * Called first after a provider success, and again from showCaptcha or showBehavior when the
     * server asks for verification, so the same stored identity is retried. The behavior captcha
     * comes first, then the picture captcha; with neither, the login goes out with an empty key.
     */
    private void captchaLogin() {
        if (needBehaviorCaptcha) {
            BehaviorCaptchaDialog dialog = new BehaviorCaptchaDialog(getActivity(), "THIRD", behaviorUrl, thirdId, thirdPlatform, new BehaviorDialogCallback() {
                @Override
                public void onSuccess(String localKey) {
                    login(localKey);
                }

                @Override
                public void onFailed() { }
            });
            dialog.show();
        } else if (needCaptcha) {
            //调用三方登录，需要图形验证码登录弹窗
            new CaptchaAlertDialog(getActivity(), "THIRD_LOGIN", new CaptchaDialogCallback() {
                @Override
                public void onSuccess(String localKey) {
                    login(localKey);
                }

                @Override
                public void onCancel() {
                    //取消后，再次点击不再触发图形验证码
                    needCaptcha = false;
                }
            }).show();
        } else {
            // Empty key: no captcha was solved for this attempt.
            login("");
        }
    }

    /**
     * 具体登录，集成好验证码
     */
    private void login(String localKey) {
        // thirdPlatform must be set before this runs. Only these five values reach the presenter;
        // any other value shows a toast and sends nothing.
        switch (thirdPlatform) {
            // Google, "mac" and baha send only the platform and id; the fourth argument carries a
            // token only for "hms".
            case "google":
                //调用google登录
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", localKey, null);
                break;
            // Facebook goes through the separate facebookLogin call, which sends the business
            // token and ids instead of an access token.
            case "fb":
                //调用facebook登录
                mThirdLoginPresenter.facebookLogin(thirdId, fbTokenBusiness, businessId, localKey, null);
                break;
            case "hms":
                //调用华为登录
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", thirdAccessToken, localKey, null);
                break;
            case "mac":
                //调用mac登录
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", localKey, null);
                break;
            case "baha":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", localKey, null);
                break;
            default:
                Toast.makeText(getActivity(), "未知登入方式", Toast.LENGTH_SHORT).show();
        }
    }

    //有账号还原权限
    public void showRestoreAccountDialog(String msg, final String token) {
        // Each call replaces the field, so the undoCancel callbacks always dismiss the most recent
        // dialog.
        dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);

        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this tap; undoCancelSucceed or undoCancelFailed
                // closes it once the presenter replies.
                mLoginPresenter.undoCancel(token);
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
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean userInfo) {

    }

    /**
     * A device id already bound to an account only shows a toast with that account name and stops
     * there. A null status or an unbound one continues to captchaLogin.
     */
    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean bindStatus) {
        if (bindStatus != null && bindStatus.isBind()) {
            String account=bindStatus.getUserName();
            // The account name fills the placeholder in the string resource.
            toast(getString(R.string.e_twui4_t_mac_login_has_bind_tips,account));
        } else {
            captchaLogin();
        }
    }

    @Override
    public void loadCaptcha(byte[] bytes) {

    }

    /**
     * Stores the captcha page address and retries at once, so the next captchaLogin opens the
     * behavior dialog.
     */
    @Override
    public void showBehavior(String url) {
        needBehaviorCaptcha = true;
        this.behaviorUrl = url;
        captchaLogin();
    }

    @Override
    public void undoCancelSucceed(String msg) {
        //撤销有账号AccountCancel接收成功
        if (dialog != null) {
            dialog.dismiss();
        }
        toast(msg);
        // Logs that the account was restored.
        LogUtil.d("帳號恢復成功");
    }

    @Override
    public void undoCancelFailed(String msg) {
        //撤销有账号AccountCancel接收失败
        if (dialog != null) {
            dialog.dismiss();
        }
        toast(msg);
        // Logs that the account restore failed.
        LogUtil.d("帳號恢復失敗");
    }

    /**
     * Only triggers the fetch; the result arrives in onAnnouncementSuccess or onAnnouncementFail.
     */
    @Override
    public void onAnnouncement(String msg) {
        //游戏配置有公告打开
        mAnnouncementPresenter.loginAnnouncement();
    }

    /**
     * Passes the token along so the restore dialog can send it back through undoCancel.
     */
    @Override
    public void accountCancel(String code, String msg, String token) {
        //帐号有被注销的权限
        showRestoreAccountDialog(msg, token);
    }

    @Override
    public void onAccountBlocked(String msg) {
    }

    /**
     * A null result is ignored. For a "mac" login, three statuses end here with a toast or a
     * dialog; every other result goes on to the VIP check using the session token.
     */
    @Override
    public void loginSucceed(LoginResultBean response) {
        if (response == null) {
            return;
        }
        // Stored before any branch, so the dialogs and later callbacks can still finish the login.
        mResultBean = response;

        if ("mac".equals(response.getLoginType())){
             String status = response.getStatus();
            //代表本次绑定成功
            if ("eaa037".equalsIgnoreCase(status)) {
                toast(response.getMessage());
                return;
            } else if ("eaa035".equalsIgnoreCase(status)) {
                //成功后弹窗提示
                macNoticeDialog(response.getMessage(), response);
                return;
            } else if ("eaa036".equalsIgnoreCase(status)) {
                //绑定数量超限,禁止进入游戏
                macWarnDialog(response.getMessage());
                return;
            }
        }

        // The answer comes back in checkVipAlert(VipAlertResponse).
        mCheckUserInfoPresenter.checkVipAlert(response.getSessionToken());
    }

    /**
     * A dialog appears only when the code is e1000 and the data asks for an alert; every other
     * reply finishes the login straight away with the stored result.
     */
    @Override
    public void checkVipAlert(VipAlertResponse response) {
        if ("e1000".equalsIgnoreCase(response.getCode())) {
            if (response.getData() != null && response.getData().isNeedAlert()) {
                final MessageDialog vipDialog = new MessageDialog(getActivity());
                vipDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
                vipDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button skips the member page and finishes the login.
                        vipDialog.dismiss();
                        if (mResultBean != null) {
                            loginFinish(mResultBean);
                        }
                    }
                });
                vipDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the redirect page query from these four entries; map2String turns
                        // them into the text appended after "login-redirect.html?".
                        Map<String, String> params = new HashMap<>();
                        params.put("redirectUrl", "/personal/info");
                        params.put("language", ConfigUtil.getSdkLanguage(getActivity()));
                        params.put("gameCode", ConfigUtil.getGameCode(getActivity()));
                        params.put("sessionToken", mResultBean.getSessionToken());
                        String url = DomainHelper.getDomain(getActivity(), "efunPlatformWebPreferredUrl") + "login-redirect.html?" + StringUtil.map2String(params);

                        Intent intent = new Intent(getActivity(), TwWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isBackButtonVisible", false);
                        intent.putExtra("isCloseButtonVisible", true);
                        intent.putExtra("title", " ");
                        // Request code 123456 is matched in onActivityResult, which finishes the
                        // login once the page closes.
                        startActivityForResult(intent, 123456);
                    }
                });
                vipDialog.show();
            } else {
                if (mResultBean != null) {
                    loginFinish(mResultBean);
                }
            }
        } else {
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse response) {

    }

    /**
     * Saves the login type and auto-login data only when both the platform and the id are set. The
     * account name is saved just for Facebook, Google and Huawei. The host is then told of the
     * success and the activity closes, after the refund tip toast when there is one.
     */
    private  void loginFinish(LoginResultBean response) {
        if (!TextUtils.isEmpty(thirdPlatform) && !TextUtils.isEmpty(thirdId)) {
            DataHelper.saveThirdLoginType(getContext(), thirdPlatform);
            DataHelper.saveAutoLoginType(getContext(), thirdPlatform, thirdId);

            if ("fb".equals(thirdPlatform)) {
                // SpUtil keys the business ids by the Facebook user id.
                SpUtil.save(getContext(), thirdId, businessId);
                DataHelper.saveFacebookAccountName(getContext(), fbUserName);
            }
            if ("google".equals(thirdPlatform)) {
                DataHelper.saveGoogleAccountName(getContext(), mGoogleUserName);
            }
            if ("hms".equals(thirdPlatform)) {
                DataHelper.saveHmsAccountName(getContext(), mHmsUserName);
            }
        }
        if (!TextUtils.isEmpty(response.getRefundTip())) {
            // The success report and finish wait until the toast callback fires, so the tip is
            // seen first.
            toast(response.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(), response);
                    getActivity().finish();
                }
            });
        } else {
            TwuiEntrance.loginSucceed(getContext(), response);
            getActivity().finish();
        }
    }

    @Override
    public void loginFailed(String msg) {

    }

    /**
     * Like showBehavior: sets the flag and retries at once with the picture captcha.
     */
    @Override
    public void showCaptcha() {
        needCaptcha = true;
        captchaLogin();
    }

    @Override
    public void onPasswordWrong(String msg) {

    }

    /**
     * 拉取后台公告配置成功
     */
    @Override
    public void onAnnouncementSuccess(AnnouncementBean response) {
        // A dialog appears only when allowLogin is 0; any other value does nothing, and a reply
        // with no data is only logged.
        if (response != null && response.getData() != null) {
            //不允许登录
            if (response.getData().getAllowLogin() == 0) {
                // Both callbacks are empty, so the dialog only shows the announcement.
                new LoginAnnouncementDialog(getContext(), response, new LoginAnnouncementCallback() {

                    @Override
                    public void onAllowLogin() {
                        //App允许继续玩

                    }

                    @Override
                    public void onFinish() {
                        //App不允许继续玩
                    }
                }).show();
            }
        } else {
            LogUtils.i("login getAnnouncementConfig data is null!");
        }
    }

    /**
     * 拉取公告配置失败
     */
    @Override
    public void onAnnouncementFail() {
    }

    /**
     * Returns without a dialog when the message is empty or the result is null. The left button
     * finishes the login with this result, and the right one opens ThirdFragment to bind an
     * account.
     */
    private void macNoticeDialog(String msg,final LoginResultBean response) {
        if (TextUtils.isEmpty(msg) || (response==null)) return ;

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        dialog.setLeftButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //完成本次的登入
                loginFinish(response);
            }
        });
        dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //跳转到选择第三方页面
                ThirdFragment fragment = new ThirdFragment();
                Bundle args = new Bundle();
                // The "mac" loginType argument tells ThirdFragment which login it follows.
                args.putString("loginType", "mac");
                fragment.setArguments(args);

                replaceFragment(fragment);
            }
        });
        dialog.show();
    }

    /**
     * An empty message returns without a dialog. The single button leads only to the bind screen;
     * this dialog never calls loginFinish.
     */
    private void macWarnDialog(String msg) {
        if (TextUtils.isEmpty(msg))  return ;

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);

        dialog.singleButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                ThirdFragment fragment = new ThirdFragment();

                Bundle args = new Bundle();
                args.putString("loginType", "mac");
                fragment.setArguments(args);

                replaceFragment(fragment);
            }
        });
        dialog.show();
    }

    /**
     * Reacts only to this fragment's request code with at least one result. Only the first entry
     * is read, since one permission is asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("HomeFragment onRequestPermissionsResult");
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults != null && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same start as the granted branch of checkPermission: the device UUID becomes the
                // identity and the bind check follows.
                String uuid = DeviceUtil.getUUID(getContext());
                thirdPlatform = "mac";
                thirdId = uuid;
                mCheckBindPresenter.getBindMessage(uuid, "mac", "", "");
            } else {
                // True when the user denied the prompt but it can still be shown again; false
                // after a permanent denial, when only the settings page can grant it.
                boolean showNeverShowAgainCheckBox = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                showDenyDialog(showNeverShowAgainCheckBox);
            }
        }
    }

    /**
     * When the prompt can show again, the right button asks again. Otherwise it opens this app's
     * system settings page. The left button only closes the dialog so another login can be picked.
     */
    private void showDenyDialog(boolean showNeverShowAgainCheckBox) {

        final MessageDialog dialog = new MessageDialog(getContext());
        if (showNeverShowAgainCheckBox) {
            dialog.setMessage(getString("e_twui4_pd_deny_content"));
            dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            dialog.setMessage(getString("e_twui4_pd_set_content"));
            dialog.setRightButton(getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The package URI points the settings screen at this app's own details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            });
        }
        // Closing sends nothing, so the user can pick another login method.
        dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The host activity must be a LoginActivity, or the cast throws a ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity) getActivity()).showManager();
    }

    /**
     * Pairs with onResume and hides the manager while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((LoginActivity) getActivity()).hideManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews, so replies that arrive after this call no longer
        // reach this fragment.
        mThirdLoginPresenter.detachView();
        mCheckBindPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mLoginPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code of the member page opened from the VIP dialog; returning from
        // it finishes the login with the stored result.
        if (requestCode == 123456) {
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");

            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }
}
