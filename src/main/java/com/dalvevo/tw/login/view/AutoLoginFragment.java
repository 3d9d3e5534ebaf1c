/*
 * Runs the automatic sign-in screen in one of two modes. In popup mode it logs in at once over a
 * transparent activity background. Otherwise it shows the last account and logs in when a
 * five-second countdown ends or the user taps the button early. login() picks the request from the
 * stored login type and hands it to AutoLoginPresenter. A success is kept in mResultBean, may be
 * stopped by the mac status checks, and is then passed to CheckUserInfoPresenter's VIP check,
 * whose callback either finishes directly, shows a dialog, or opens a web page first. loginFinish
 * hands the result to TwuiEntrance and closes the activity, while a failure pops this fragment off
 * the back stack.
 */
package com.dalvevo.tw.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.AutoLoginPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.UserExpandPresenter;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.widget.RoundImageView;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the view for four presenters. Only the login, user icon, announcement and VIP
 * callbacks do work; checkNewDeviceLogin, getUserInfo and onAnnouncementFail are left empty.
 */
public class AutoLoginFragment extends BaseFragment implements AutoLoginContract.View, UserExpandContract.View,
        AnnouncementContract.View , CheckUserInfoContract.View{

    private static final String TAG = "AutoLoginFragment";
    private Button instantly;
    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();
    private UserExpandPresenter mUserExpandPresenter = new UserExpandPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();
    private CountDownTimer timer;
    /**
     * Returned by getFlag so this fragment can be told apart from the others by its flag.
     */
    public static final String FLAG = "Flag_Auto";
    /**
     * True from onSaveInstanceState until the next onResume; loginFail reads it so popBackStack is
     * not called after state was saved, which FragmentManager rejects with an
     * IllegalStateException.
     */
    private boolean mStateSaved;
    /**
     * Last successful login result, set in loginSucceed and read later by the VIP dialog buttons
     * and onActivityResult; it is null until a login succeeds, hence the null checks before
     * loginFinish.
     */
    private LoginResultBean mResultBean;

    @Override
    protected int getLayoutId() {
        // The same popup check is repeated in initViews, initListener, onCreate and onDestroy, so
        // layout, countdown and background always agree on the mode.
        if (DataHelper.isAutoLoginPopup(getContext())) {
            return R.layout.e_twui4_fragment_auto_login2;
        }
        return R.layout.e_twui4_fragment_auto_login;
    }

    @Override
    protected void initViews() {
        // All presenters are attached before anything else, because the code below may call
        // login() or getUserIcon right away.
        mAutoLoginPresenter.attachView(this);
        mUserExpandPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        mCheckUserInfoPresenter.attachView(this);

        // 判断是否为快登页面
        if (DataHelper.isAutoLoginPopup(getContext())) {
            // In popup mode no countdown or buttons are set up and login starts immediately, so
            // instantly stays null; initListener returns early for the same mode and never touches
            // it.
            TrackUtil.logEvent(getContext(), "s32900", "noUI");
            // 隐藏页面，弹窗提示自动登录中
            login();
            return;
        }

        TrackUtil.logEvent(getContext(), "s32900", "UI");
        // 展示图片，默认图不同处理
        String autoLoginIcon = DataHelper.getAutoLoginIcon(getContext());
        // A cached icon URL is shown at once, with the default icon as placeholder while it loads;
        // an empty value leaves the layout's own image.
        if (!TextUtils.isEmpty(autoLoginIcon)) {
            RoundImageView imageView = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext())
                    .load(autoLoginIcon)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(imageView);
        }
        // 如果是efun登陆，重新拉去头像
        String loginType = DataHelper.getAutoLoginType(getContext());
        // Only efun accounts refresh their icon, and only when both a user id and a token are
        // stored; the answer arrives in setUserIcon.
        if ("efun".equals(loginType)) {
            String userId = DataHelper.getLoginUserId(getContext());
            String token = DataHelper.getAccessToken(getContext());
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                mUserExpandPresenter.getUserIcon(userId, token);
            }
        }
        // 按钮背景颜色
        instantly = mLayout.findViewById(R.id.auto_instantly);
        // A stroke colour of 0 is fully transparent, so this button gets no visible border.
        instantly.setBackgroundDrawable(createStateListDrawable(
                                Color.parseColor("#56a7ed"), Color.parseColor("#3991de"), 0));

        // 左按钮
        Button btn = mLayout.findViewById(R.id.auto_left);
        btn.setAllCaps(false);
        btn.setBackgroundDrawable(createStateListDrawable(Color.WHITE,
                        Color.parseColor("#C5FDF8"), Color.parseColor("#01d1c1")));
        btn.setText(ResUtil.getString(getContext(), "e_twui4_auto_switch"));
        btn.setTextColor(Color.parseColor("#01d1c1"));
        // Leaving by popping this fragment ends in onDestroy, which cancels the countdown so it
        // cannot start a login afterwards.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出自动登录，返回登录页
                getFragmentManager().popBackStack();
                TrackUtil.reportApmHeartbeat(getContext());
            }
        });
        // 右按钮
        btn = mLayout.findViewById(R.id.auto_right);
        btn.setAllCaps(false);
        btn.setBackgroundDrawable(createStateListDrawable(Color.WHITE,
                        Color.parseColor("#D2EAFF"), Color.parseColor("#32B4FF")));
        btn.setTextColor(Color.parseColor("#32B4FF"));
        // The right button depends on the login type: efun opens the change-password page, every
        // other type opens third-party binding.
        if ("efun".equals(loginType)) {
            btn.setText(ResUtil.getString(getContext(), "e_twui4_change_password"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The auto-login screen is popped first so it is gone from the back stack
                    // before the next page replaces it.
                    getFragmentManager().popBackStack();
                    // 跳转修改密码页面
                    replaceFragment(new ChangeFragment());
                }
            });

        } else {
            btn.setText(ResUtil.getString(getContext(), "e_twui4_auto_bind"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                    // 跳转第三方登录
                    replaceFragment(new ThirdFragment());
                }
            });
        }
        // The account row is built in code; only the six types below add anything, and any other
        // type leaves it empty and also skips localization.
        LinearLayout linearLayout = mLayout.findViewById(R.id.auto_user_name);
        // 根据最后一次登录用户更新用户名
        if ("efun".equals(loginType)) {
            // A logo of 0 means no icon is added, so efun shows only the saved account name.
            setAccountName(linearLayout, 0, AccountHelper.getLastAccount(getContext()));

        } else if ("fb".equals(loginType)) {
            setAccountName(linearLayout, R.drawable.e_twui4_home_fb_btn,
                    DataHelper.getFacebookAccountName(getContext()));

        } else if ("google".equals(loginType)) {
            setAccountName(linearLayout, R.drawable.e_twui4_home_google_btn,
                    DataHelper.getGoogleAccountName(getContext()));

        } else if ("baha".equals(loginType)) {
            setAccountName(linearLayout, R.drawable.e_twui4_home_baha_btn,
                    ResUtil.getString(getContext(), "e_twui4_auto_baha"));

        } else if ("mac".equals(loginType)) {
            // The mac icon is looked up by name; if it does not exist the id is 0 and
            // setAccountName shows only the text.
            setAccountName(linearLayout, ResUtil.getDrawableId(
                            getContext(), "e_twui4_home_mac_btn"),
                    ResUtil.getString(getContext(), "e_twui4_auto_mac"));

        } else if ("hms".equals(loginType)) {
            setAccountName(linearLayout, R.drawable.e_twui4_home_hms_btn,
                    DataHelper.getHmsAccountName(getContext()));
        }
    }

    private void setAccountName(LinearLayout linearLayout, int logo, String name) {
        // The dimension is converted to whole pixels and used for both width and height of the
        // square icon.
        int size = (int) getResources().getDimension(R.dimen.e_twui4_icon_m);

        // 0 is treated as "no drawable", so no image view is added.
        if (logo != 0) {
            RoundImageView imageView = new RoundImageView(getContext());
            Glide.with(getContext()).load(logo).into(imageView);

            LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(size, size);
            // The margin is set in raw pixels, not dp.
            params.rightMargin = 6;
            linearLayout.addView(imageView, params);
        }

        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextColor(Color.parseColor("#4c4c4c"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        linearLayout.addView(textView);

        // Called here rather than in initViews, so the logo only loads when one of the known login
        // types matched.
        localization();
    }

    private void localization() {
        // 繁体中文不显示logo，其他显示
        if (!ResUtil.isTraditionalChinese(getContext())) {
            int rid = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            if (rid != 0) {
                ImageView logo = mLayout.findViewById(R.id.auto_logo);
                Glide.with(getContext()).load(rid).into(logo);
            }
        }
    }

    @Override
    protected void initListener() {
        if (DataHelper.isAutoLoginPopup(getContext())) {
            return;
        }
        // Five seconds in total with a tick each second; each tick rewrites the button label and
        // onFinish starts the login.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3999 ms remaining shows as 3.
                int second = (int) (millisUntilFinished / 1000);
                // The localized pattern is filled with the seconds as text via String.format.
                instantly.setText(String.format(ResUtil.getString(getContext(),
                        "e_twui4_auto_count_down"), String.valueOf(second)));
            }

            @Override
            public void onFinish() {
                // The label is reset before the login starts, so the countdown text does not stay
                // on screen. The button is disabled so that another tap cannot send the login again.
                instantly.setText(ResUtil.getString(getContext(), "e_twui4_auto_login"));
                instantly.setEnabled(false);
                // 进行自动登录
                login();
            }
        };
        timer.start();

        // 快速体验，终止倒计时，启动登录流程
        instantly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFinish is called directly to log in now, and cancel then stops the timer so
                // its own onFinish cannot run login a second time.
                timer.onFinish();
                timer.cancel();
            }
        });
    }

    private void login() {
        // extra carries the stored access token only when it is non-null; an empty map is passed
        // otherwise.
        Map<String, String> extra = new HashMap<>();
        String type = DataHelper.getAutoLoginType(getContext());
        String token = DataHelper.getAccessToken(getContext());
        if (token != null) {
            extra.put("accessToken", token);
        }

        if ("efun".equals(type)) {
            // Empty strings are used when no account is saved, so the presenter never receives
            // null credentials.
            String account = "";
            String password = "";
            AccountInfoEntity accountInfo = AccountHelper.getLastAccountInfo(getContext());
            if (accountInfo != null) {
                account = accountInfo.getAccount();
                password = accountInfo.getPassword();
            }
            // The efun request takes the token as its own argument instead of through extra.
            mAutoLoginPresenter.login(account, password, "", token, null);
        } else if ("fb".equals(type)) {
            String id = DataHelper.getAutoLoginThirdplateid(getContext());
            // Facebook uses the stored third-party id and passes the SpUtil value saved under that
            // id as the third argument.
            mAutoLoginPresenter.facebookLogin(id, "", SpUtil.get(getContext(), id), extra);
        } else if ("hms".equals(type)) {
            // hms signs in again through HmsProxy and uses the returned union id and token; extra
            // still carries the stored token. On failure only a toast appears, the fragment is not
            // popped, and the log-in-now button can be tapped again.
            HmsProxy.login(getActivity(), new HmsContract.LoginCallback() {
                @Override
                public void onSuccess(HmsUser bean) {
                    // 华为帐号登录打点
                    TrackUtil.logEvent(getContext(), "s32999", "hms");

                    mAutoLoginPresenter.thirdLogin(type,
                            bean.getUnionId(), "", bean.getAccessToken(), extra);
                }
                @Override
                public void onFailure(String msg) {
                    toast(msg);
                    if (instantly != null) {
                        instantly.setEnabled(true);
                    }
                }
            });
        } else {
            // Every other type, such as google, baha or mac, sends only the stored third-party id
            // and extra.
            String id = DataHelper.getAutoLoginThirdplateid(getContext());
            mAutoLoginPresenter.thirdLogin(type, id, extra);
        }
    }

    @Override
    public void setUserIcon(String icon) {
        // An empty icon is ignored and the current image stays; otherwise the URL is saved under
        // the logged-in user id, when one exists, and then shown.
        if (!TextUtils.isEmpty(icon)) {
            String userId = DataHelper.getLoginUserId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                DataHelper.saveIconUrlById(getContext(), userId, icon);
            }

            RoundImageView imageView = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext())
                    .load(icon)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(imageView);
        }
    }

    @Override
    public void loginSucceed(LoginResultBean result) {
        // A null result is dropped: nothing is popped or finished, so the screen stays as it is.
        if (result == null) {
            return;
        }
        // Stored before the checks, because dialog buttons and the VIP callback read it later.
        mResultBean = result;
        // Only mac results are checked here. eaa037 toasts and leaves, eaa035 opens a dialog that
        // can still enter the game, and eaa036 opens a dialog without that choice. Any other
        // status goes on to the VIP check.
        if ("mac".equals(result.getLoginType())) {
            String status = result.getStatus();
            if ("eaa037".equalsIgnoreCase(status)) {
                toast(result.getMessage());
                getFragmentManager().popBackStack();
                return;
            } else if ("eaa035".equalsIgnoreCase(status)) {
                macNoticeDialog(result.getMessage(), result);
                return;
            } else if ("eaa036".equalsIgnoreCase(status)) {
                macWarnDialog(result.getMessage());
                return;
            }
        }
        // Every success not stopped above waits for the VIP check; checkVipAlert then decides how
        // loginFinish is reached.
        mCheckUserInfoPresenter.checkVipAlert(result.getSessionToken());
    }

    private void loginFinish(LoginResultBean result) {
        // An empty login type is filled from DataHelper, so TwuiEntrance always receives a type.
        if (TextUtils.isEmpty(result.getLoginType())) {
            result.setLoginType(DataHelper.getLoginType(getContext()));
        }
        TwuiEntrance.loginSucceed(getContext(), result);
        // The hosting activity is closed only after the result has been handed to TwuiEntrance.
        getActivity().finish();
    }

    private void macNoticeDialog(String msg, LoginResultBean result) {
        // With an empty message or null result no dialog is shown and the method returns.
        if (TextUtils.isEmpty(msg) || result == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        // Entering the game here calls loginFinish directly, so this path skips the VIP check.
        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                loginFinish(result);
            }
        });
        // Binding leaves this screen and opens the third-party page instead of finishing the
        // login.
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    private void macWarnDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        // This choice only pops back and does not use the login result.
        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
            }
        });
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks that fragment transactions must no longer be committed; see loginFail.
        super.onSaveInstanceState(outState);
        Log.d("Auto", "onSaveInstanceState");
        mStateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Auto", "onResume");
        // The fragment is active again, so popping the back stack is allowed once more.
        mStateSaved = false;
    }

    @Override
    public void loginFail(String msg) {
        // getFragmentManager is null once detached, and then nothing happens. If state was saved
        // the pop is skipped and the fragment stays.
        if (getFragmentManager() != null) {
            if (!mStateSaved) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onAnnouncement(String msg) {
        // The message is ignored; the presenter loads the announcement config, whose answer
        // arrives in onAnnouncementSuccess.
        mAnnouncementPresenter.loginAnnouncement();
    }

    private StateListDrawable createStateListDrawable(int backgroundColorNormal,
                       int backgroundColorPressed, int strokeColor) {
        // Stroke width is 20% of the corner radius and truncated, e.g. a 12 px radius gives 2.4,
        // which becomes 2 px.
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(backgroundColorNormal);
        normal.setCornerRadius(radius);
        int stroke = (int) (radius * 0.2);
        normal.setStroke(stroke, strokeColor);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(backgroundColorPressed);
        pressed.setCornerRadius(radius);
        pressed.setStroke(stroke, strokeColor);

        StateListDrawable d = new StateListDrawable();
        // Pressed must be added first: the empty state set matches every state, so adding it first
        // would hide the pressed look.
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] {}, normal);
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In popup mode the host activity's background is made transparent so only the login
        // progress shows, and onDestroy sets it back to white; the cast expects a LoginActivity
        // host.
        super.onCreate(savedInstanceState);

        // 判断是否为快登页面
        if (DataHelper.isAutoLoginPopup(getContext())) {
            ((LoginActivity) getActivity()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("auto login fragment destroy!");
        // timer is null in popup mode because initListener returned before creating it.
        if (timer != null) {
            timer.cancel();
        }

        if (DataHelper.isAutoLoginPopup(getContext())) {
            ((LoginActivity) getActivity()).setBackgroundColor(Color.WHITE);
        }
        // Presenters are detached last, after the timer is cancelled and the background is
        // restored.
        mAutoLoginPresenter.detachView();
        mUserExpandPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean announcementBean) {
        // A missing response or missing data is only logged and nothing more happens.
        if (announcementBean == null || announcementBean.getData() == null) {
            LogUtils.i("auto login getAnnouncementConfig data is null!");
            return;
        }
        // The dialog appears only when allowLogin is 0, and both of its callbacks start login
        // again; for any other value nothing is done here.
        if (announcementBean.getData().getAllowLogin() == 0) {
            LoginAnnouncementDialog loginAnnouncementDialog = new LoginAnnouncementDialog(getContext(),
                    announcementBean, new LoginAnnouncementCallback() {
                @Override
                public void onFinish() {
                    // 进行自动登录
                    login();
                }

                @Override
                public void onAllowLogin() {
                    login();
                }
            });
            loginAnnouncementDialog.show();
        }
    }

    @Override
    public void onAnnouncementFail() {
        //do nothing
    }

    @Override
    public String getFlag() {
        // Always the same constant, so every instance reports the same flag.
        return FLAG;
    }

    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse response) {
        //auto登录不作处理
    }

    @Override
    public void checkVipAlert(VipAlertResponse response) {
        // Only code e1000 with needAlert true shows the VIP dialog; every other answer finishes at
        // once when a result is stored.
        if ("e1000".equalsIgnoreCase(response.getCode())) {
            if (response.getData() != null && response.getData().isNeedAlert()) {
                final MessageDialog vipDialog = new MessageDialog(getActivity());
                vipDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
                vipDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss choice finishes the login with the stored result.
                        vipDialog.dismiss();
                        if (mResultBean != null) {
                            loginFinish(mResultBean);
                        }
                    }
                });
                vipDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the query for the account page from the redirect path, SDK
                        // language, game code and session token. The page opens in TwWebActivity
                        // with a close button and no back button, and request code 123456 is
                        // matched in onActivityResult.
                        Map<String, String> map = new HashMap<>();
                        map.put("redirectUrl", "/personal/info");
                        map.put("language", ConfigUtil.getSdkLanguage(getActivity()));
                        map.put("gameCode", ConfigUtil.getGameCode(getActivity()));
                        map.put("sessionToken", mResultBean.getSessionToken());
                        String url = DomainHelper.getDomain(getActivity(), "efunPlatformWebPreferredUrl") + "login-redirect.html?" + StringUtil.map2String(map);
                        Intent intent = new Intent(getActivity(), TwWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isBackButtonVisible", false);
                        intent.putExtra("isCloseButtonVisible", true);
                        intent.putExtra("title", " ");
                        startActivityForResult(intent, 123456);
                    }
                });
                vipDialog.show();
            } else if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        } else if (mResultBean != null) {
            loginFinish(mResultBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from that page finishes the login, whatever resultCode it carries.
        if (requestCode == 123456) {
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    /**
     * Required by CheckUserInfoContract.View; the auto-login flow does not use user info.
     */
    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean userInfoBean) {
        //do nothing
    }

}
