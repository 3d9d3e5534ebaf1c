/*
 * Shows the player's profile page inside the platform activity: avatar, uid, nickname, point
 * balance, and tabs for binding a phone number or an email and claiming the gift for each binding.
 * Member info comes from PlatformManager's cache, or is requested, and the page renders only once
 * setMemberInfo delivers it; initView then builds the whole page, and every later step works on
 * the views it found. Six presenters are attached in onViewCreated and detached in onDestroy, and
 * the server answers through the contract callbacks implemented here. Verification-code sends are
 * stamped into shared preferences, so the 60-second resend countdown survives reopening the page.
 * After a successful bind, the cached member info is patched and the tab is redrawn.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PersonMeContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PersonMePresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements PersonMeContract.View,
        MemberInfoContract.View, PhoneAreaContract.View, VerifyCodeContract.View, BindEmailContract.View, BindPhoneContract.View {
    /**
     * Preference keys in the "twpf.db" store that hold the time, in milliseconds, of the last
     * successful code send; initCountDownTime reads them and sendCodeSuccess writes them.
     */
    private static final String SEND_PHONE_CODE_TIME = "send_phone_code_time";
    private static final String SEND_EMAIL_CODE_TIME = "send_email_code_time";
    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mContentLayout;
    private FrameLayout mContent;
    private PlatformEntity mPlatformEntity;
    private String mToken;
    /**
     * Member info from the cache or the server; initBindViews and the bind callbacks read through
     * its result, so it must be set before initView runs.
     */
    private MemberInfo mMemberInfo;
    private MemberInfo.ResultBean.UserInfoBean mUserInfo;
    private TextView mPlatformPoint;
    private TextView mSignInDays;
    private LinearLayout mSelectLayout;
    private TextView mPhoneBind;
    private TextView mEmailBind;
    private TextView mIntegral;
    private LinearLayout mPhoneBindView;
    private TextView mPhoneAreaCodeView;
    /**
     * Area entry used to validate and prefix phone numbers; it is null until setAreaCode delivers
     * a list, and later lists keep it so a user's pick is not reset.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;
    private LinearLayout mPhoneBoundView;
    private TextView mPhoneBoundNumberView;
    private TextView mPhoneBoundReceiveView;
    private LinearLayout mEmailBindView;
    private EditText mEmailEditView;
    private EditText mEmailVcodeEditView;
    private TextView mEmailVcodeView;
    private TextView mEmailConfirmView;
    private LinearLayout mEmailBoundView;
    private TextView mEmailBoundAddressView;
    private TextView mEmailBoundReceiveView;
    /**
     * Read from boolean resources; when true, the matching gift button stays hidden.
     */
    private boolean mClosePfBindPhone;
    private boolean mClosePfBindEmail;
    private View.OnClickListener mClickListener;
    /**
     * Resend countdowns; initCountDownTime recreates them and onDestroy cancels them.
     */
    private CountDownTimer mPhoneTimer;
    private CountDownTimer mEmailTimer;
    private PersonMePresenter mMePresenter = new PersonMePresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final BindEmailPresenter mBindEmailPresenter = new BindEmailPresenter();
    private final BindPhonePresenter mBindPhonePresenter = new BindPhonePresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared sub-page layout supplies the close button, the title and an empty container;
        // initView adds the profile content into mContent later, once member info is available.
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mContent = root.findViewById(R.id.base_sub_content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are attached before any request below, so their callbacks can reach this
        // fragment.
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mBindEmailPresenter.attachView(this);
        mBindPhonePresenter.attachView(this);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page ends the whole host activity.
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);
        // The host must be PlatformActivity; its entity supplies the uid, sign, timestamp, role
        // and server values sent with every request here.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();

        mClosePfBindPhone = ResourceUtil.getBoolByName(getContext(), "e_config_close_pf_bind_phone");
        mClosePfBindEmail = ResourceUtil.getBoolByName(getContext(), "e_config_close_pf_bind_email");

        // With no cached result, the page stays empty until setMemberInfo is called back;
        // otherwise it renders at once from the cache.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter.getMemberInfo("3.5.14",
                    mPlatformEntity.getLoginType(),
                    mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(),
                    mPlatformEntity.getSign(),
                    mPlatformEntity.getTimestamp(),
                    mPlatformEntity.getUid());
        } else {
            mToken = mMemberInfo.getResult().getToken();
            mUserInfo = mMemberInfo.getResult().getUserInfo();
            initView();
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // A missing result leaves nothing to show, so the whole activity closes.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
        } else {
            mMemberInfo = memberInfo;
            // Caching the info lets the next opening of this page skip the request.
            PlatformManager.getInstance().setMemberInfo(memberInfo);
            mToken = mMemberInfo.getResult().getToken();
            mUserInfo = mMemberInfo.getResult().getUserInfo();
            initView();

            // Sets both gift buttons from the server's claimed flags; each call makes its button
            // visible unless its close flag is set, and grey and unclickable when that gift was
            // already claimed.
            changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindPhoneGift());
            changeGetBindEmailGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindEmailGift());
        }
    }

    private void initView() {
        //获取视图
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_me, null);
        // Every view lookup below searches this inflated layout, and later methods use those
        // views, so initView must finish before initBindViews, initCountDownTime or any presenter
        // callback touches them.
        mContent.addView(mContentLayout);
        //初始化头像
        initHeadIcon();

        TextView version = mContentLayout.findViewById(R.id.tv_platform_version);
        // The same version literal is sent with the member info and avatar upload requests.
        version.setText("ver: " + "3.5.14");

        if (mUserInfo != null) {
            TextView uid = mContentLayout.findViewById(R.id.person_uid);
            uid.setText(mUserInfo.getUid());

            TextView nickName = mContentLayout.findViewById(R.id.person_nick_name);
            // An empty username is shown as "Player".
            nickName.setText(TextUtils.isEmpty(mUserInfo.getUsername()) ? "Player" : mUserInfo.getUsername());
        }

        mPlatformPoint = mContentLayout.findViewById(R.id.person_platform_point);
        // The balance arrives later through setPointSurplus.
        mMePresenter.pointSurplus(mPlatformEntity.getUid(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp());

        mSelectLayout = mContentLayout.findViewById(R.id.person_bind_info_title_body);
        mPhoneBind = mContentLayout.findViewById(R.id.person_bind_phone_btn);
        mEmailBind = mContentLayout.findViewById(R.id.person_bind_email_btn);

        mPhoneBindView = mContentLayout.findViewById(R.id.person_bind_phone_body);
        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.person_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.person_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.person_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.person_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.person_btn_phone_confirm_bind);
        // 获取手机区号
        mPhoneAreaPresenter.getAreaCode("tn");
        // The area list requested just above arrives through setAreaCode; until then mAreaCode is
        // null, and both phone buttons report a wrong number type.
        mPhoneVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                // The number must match the selected area's regular expression; for example, the
                // fallback pattern set in setAreaCode accepts "0912345678" as an optional 0, then
                // 9, then eight digits. The request joins area code and number with a hyphen, and
                // the two empty arguments are filled by showBehavior after a captcha.
                if (mAreaCode != null && phone.matches(mAreaCode.getPattern())) {
                    mVerifyCodePresenter.authPhone(mAreaCode.getAreaCode() + "-" + phone, "", "");
                } else {
                    toast(R.string.m_twpf_toast_error_phone_type);
                }
            }
        });
        mPhoneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm repeats the number check before it asks for a code, so a bad number is
                // reported first.
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                if (mAreaCode != null && phone.matches(mAreaCode.getPattern())) {
                    String vcode = mPhoneVcodeEditView.getText().toString().trim();
                    if (TextUtils.isEmpty(vcode)) {
                        toast(R.string.m_twpf_toast_empty_vcode);
                        return;
                    }

                    // Binding uses the same hyphenated number as the code request plus the access
                    // token from DataHelper; the result comes back through phoneBindSucceed.
                    mBindPhonePresenter.bindPhoneWithUid(mUserInfo.getUid(),DataHelper.getAccessToken(getContext()),
                            mAreaCode.getAreaCode() + "-" + phone, vcode);
                } else {
                    toast(R.string.m_twpf_toast_error_phone_type);
                }
            }
        });

        mPhoneBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_phone_body);
        mPhoneBoundNumberView = mContentLayout.findViewById(R.id.person_has_bind_phone_1);
        mPhoneBoundNumberView.setOnClickListener(mClickListener);
        // Pre-fills the bound number here; initBindViews repeats this whenever it redraws.
        if (mUserInfo != null && mUserInfo.getPhoneInfo() != null && mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());
        }

        mPhoneBoundReceiveView = mContentLayout.findViewById(R.id.mac_get_gift_btn_1);
        mPhoneBoundReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim result returns through setGetBindPhoneGiftResult.
                mMePresenter.getBindPhoneGift(mPlatformEntity.getUid(),  mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(),
                        mPlatformEntity.getRoleId(), mPlatformEntity.getRoleName(), mPlatformEntity.getServerCode());
            }
        });

        mEmailBindView = mContentLayout.findViewById(R.id.person_bind_email_body);
        mEmailEditView = mContentLayout.findViewById(R.id.person_ed_email);
        mEmailVcodeEditView = mContentLayout.findViewById(R.id.person_ed_email_vcode);
        mEmailVcodeView = mContentLayout.findViewById(R.id.person_btn_email_get_vcode);
        mEmailConfirmView = mContentLayout.findViewById(R.id.person_btn_email_confirm_bind);
        mEmailVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }

                // Only emptiness is checked for the email; the presenter may demand a captcha
                // through showBehavior before a code is sent.
                mVerifyCodePresenter.authEmail(email, "", "");
            }
        });
        mEmailConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailEditView.getText().toString().trim();
                String vcode = mEmailVcodeEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }

                // The result comes back through emailBindSucceed.
                mBindEmailPresenter.bindEmailWithUid(mUserInfo.getUid(),DataHelper.getAccessToken(getContext()), email, vcode);
            }
        });

        mEmailBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_email_body);
        mEmailBoundAddressView = mContentLayout.findViewById(R.id.person_has_bind_email_1);
        if (mUserInfo != null && mUserInfo.getEmailInfo() != null && mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mEmailBoundAddressView.setText(mUserInfo.getEmailInfo().getEmail());
        }
        mEmailBoundReceiveView = mContentLayout.findViewById(R.id.mac_get_gift_btn_2);
        mEmailBoundReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMePresenter.getBindEmailGift(mPlatformEntity.getUid(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(),
                        mPlatformEntity.getRoleId(), mPlatformEntity.getRoleName(), mPlatformEntity.getServerCode());
            }
        });

        // The tab buttons only switch panels, but mPhoneBind's selected state also decides which
        // countdown and which captcha path later callbacks use.
        mPhoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBindViews("phone");
            }
        });
        mEmailBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBindViews("email");
            }
        });

        // A caller can open the page on a given tab with the "bindType" argument; a missing or
        // empty value falls back to the phone tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String bindType = bundle.getString("bindType", "");
            if (TextUtils.isEmpty(bindType)) {
                initBindViews("phone");
            } else {
                initBindViews(bindType);
            }
        } else {
            initBindViews("phone");
        }

        // Restores any countdown still running from an earlier send, since the stored timestamps
        // outlive this fragment.
        initCountDownTime();
    }

    /**
     * 初始化头像
     */
    private void initHeadIcon() {
        ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
        // Without user info, the avatar keeps the layout's default image and gets no upload click.
        if (mUserInfo == null) {
            return;
        }
        String iconUrl = mUserInfo.getIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtil.loadUrlIntoRoundImage(getActivity(), iconUrl, headIcon);
        } else {
            // A sex value of "0" picks the girl drawable; any other value, including null, picks
            // the boy drawable.
            int defaultIcon = "0".equals(mUserInfo.getSex())
                    ? R.drawable.m_twpf_user_default_girl : R.drawable.m_twpf_user_default_boy;
            GlideUtil.loadRes(getActivity(), defaultIcon, headIcon);
        }
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's two result strings are passed unchanged to the upload request,
                // whose reply arrives in setImageUpLoadResult.
                ImagePicker.getInstance().userIconPick(new ImagePicker.Callback() {
                    @Override
                    public void onSuccess(String name, String hexData) {
                        mMePresenter.imageUploadByChar("pftn", name, hexData,
                                mPlatformEntity.getUid(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), "3.5.14");
                    }
                });
            }
        });
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        if (imageUpLoad == null) {
            return;
        }
        // Only the code "1000" counts as success; any other code leaves the avatar unchanged and
        // shows no message.
        if ("1000".equals(imageUpLoad.getCode())) {
            ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
            GlideUtil.loadUrlIntoRoundImage(getActivity(), imageUpLoad.getImgUrl(), headIcon);
            // Shows the new image, records it on the server with the member token, and patches the
            // in-memory user info so a redraw keeps it.
            mMePresenter.memberUpdateIcon(mToken, imageUpLoad.getImgUrl());
            mUserInfo.setIcon(imageUpLoad.getImgUrl());
        }
    }

    @Override
    public void setPointSurplus(PointSurplus point) {
        // A missing response and an empty sum both display 0.
        if (point == null) {
            mPlatformPoint.setText("0");
            return;
        }
        if (TextUtils.isEmpty(point.getSumPoint())) {
            mPlatformPoint.setText("0");
        } else {
            mPlatformPoint.setText(point.getSumPoint());
        }
    }

    /**
     * Redraws the binding area for the tab "phone" or "email". All four panels and both tab states
     * are reset first, so only the panels chosen below end up visible, and with no user info
     * everything stays hidden. When both are bound, the tabs are hidden and both bound panels are
     * shown whatever selectType is; any other selectType value leaves every panel hidden.
     */
    private void initBindViews(String selectType) {
        mPhoneBind.setSelected(false);
        mEmailBind.setSelected(false);

        mPhoneBindView.setVisibility(View.GONE);
        mPhoneBoundView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        mEmailBoundView.setVisibility(View.GONE);
        if (mUserInfo == null) {
            return;
        }
        if (mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            // 已绑定手机号
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());

            // The gift button state comes from the member status flags held in mMemberInfo.
            changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo()
                    .getMemberStatusInfo().isGetBindPhoneGift());
        }
        if (mUserInfo.getEmailInfo().isIsAuthEmail()) {
            // 已绑定邮箱
            mEmailBoundAddressView.setText(mUserInfo.getEmailInfo().getEmail());

            changeGetBindEmailGiftButton(mMemberInfo.getResult().getMemberInfo()
                    .getMemberStatusInfo().isGetBindEmailGift());
        }

        if (mUserInfo.getPhoneInfo().isIsAuthPhone() && mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mSelectLayout.setVisibility(View.GONE);
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mEmailBoundView.setVisibility(View.VISIBLE);

            // The close flags keep the gift buttons hidden, as the changeGet calls above do.
            if (mClosePfBindPhone) {
                mPhoneBoundReceiveView.setVisibility(View.GONE);
            }
            if (mClosePfBindEmail) {
                mEmailBoundReceiveView.setVisibility(View.GONE);
            }
        } else if ("phone".equals(selectType)){
            mPhoneBind.setSelected(true);
            if (mUserInfo.getPhoneInfo().isIsAuthPhone()) {
                mPhoneBoundView.setVisibility(View.VISIBLE);
            } else {
                mPhoneBindView.setVisibility(View.VISIBLE);
            }

            if (mClosePfBindPhone) {
                mPhoneBoundReceiveView.setVisibility(View.GONE);
            }
        } else if ("email".equals(selectType)){
            mEmailBind.setSelected(true);
            if (mUserInfo.getEmailInfo().isIsAuthEmail()) {
                mEmailBoundView.setVisibility(View.VISIBLE);
            } else {
                mEmailBindView.setVisibility(View.VISIBLE);
            }

            if (mClosePfBindEmail) {
                mEmailBoundReceiveView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // An absent or empty hot list is replaced by two built-in entries, so the phone form still
        // has patterns to validate against.
        if (phoneArea == null
                || phoneArea.getData() == null
                || phoneArea.getData().getArea() == null
                || phoneArea.getData().getArea().getHot() == null
                || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();

            PhoneArea.DataBean dataBean = new PhoneArea.DataBean();
            PhoneArea.DataBean.AreaBean areaBean = new PhoneArea.DataBean.AreaBean();
            List<PhoneArea.DataBean.AreaBean.HotBean> hotBeans = new ArrayList<>();

            PhoneArea.DataBean.AreaBean.HotBean twBean = new PhoneArea.DataBean.AreaBean.HotBean();
            twBean.setAreaKey("886");
            twBean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            twBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            hotBeans.add(twBean);

            PhoneArea.DataBean.AreaBean.HotBean hkBean = new PhoneArea.DataBean.AreaBean.HotBean();
            hkBean.setAreaKey("852");
            hkBean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hkBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            hotBeans.add(hkBean);

            areaBean.setHot(hotBeans);

            dataBean.setArea(areaBean);
            phoneArea.setData(dataBean);
        }
        initAreaCodes(phoneArea.getData().getArea().getHot());
    }

    private void initAreaCodes(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        if (areaCodes == null || areaCodes.isEmpty()) {
            LogUtil.e("获取不到手机区号");
        } else {
            // The first area load picks the entry whose key is "886" and falls back to the list's
            // first entry; later loads keep the current choice. For example, a list whose second
            // entry has that key selects the second.
            if (mAreaCode == null) {
                PhoneArea.DataBean.AreaBean.HotBean defaultCode = areaCodes.get(0);
                for (PhoneArea.DataBean.AreaBean.HotBean areaCode : areaCodes) {
                    if ("886".equalsIgnoreCase(areaCode.getAreaKey())) {
                        defaultCode = areaCode;
                        break;
                    }
                }
                mAreaCode = defaultCode;
            }

            mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
            // Names are copied into an array for the picker dialog, and the index which maps back
            // to the same position in areaCodes.
            final String[] areas = new String[areaCodes.size()];
            for (int i = 0; i < areaCodes.size(); ++i) {
                areas[i] = areaCodes.get(i).getAreaName();
            }

            mPhoneAreaCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getContext()).setItems(areas, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAreaCode = areaCodes.get(which);
                            mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
                        }
                    }).show();
                }
            });
        }
    }

    private void initCountDownTime() {
        /**
         * 处理手机发送验证码的倒计时
         */
        long lastTime = SPUtil.getLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME);
        // The remaining wait is send time plus 60 s minus now; for example, a send 20000 ms ago
        // leaves 40000 ms, so the countdown runs 40 s. A send 59 s or more ago gives under 1000
        // and leaves the button as it is, and a value above 60000 means a send time later than
        // now, which is also skipped.
        long remainTime = lastTime + 60000 - System.currentTimeMillis();
        if (remainTime <= 60000 && remainTime >= 1000) {
            // Cancelling first stops an old timer from re-enabling the button after
            // sendCodeSuccess restarts the countdown.
            if (mPhoneTimer != null) {
                mPhoneTimer.cancel();
            }

            mPhoneVcodeView.setClickable(false);
            mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String timeText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mPhoneTimer = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds; for example, 39999 ms left shows 39.
                    mPhoneVcodeView.setText(millisUntilFinished / 1000 + timeText);
                }

                @Override
                public void onFinish() {
                    mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mPhoneVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mPhoneVcodeView.setClickable(true);
                }
            };
            mPhoneTimer.start();
        }

        /**
         * 处理邮箱发送验证码的倒计时
         */
        long lastEmailTime = SPUtil.getLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME);
        // Same rule as the phone countdown, using the email send time.
        long remainEmailTime = lastEmailTime + 60000 - System.currentTimeMillis();
        if (remainEmailTime <= 60000 && remainEmailTime >= 1000) {
            if (mEmailTimer != null) {
                mEmailTimer.cancel();
            }

            mEmailVcodeView.setClickable(false);
            mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String timeText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mEmailTimer = new CountDownTimer(remainEmailTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mEmailVcodeView.setText(millisUntilFinished / 1000 + timeText);
                }

                @Override
                public void onFinish() {
                    mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mEmailVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mEmailVcodeView.setClickable(true);
                }
            };
            mEmailTimer.start();
        }
    }

    public void changeGetBindPhoneGiftButton(boolean done) {
        // Either way the button becomes visible unless the close flag hides it; done turns it grey
        // and unclickable, and false restores the active colour and clickability.
        mPhoneBoundReceiveView.setVisibility(mClosePfBindPhone ? View.GONE : View.VISIBLE);
        mPhoneBoundReceiveView.setBackgroundResource(done ? R.drawable.m_twpf_rectangle_a6a6a6 : R.drawable.m_twpf_rectangle_2eade4);
        mPhoneBoundReceiveView.setClickable(!done); // 已领取则不可点击
    }

    public void changeGetBindEmailGiftButton(boolean done) {
        mEmailBoundReceiveView.setVisibility(mClosePfBindEmail ? View.GONE : View.VISIBLE);
        mEmailBoundReceiveView.setBackgroundResource(done ? R.drawable.m_twpf_rectangle_a6a6a6 : R.drawable.m_twpf_rectangle_2eade4);
        mEmailBoundReceiveView.setClickable(!done); // 已领取则不可点击
    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String msg) {
        // Only the code "e1000" marks the gift as claimed; the server message is shown for every
        // code.
        if ("e1000".equals(code)) {
            changeGetBindPhoneGiftButton(true);
        }
        toast(msg);
    }

    @Override
    public void setGetBindEmailGiftResult(String code, String msg) {
        // Same handling as the phone gift result.
        if ("e1000".equals(code)) {
            changeGetBindEmailGiftButton(true);
        }
        toast(msg);
    }

    /**
     * Builds and shows a dialog with a message and an optional serial row, which is hidden when
     * serialName is empty. It is static, so any context may call it, and the returned dialog is
     * already showing.
     */
    public static Dialog createCommonDialog(Context context, String msg, String serialName) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_twpf_dialog_sign, null);
        ImageView close = view.findViewById(R.id.dialog_close);
        TextView dialogContent = view.findViewById(R.id.dialog_content);
        LinearLayout serialLayout = view.findViewById(R.id.dialog_gift_serial_layout);
        TextView serial = view.findViewById(R.id.dialog_gift_serial);
        TextView confirm = view.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(context, R.style.m_twpf_cs_dialog);
        // The back button cannot dismiss it; only tapping the root view, confirm or close below
        // does.
        dialog.setCancelable(false);
        dialogContent.setText(msg);

        if (TextUtils.isEmpty(serialName)) {
            serialLayout.setVisibility(View.GONE);
        } else {
            serial.setText(serialName);
        }

        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter replies from reaching a destroyed fragment, and cancelling the
        // timers stops ticks on dead views; the stored send times keep the countdown for the next
        // opening.
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mBindEmailPresenter.detachView();
        mBindPhonePresenter.detachView();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        if (mEmailTimer != null) {
            mEmailTimer.cancel();
        }
    }

    @Override
    public void sendCodeSuccess(String message) {
        // The selected tab decides which send time is stored, and when both are bound neither tab
        // is selected, so the email time is written. initCountDownTime then restarts that
        // countdown from a full 60 s and rebuilds the other one from its own stored time.
        if (mPhoneBind.isSelected()) {
            SPUtil.putLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME, System.currentTimeMillis());
            initCountDownTime();
        } else {
            SPUtil.putLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME, System.currentTimeMillis());
            initCountDownTime();
        }
        toast(message);
    }

    @Override
    public void showBehavior(String url) {
        // Called when a captcha is required; it rebuilds the identifier the code request used, the
        // hyphenated phone number or the trimmed email, chosen by the selected tab.
        final String uid = mAreaCode.getAreaCode() + "-" + mPhoneEditView.getText().toString().trim();
        final String emailUniqueId = mEmailEditView.getText().toString().trim();
        final String uniqueId = mPhoneBind.isSelected() ? uid : emailUniqueId;
        final String usageScene = mPhoneBind.isSelected() ? "EFUN_PHONE_MESSAGE" : "EFUN_EMAIL_MESSAGE";

        // After the captcha succeeds, the code request is sent again with its session id as the
        // third argument; a failed captcha does nothing, so the user must press the button again.
        new BehaviorCaptchaDialog(getActivity(), usageScene, url,
                uniqueId, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String sessionId) {
                if (mPhoneBind.isSelected()) {
                    mVerifyCodePresenter.authPhone(uniqueId, "", sessionId);
                } else {
                    mVerifyCodePresenter.authEmail(uniqueId, "", sessionId);
                }
            }

            @Override
            public void onFailed() {

            }
        }).show();
    }

    /**
     * Contract callbacks that have no work on this page.
     */
    @Override
    public void verifySucceed() {

    }

    @Override
    public void onAnnouncement(String data) {
    }

    @Override
    public void emailBindSucceed(String email) {
        // Shows the server's text, then marks the email bound in the cached user info with
        // encryptEmail applied to the typed address, and redraws the email tab.
        toast(email);
        String emailAddress = mEmailEditView.getText().toString().trim();
        emailAddress = encryptEmail(emailAddress);
        if (this.mUserInfo!=null&&this.mUserInfo.getEmailInfo()!=null){
            mUserInfo.getEmailInfo().setIsAuthEmail(true);
            mUserInfo.getEmailInfo().setEmail(emailAddress);
            // Writing back to PlatformManager keeps the bound state when the page reopens without
            // a new request.
            mMemberInfo.getResult().setUserInfo(mUserInfo);
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        initBindViews("email");
    }

    @Override
    public void phoneBindSucceed(String phone) {
        // Same flow as emailBindSucceed, and it also records the selected area code on the phone
        // info.
        toast(phone);
        String mobileNumber = mPhoneEditView.getText().toString().trim();
        mobileNumber = encryptPhone(mAreaCode.getAreaCode(), mobileNumber);
        if (this.mUserInfo!=null&&this.mUserInfo.getPhoneInfo()!=null){
            mUserInfo.getPhoneInfo().setIsAuthPhone(true);
            mUserInfo.getPhoneInfo().setPhone(mobileNumber);
            mUserInfo.getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
            mMemberInfo.getResult().setUserInfo(mUserInfo);
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        initBindViews("phone");
    }

    /**
     * These contract callbacks are left empty and take no action here.
     */
    @Override
    public void otherAccountBound(String msg) {
    }

    @Override
    public void emailBound(String email) {
    }

    @Override
    public void phoneBound(String code) {
    }

    @Override
    public void setBindAccount(CommonResult code) {
    }

    @Override
    public void setUnbindAccount(CommonResult code) {
    }
}
