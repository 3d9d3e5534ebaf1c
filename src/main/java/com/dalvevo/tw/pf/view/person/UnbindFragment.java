/*
 * Lets the user unbind a phone number from the account: the user picks an area code, requests an
 * SMS verification code, then confirms the unbind in a warning dialog. Four presenters are
 * attached in onViewCreated, detached in onDestroy, and report back through the view callbacks
 * below. The area list is requested once in initView. The chosen entry, mAreaCode, is needed by
 * both buttons to check the number against its pattern and to build the "areaCode-number" string.
 * A sent code stores a timestamp and locks the send button with a countdown, and an "e1000" unbind
 * result clears the inputs and refreshes the cached member info.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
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
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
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
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four presenter view contracts, so many callbacks here are empty and only the area,
 * code-send, behavior, unbind and member-info ones do work.
 */
public class UnbindFragment extends BaseFragment implements PhoneAreaContract.View, VerifyCodeContract.View, PersonMeContract.View, MemberInfoContract.View {
    /**
     * SharedPreferences key in the "twpf.db" file holding the millisecond time of the last
     * successful code send.
     */
    private static final String SEND_PHONE_CODE_TIME = "send_phone_code_time";
    private final PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final PersonMePresenter mMePresenter = new PersonMePresenter();
    private final MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;
    private TextView mPhoneAreaCodeView;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;

    /**
     * Currently selected area entry; it stays null until the area list arrives, and both buttons
     * reject input while it is null.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    /**
     * Kept so a new countdown can cancel the previous one instead of two timers writing the button
     * text at once.
     */
    private CountDownTimer mPhoneTimer;

    private MemberInfo mMemberInfo;
    /**
     * Taken from the hosting activity; it supplies the login parameters for the member-info
     * refresh after an unbind.
     */
    private PlatformEntity mPlatformEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mContent = root.findViewById(R.id.base_sub_content);
        // The cast assumes the fragment is always hosted by PlatformActivity; any other host
        // throws ClassCastException here.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_unbind);
        // Attaching before initView matters because initView starts the area-code request, whose
        // result comes back through setAreaCode.
        mPhoneAreaPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        initView();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
    }

    private void initView() {
        // The unbind form is inflated into the shared sub-page frame, so the close button and
        // title come from the base layout.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_unbind, null);
        mContent.addView(mContentLayout);
        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.unbind_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.unbind_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.unbind_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.unbind_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.unbind_btn_phone_confirm);
        mPhoneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in order (empty number, pattern match, empty code), and the
                // first failure shows a toast and stops.
                final String phoneStr = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                // Both the missing-area case and a pattern mismatch give the same toast. For
                // example, "912345678" passes the fallback 886 pattern because it is 9 followed by
                // eight digits.
                if (null == mAreaCode || !phoneStr.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
                if (TextUtils.isEmpty(mPhoneVcodeEditView.getText().toString().trim())) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }

                // The unbind request is only sent from the dialog's confirm button; cancelling
                // just closes the dialog.
                final MessageDialog dialog = new MessageDialog(getContext());
                dialog.setMessage("手機門號若解除成功，自解除當日開始計算90日內不能再次解綁，請確認是否要解除綁定。");
                dialog.setLeftButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The code field is read again here rather than captured earlier, so edits
                        // made while the dialog was open are sent.
                        mMePresenter.unbindAccount(mAreaCode.getAreaCode() + "-" + phoneStr, mPhoneVcodeEditView.getText().toString().trim());
                    }
                });
                dialog.setRightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // Fires the async area-code request; until setAreaCode runs, the area label has no click
        // handler.
        mPhoneAreaPresenter.getAreaCode("tn");
        mPhoneVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }

                if (null == mAreaCode || !phone.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }

                // The empty third argument is the behavior-captcha result; showBehavior resends
                // the same request with a filled value when the presenter asks for one.
                mVerifyCodePresenter.unbindPhone(mAreaCode.getAreaCode() + "-" + phone, "phone", "");
            }
        });
    }

    @Override
    public void setAreaCode(PhoneArea areaCode) {
        // Fall back to the built-in Taiwan and Hong Kong area codes when none are returned
        if (null == areaCode || null == areaCode.getData() || null == areaCode.getData().getArea()
                || null == areaCode.getData().getArea().getHot() || areaCode.getData().getArea().getHot().size() < 1) {
            areaCode = new PhoneArea();
            areaCode.setData(new PhoneArea.DataBean());
            areaCode.getData().setArea(new PhoneArea.DataBean.AreaBean());
            areaCode.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean twBean = new PhoneArea.DataBean.AreaBean.HotBean();
            twBean.setAreaKey("886");
            twBean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            twBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            areaCode.getData().getArea().getHot().add(twBean);

            PhoneArea.DataBean.AreaBean.HotBean hkBean = new PhoneArea.DataBean.AreaBean.HotBean();
            hkBean.setAreaKey("852");
            hkBean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hkBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            areaCode.getData().getArea().getHot().add(hkBean);
        }
        // Either the server list or the two-entry fallback reaches initAreaCodes, so the
        // empty-list branch there only triggers if this path changes.
        initAreaCodes(areaCode.getData().getArea().getHot());
    }

    /**
     * Chooses the default area, shows its name and wires the label to a picker whose item
     * positions match the list order.
     */
    private void initAreaCodes(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        if (null == areaCodes || areaCodes.isEmpty()) {
            LogUtil.e("获取不到手机区号");
            return;
        }

        // An existing selection is kept, so a second area-list callback does not reset the user's
        // choice. The default is the "886" entry if present, otherwise the first item.
        if (null == mAreaCode) {
            PhoneArea.DataBean.AreaBean.HotBean bestOne = areaCodes.get(0);
            for (PhoneArea.DataBean.AreaBean.HotBean one : areaCodes) {
                if ("886".equalsIgnoreCase(one.getAreaKey())) {
                    bestOne = one;
                    break;
                }
            }
            mAreaCode = bestOne;

        }
        mPhoneAreaCodeView.setText(mAreaCode.getAreaName());

        // Names are copied into an array because AlertDialog.Builder.setItems takes a CharSequence
        // array; index i in the dialog maps to areaCodes.get(i).
        final String[] areas = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            areas[i] = areaCodes.get(i).getAreaName();
        }

        mPhoneAreaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setItems(areas, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mAreaCode = areaCodes.get(i);
                                mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
                            }
                        }).show();
            }
        });
    }

    /**
     * Reads the stored send time and, if part of the 60 second window remains, greys out and
     * disables the send button while counting down.
     */
    private void initCountDownTime() {
        long lastSendTimestamp = SPUtil.getLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME);
        // A new code may be requested 60 seconds after the last one
        long save = lastSendTimestamp + 60000L;
        long current = System.currentTimeMillis();
        long left = save - current;
        // A remainder over 60000 means the stored time lies in the future, and under 1000 means
        // less than a second or none is left; both skip the countdown. Example: sent 15 s ago
        // gives left = 45000, so a 45 s timer starts.
        if (left > 60000L || left < 1000) {
            return;
        }

        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
        mPhoneVcodeView.setClickable(false);
        final String timeText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
        // Ticks every second for the remaining time; onTick shows whole seconds left, truncated by
        // integer division, followed by the resource suffix.
        mPhoneTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
     * Each detachView pairs with the attachView in onViewCreated; a running countdown stops here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        mPhoneAreaPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
    }

    @Override
    public void setGetBindEmailGiftResult(String code, String msg) {

    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String msg) {

    }

    @Override
    public void onAnnouncement(String data) {

    }

    @Override
    public void sendCodeSuccess(String sms) {
        // The time is saved before initCountDownTime reads it back, which yields a full 60 second
        // countdown right after a send.
        SPUtil.putLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME, System.currentTimeMillis());
        initCountDownTime();
    }

    @Override
    public void showBehavior(String url) {
        // The number is rebuilt from the current fields, so it matches what the send button would
        // produce if they are unchanged.
        final String phone = mAreaCode.getAreaCode() + "-" + mPhoneEditView.getText().toString().trim();
        BehaviorCaptchaDialog dialog = new BehaviorCaptchaDialog(getActivity(), "EFUN_PHONE_MESSAGE", url, phone, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                // The captcha result is passed as the third argument, repeating the send request
                // that triggered the behavior check.
                mVerifyCodePresenter.unbindPhone(phone, "phone", token);
            }

            @Override
            public void onFailed() {

            }
        });
        dialog.show();
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {

    }

    @Override
    public void setBindAccount(CommonResult result) {

    }

    @Override
    public void setUnbindAccount(CommonResult result) {
        // The server message is shown for every result; only code "e1000" also clears the form and
        // refreshes member data.
        toast(result.getMessage());
        if ("e1000".equals(result.getCode())) {
            if (mPhoneVcodeEditView != null) {
                mPhoneVcodeEditView.setText("");
            }
            if (mPhoneEditView != null) {
                mPhoneEditView.setText("");
            }

            // Refreshes member info with the platform login parameters; the reply arrives in
            // setMemberInfo.
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(), mPlatformEntity.getRoleId(), mPlatformEntity.getServerCode(),
                    mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        }
    }

    @Override
    public void setPointSurplus(PointSurplus pointsInfo) {

    }

    @Override
    public void setMemberInfo(MemberInfo bean) {
        // Also written to the PlatformManager singleton so other screens that read it there see
        // the post-unbind state.
        mMemberInfo = bean;
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
    }

}
