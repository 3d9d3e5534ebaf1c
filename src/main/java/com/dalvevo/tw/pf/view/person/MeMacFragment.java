/*
 * Shows the personal-info page inside the platform activity and lets the user bind a username and
 * password to the current login, optionally with a phone number or email confirmed by a code.
 * onViewCreated attaches four presenters with this fragment as their view. It then builds the UI
 * at once from member info cached in PlatformManager, or after the presenter calls back
 * setMemberInfo. Sending a code may first pass through a behavior captcha dialog, and a successful
 * send starts a 60-second cooldown saved in preferences so it outlasts the fragment. Confirming a
 * bind logs in again with the provider for the login type to get a third-party id, calls the bind
 * presenter, and on success updates the cached member info and shows a guest dialog.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.ThirdBindPresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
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
import com.dalvevo.tw.login.dialog.GuestDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for all four presenters below, which answer through callbacks such as
 * setMemberInfo, setAreaCode, sendCodeSuccess, showBehavior, bindSucceed and bindFailed.
 */
public class MeMacFragment extends BaseFragment implements MemberInfoContract.View, PhoneAreaContract.View, VerifyCodeContract.View, ThirdBindContract.View {

    /**
     * Preference keys in the "twpf.db" store that hold the end time of the phone and email resend
     * cooldowns, in epoch milliseconds.
     */
    private static final String COUNT_DOWN_TIME = "count_down_time";
    private static final String EMAIL_COUNT_DOWN_TIME = "email_count_down_time";
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;

    private PlatformEntity mPlatformEntity;

    private MemberInfo mMemberInfo;
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private LinearLayout mContentLayout;
    /**
     * The area entry currently chosen. It stays null until setAreaCode fills the chooser; its
     * pattern validates the phone input and its area code prefixes the number sent to the server.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private EditText mAccountView;
    private EditText mPasswordView;

    private EditText mPhoneView;
    private EditText mVerificationCodeView;
    private TextView mVerificationCodeButton;
    /**
     * Kept so that starting a new countdown can cancel the old one and onDestroy can stop both
     * timers.
     */
    private CountDownTimer mPhoneTimer;

    private EditText mEmailView;
    private EditText mEmailVerifyCodeView;
    private TextView mEmailVerifyCodeButton;
    private CountDownTimer mEmailTimer;

    private TextView mPhoneBind;
    private LinearLayout mPhoneBindView;
    private TextView mEmailBind;
    private LinearLayout mEmailBindView;
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final ThirdBindPresenter mThirdBindPresenter = new ThirdBindPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a generic sub-page shell with a close button, title and content frame; initView
        // later adds the person layout into mContent.
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mContent = root.findViewById(R.id.base_sub_content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenters are attached before any request below so their callbacks reach this
        // fragment; onDestroy detaches them.
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mThirdBindPresenter.attachView(this);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this page closes the whole hosting activity, not just the fragment.
                getActivity().finish();
            }
        });

        mTitle.setText(R.string.m_twpf_person_title_person);
        // Casts the host to PlatformActivity; the entity supplies the login type, role, server,
        // sign, timestamp and uid used by later requests.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // With cached member info the view builds immediately; otherwise initView waits until
        // setMemberInfo delivers the fetched result.
        if (mMemberInfo != null && mMemberInfo.getResult() != null) {
            initView();
        } else {
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(), mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        }

    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // A missing response or result leaves nothing to show, so the page closes rather than
        // building a partial view.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
            return;
        }
        mMemberInfo = memberInfo;
        // Caching the result in PlatformManager lets the next opening of this page skip the
        // request.
        PlatformManager.getInstance().setMemberInfo(memberInfo);
        initView();
    }

    private void initView() {
        // Builds the person layout and wires every control. It must run only once mMemberInfo has
        // a non-null result, because the uid and head icon are read from it.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_person, null);
        mContent.addView(mContentLayout);
        initHeadIcon();

        TextView uid = mContentLayout.findViewById(R.id.person_uid);
        uid.setText(mMemberInfo.getResult().getUserInfo().getUid());

        // Account number and password
        mAccountView = mContentLayout.findViewById(R.id.person_ed_userName);
        mPasswordView = mContentLayout.findViewById(R.id.person_ed_pwd);
        CheckBox checkBox = mContentLayout.findViewById(R.id.person_pwd_eye);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // phone verify code
        mPhoneAreaPresenter.getAreaCode("tn");
        mPhoneBindView = mContentLayout.findViewById(R.id.mac_bind_phone_body);
        mPhoneView = mContentLayout.findViewById(R.id.person_mac_ed_phone);
        mVerificationCodeView = mContentLayout.findViewById(R.id.person_mac_ed_phone_code);
        mVerificationCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_phone_code);
        // Resumes a cooldown left running by an earlier opening. If the stored end time is still
        // ahead, the timer runs for the remaining time plus one second; for example, 25,400 ms
        // left gives a 26,400 ms timer whose first tick shows 26.
        long phoneEndTime = SPUtil.getLong(getContext(), "twpf.db", COUNT_DOWN_TIME);
        if (phoneEndTime > System.currentTimeMillis()) {
            mVerificationCodeButton.setClickable(false);
            initCountDownTimer(phoneEndTime - System.currentTimeMillis() + 1000, true);
        }
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the phone number and asks the presenter to send a code; the reply
                // arrives in sendCodeSuccess or showBehavior.
                getPhoneVerifyCode();
            }
        });
        // Both confirm buttons run the same confirmBind; bindAccount later chooses the phone or
        // email path by which tab is selected.
        mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBind();
            }
        });

        // Email Account Verify Code
        mEmailBindView = mContentLayout.findViewById(R.id.mac_bind_email_body);
        mEmailView = mContentLayout.findViewById(R.id.person_mac_ed_email);
        mEmailVerifyCodeView = mContentLayout.findViewById(R.id.person_mac_ed_email_code);
        mEmailVerifyCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_email_code);
        // Same restore step as for the phone, using the email key and timer.
        long emailEndTime = SPUtil.getLong(getContext(), "twpf.db", EMAIL_COUNT_DOWN_TIME);
        if (emailEndTime > System.currentTimeMillis()) {
            mEmailVerifyCodeButton.setClickable(false);
            initCountDownTimer(emailEndTime - System.currentTimeMillis() + 1000, false);
        }
        mEmailVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmailVerifyCode();
            }
        });
        mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBind();
            }
        });

        // Associate email or phone
        mPhoneBind = mContentLayout.findViewById(R.id.mac_bind_phone_btn);
        mEmailBind = mContentLayout.findViewById(R.id.mac_bind_email_btn);
        mPhoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBindViews("phone");
            }
        });
        mEmailBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBindViews("email");
            }
        });
        // The "bindType" argument picks the tab shown first. A missing bundle or an empty value
        // falls back to "phone", and any value other than "phone" or "email" leaves both bodies
        // hidden.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String bindType = arguments.getString("bindType", "");
            if (TextUtils.isEmpty(bindType)) {
                initBindViews("phone");
            } else {
                initBindViews(bindType);
            }
        } else {
            initBindViews("phone");
        }
    }

    /**
     * Greys out and disables the chosen resend button, then counts down millis in one-second ticks
     * and shows the whole seconds left followed by the countdown text. onFinish restores the
     * colour, text and clickability. Any running timer of the same kind is cancelled first, so two
     * timers never write to one button.
     */
    private void initCountDownTimer(long millis, boolean isPhone) {
        final String countDownText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
        if (isPhone) {
            mVerificationCodeButton.setClickable(false);
            mVerificationCodeButton.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            if (mPhoneTimer != null) {
                mPhoneTimer.cancel();
            }
            mPhoneTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,800 ms left shows 59.
                    mVerificationCodeButton.setText((millisUntilFinished / 1000) + countDownText);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            }.start();
        } else {
            mEmailVerifyCodeButton.setClickable(false);
            mEmailVerifyCodeButton.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            if (mEmailTimer != null) {
                mEmailTimer.cancel();
            }
            mEmailTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mEmailVerifyCodeButton.setText((millisUntilFinished / 1000) + countDownText);
                }

                @Override
                public void onFinish() {
                    mEmailVerifyCodeButton.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mEmailVerifyCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mEmailVerifyCodeButton.setClickable(true);
                }
            }.start();
        }
    }

    /**
     * Loads the icon URL as a round image. When the URL is empty, it uses a default drawable
     * instead: sex "0" selects the girl icon and any other value, including null, selects the boy
     * icon.
     */
    private void initHeadIcon() {
        ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
        String url = mMemberInfo.getResult().getUserInfo().getIcon();
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadUrlIntoRoundImage(getActivity(), url, headIcon);
        } else {
            int defaultIcon;

            // 当获取不到头像时，需要判断sex的值,生成对应的默认头像
            if ("0".equals(mMemberInfo.getResult().getUserInfo().getSex())) {
                defaultIcon = R.drawable.m_twpf_user_default_girl;
            } else {
                defaultIcon = R.drawable.m_twpf_user_default_boy;
            }

            GlideUtil.loadRes(getActivity(), defaultIcon, headIcon);
        }

        // The avatar cannot be changed on this page; tapping it only shows a tip.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast(R.string.m_twpf_change_head_tips);
            }
        });
    }

    /**
     * Clears both tabs, then selects at most one. The selected state of mPhoneBind is what
     * bindAccount, sendCodeSuccess, showBehavior and bindSucceed read to choose between phone and
     * email.
     */
    private void initBindViews(String type) {
        mPhoneBind.setSelected(false);
        mEmailBind.setSelected(false);
        mPhoneBindView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        if ("phone".equals(type)) {
            mPhoneBind.setSelected(true);
            mPhoneBindView.setVisibility(View.VISIBLE);
        } else if ("email".equals(type)) {
            mEmailBind.setSelected(true);
            mEmailBindView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // When the response holds no usable hot list, a local list is built with two entries, keys
        // "886" and "852", each with its own validation pattern and a display name taken from
        // string resources.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null
                || phoneArea.getData().getArea().getHot() == null
                || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean tw = new PhoneArea.DataBean.AreaBean.HotBean();
            tw.setAreaKey("886");
            tw.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            tw.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(tw);
            PhoneArea.DataBean.AreaBean.HotBean hk = new PhoneArea.DataBean.AreaBean.HotBean();
            hk.setAreaKey("852");
            hk.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hk.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hk);
        }
        // After the fallback above, the hot list passed here is never null or empty.
        initPhoneArea(phoneArea.getData().getArea().getHot());
    }

    /**
     * Fills the area chooser. Tapping the area text opens a dialog listing the names in list
     * order, and the picked index sets both the shown text and mAreaCode from the same list, so
     * the two stay in step.
     */
    private void initPhoneArea(final List<PhoneArea.DataBean.AreaBean.HotBean> hot) {
        final TextView phoneAreaView = mContentLayout.findViewById(R.id.person_mac_area_code);
        // On an empty list it returns with no click listener, and mAreaCode keeps its previous
        // value.
        if (hot == null || hot.isEmpty()) {
            return;
        }
        final String[] texts = new String[hot.size()];
        for (int i = 0; i < hot.size(); i++) {
            texts[i] = hot.get(i).getAreaName();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = hot.get(which);
                    }
                }).show();
            }
        });
        // The default is the first entry whose key equals "886", ignoring case, or the first entry
        // of the list if none matches.
        PhoneArea.DataBean.AreaBean.HotBean temp = hot.get(0);
        for (PhoneArea.DataBean.AreaBean.HotBean bean : hot) {
            if ("886".equalsIgnoreCase(bean.getAreaKey())) {
                temp = bean;
                break;
            }
        }
        mAreaCode = temp;
        phoneAreaView.setText(temp.getAreaName());
    }

    /**
     * Checks run in order: empty input, no area chosen, then the area's regex must match the whole
     * trimmed number, because String.matches anchors at both ends. The request sends the area code
     * and the number joined by "-".
     */
    private void getPhoneVerifyCode() {
        String phone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.m_twpf_toast_empty_phone);
            return;
        }
        if (mAreaCode == null) {
            toast(R.string.m_twpf_toast_empty_phone_area);
            return;
        }
        if (!phone.matches(mAreaCode.getPattern())) {
            toast(R.string.m_twpf_toast_error_phone_type);
            return;
        }
        // The last two arguments are empty here; showBehavior repeats this call with a captcha
        // token in the third position.
        mVerifyCodePresenter.authPhone(mAreaCode.getAreaCode() + "-" + phone, "", "");
    }

    private void getEmailVerifyCode() {
        String email = mEmailView.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            toast(R.string.m_twpf_toast_empty_email);
            return;
        }
        // Only emptiness is checked; the email format is not checked here.
        mVerifyCodePresenter.authEmail(email, "", "");
    }

    /**
     * Validates in order, and the first failure shows a toast and stops. The account must be
     * non-empty, start with an ASCII letter and be 6 to 18 characters long; the trimmed password
     * must be 6 to 16 characters long. For example, "ab12" fails on length and "1abcdef" fails on
     * its first character.
     */
    private void confirmBind() {
        String account = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast(R.string.m_twpf_toast_empty_account);
            return;
        }
        //增加账号判断
        if (!isStringLimited(account)) {
            toast(R.string.m_twpf_toast_error_account_first_char);
            return;
        }
        if (account.length() > 18 || account.length() < 6) {
            toast(R.string.m_twpf_toast_error_account);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            toast(R.string.m_twpf_toast_empty_password);
            return;
        }
        if (password.length() > 16 || password.length() < 6) {
            toast(R.string.m_twpf_toast_error_password);
            return;
        }
        checkLoginType(account, password);
    }

    /**
     * Gets the id the account is bound to by logging in again with the provider named by the login
     * type. "fb" and "google" use the user id, "hms" uses the union id, "baha" uses the uid its
     * callback returns, and "mac" uses the device UUID with no prompt. Each success logs an event
     * and calls bindAccount; each failure only shows the error.
     */
    private void checkLoginType(final String account, final String password) {

        String loginType = mPlatformEntity.getLoginType();
        switch (loginType) {
            case "fb":
                FacebookProxy.login(getActivity(), new FacebookContract.LoginCallback() {
                    @Override
                    public void onSuccess(FacebookUser user) {
                        TrackUtil.logEvent(getActivity(), "s32998", "fb");
                        String uid = user.getId();
                        bindAccount(account, password, uid);
                    }

                    @Override
                    public void onFail(String error) {
                        toast(error);
                    }
                });
                break;
            case "google":
                GoogleProxy.login(getActivity(), new GoogleContract.LoginCallback() {
                    @Override
                    public void onSuccess(GoogleUser user) {
                        TrackUtil.logEvent(getActivity(), "s32998", "google");
                        String uid = user.getId();
                        bindAccount(account, password, uid);
                    }

                    @Override
                    public void onFail(String error) {
                        toast(error);
                    }
                });
                break;
            case "hms":
                HmsProxy.login(getActivity(), new HmsContract.LoginCallback() {
                    @Override
                    public void onSuccess(HmsUser user) {
                        TrackUtil.logEvent(getActivity(), "s32998", "hms");
                        String id = user.getUnionId();
                        bindAccount(account, password, id);
                    }

                    @Override
                    public void onFailure(String error) {
                        toast(error);
                    }
                });
                break;
            case "baha":
                BahaUtil.login(getActivity(), new BahaUtil.Callback() {
                    @Override
                    public void onSuccess(String thirdUid) {
                        TrackUtil.logEvent(getActivity(), "s32998", "baha");
                        bindAccount(account, password, thirdUid);
                    }

                    @Override
                    public void onFail(String error) {
                        toast(error);
                    }
                });
                break;
            case "mac":
                TrackUtil.logEvent(getActivity(), "s32998", "mac");
                String uuid = DeviceUtil.getUUID(getContext());
                bindAccount(account, password, uuid);
                break;
            // An unknown login type only logs and shows a toast; nothing is bound.
            default:
                //错误
                LogUtils.e("checkLoginType,unexpected type!");
                toast("unexpected type");
        }
    }

    /**
     * The phone path runs when the phone tab is selected; every other case, including neither tab
     * selected, takes the email path.
     */
    private void bindAccount(String account, String password, final String uid) {
        if (mPhoneBind.isSelected()) {
            bindAccountPhone(uid, account, password);
        } else {
            bindAccountEmail(uid, account, password);
        }
    }

    /**
     * With an empty phone field it binds the account alone and leaves all contact fields empty.
     * Otherwise the number must match the area pattern and a code must be entered, and the number
     * is sent as "areaCode-phone" in the sixth argument with the code in the seventh.
     */
    private void bindAccountPhone(final String uid, final String account, final String pwd) {
        String phone = mPhoneView.getText().toString().trim();
        String verificationCode = mVerificationCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mThirdBindPresenter.bind(mPlatformEntity.getLoginType(), uid, account, pwd, "", "", "");
            return;
        }
        if (!phone.matches(mAreaCode.getPattern())) {
            toast(R.string.m_twpf_toast_error_phone_type);
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            toast(R.string.m_twpf_toast_empty_vcode);
            return;
        }
        mThirdBindPresenter.bind(mPlatformEntity.getLoginType(), uid, account, pwd, "", mAreaCode.getAreaCode() + "-"
                + phone, verificationCode);
    }

    /**
     * With an empty email field it binds the account alone. Otherwise a code is required, and the
     * email goes in the fifth argument with the code in the seventh.
     */
    private void bindAccountEmail(final String uid, String account, String pwd) {
        String email = mEmailView.getText().toString().trim();
        String verificationCode = mEmailVerifyCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            mThirdBindPresenter.bind(mPlatformEntity.getLoginType(), uid, account, pwd, "", "",
                    "");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            toast(R.string.m_twpf_toast_empty_vcode);
            return;
        }
        mThirdBindPresenter.bind(mPlatformEntity.getLoginType(), uid, account, pwd, email, "",
                verificationCode);
    }

    /**
     * Optional callback set by the host through setmClickListener; bindSucceed calls it with a
     * null view after a bind succeeds.
     */
    private View.OnClickListener mClickListener;

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Returns true only when the first character is an ASCII letter: codes 65 to 90 (A to Z) or 97
     * to 122 (a to z). For example, 'a' (97) passes, while '_' (95) and every digit fail. Empty
     * input returns false.
     */
    private boolean isStringLimited(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char[] chars = str.toCharArray();
        return (chars[0] > 64 && chars[0] < 91) || (chars[0] > 96 && chars[0] < 123);

    }

    @Override
    public void onDestroy() {
        // Detaching keeps presenter callbacks away from a destroyed fragment, and cancelling the
        // timers stops ticks on dead views. The stored end times remain, so reopening the page
        // resumes the cooldown.
        super.onDestroy();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mThirdBindPresenter.detachView();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        if (mEmailTimer != null) {
            mEmailTimer.cancel();
        }
    }

    /**
     * Stores an end time 60,000 ms from now under the key of the selected tab and starts a
     * 60-second countdown; initView reads the stored value to resume the cooldown on a later
     * opening.
     */
    @Override
    public void sendCodeSuccess(String msg) {
        toast(msg);
        if (mPhoneBind.isSelected()) {
            SPUtil.putLong(getContext(), "twpf.db", COUNT_DOWN_TIME, System.currentTimeMillis()
                    + 60 * 1000);
            initCountDownTimer(60 * 1000, true);
        } else {
            SPUtil.putLong(getContext(), "twpf.db", EMAIL_COUNT_DOWN_TIME, System.currentTimeMillis()
                    + 60 * 1000);
            initCountDownTimer(60 * 1000, false);
        }
    }

    /**
     * Called when sending a code first needs a captcha. It opens the captcha dialog for the target
     * of the selected tab, the "areaCode-phone" string or the email, and on success repeats the
     * same send request with the returned token. A failed captcha does nothing.
     */
    @Override
    public void showBehavior(String url) {
        final String phone = mAreaCode.getAreaCode() + "-" + mPhoneView.getText().toString().trim();
        final String email = mEmailView.getText().toString().trim();
        final String account = mPhoneBind.isSelected() ? phone : email;
        String scene = mPhoneBind.isSelected() ? "EFUN_PHONE_MESSAGE" : "EFUN_EMAIL_MESSAGE";
        BehaviorCaptchaDialog behaviorCaptchaDialog = new BehaviorCaptchaDialog(getActivity(), scene, url, account, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                if (mPhoneBind.isSelected()) {
                    mVerifyCodePresenter.authPhone(phone, "", token);
                } else {
                    mVerifyCodePresenter.authEmail(email, "", token);
                }
            }

            @Override
            public void onFailed() {

            }
        });
        behaviorCaptchaDialog.show();
    }

    /**
     * Marks the cached member info as bound so later pages see the change. For the selected tab it
     * also stores the phone or email in the form returned by encryptPhone or encryptEmail. Finally
     * it fires mClickListener and shows a GuestDialog with the new account, password and the
     * trimmed uid.
     */
    @Override
    public void bindSucceed(String msg, String account, String password) {
        toast(msg);
        // Each update is guarded by null checks on the nested info object, and a missing section
        // is skipped without error.
        if (mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getStatusInfo() != null) {
            mMemberInfo.getResult().getUserInfo().getStatusInfo().setIsBindEfunAccount(true);
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        if (mPhoneBind.isSelected()) {
            String phone = mPhoneView.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                String phoneResult = encryptPhone(mAreaCode.getAreaCode(), phone);
                if (mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getPhoneInfo() != null) {
                    mMemberInfo.getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
                    mMemberInfo.getResult().getUserInfo().getPhoneInfo().setPhone(phoneResult);
                    mMemberInfo.getResult().getUserInfo().getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
                    PlatformManager.getInstance().setMemberInfo(mMemberInfo);
                }
            }
        } else {
            String email = mEmailView.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                String emailResult = encryptEmail(email);
                if (mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getEmailInfo() != null) {
                    mMemberInfo.getResult().getUserInfo().getEmailInfo().setIsAuthEmail(true);
                    mMemberInfo.getResult().getUserInfo().getEmailInfo().setEmail(emailResult);
                    PlatformManager.getInstance().setMemberInfo(mMemberInfo);
                }
            }
        }
        if (mClickListener != null) {
            mClickListener.onClick(null);
        }
        // 弹出弹窗，绑定一定是游客身份
        String userId = mMemberInfo.getResult().getUserInfo().getUid().trim();

        new GuestDialog(getActivity(), account, password, userId).show();


    }

    /**
     * A failed bind only shows the message; all inputs stay filled so the user can retry.
     */
    @Override
    public void bindFailed(String error) {
        toast(error);
    }

    @Override
    public void onAnnouncement(String content) {

    }
}
