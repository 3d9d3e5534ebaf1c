/*
 * Runs a single floating-menu session for a game activity and routes taps on its items to pages.
 * init loads a menu configuration once and keeps it across sessions. startPlatform then chains
 * three requests: floating buttons, then member info, then red dots. Only after the chain finishes
 * does it show the buttons in a fixed order. Each request carries a session stamp (mCreateTime)
 * that its callback hands back, and a reply whose stamp differs from the current one is ignored.
 * destroyPlatform ends the session, and the getters expose its state to other code.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.RedDotCallback;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.floating.FloatingManager;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.tw.pf.helper.OnlineTimeCounter;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformManager {
    private static final String TAG = "PlatformManager";

    /**
     * Set by the member-info step of the current session or through setMemberInfo, and cleared by
     * destroyPlatform.
     */
    private MemberInfo mMemberInfo;
    /**
     * Menu configuration from init; it is the only session-related field that destroyPlatform
     * leaves in place.
     */
    private CdkgBean mCdkgBean;
    private FloatingButtons mFloatButtons;
    /**
     * Red-dot flags keyed by button type; null until initRedDot runs for a session.
     */
    private HashMap<String, Boolean> mRedDotInfo;
    private PlatformEntity mPlatformEntity;
    /**
     * Activity given to the latest startPlatform call; used later to start pages and to resolve
     * strings, screen orientation and language.
     */
    private Activity mActivity;
    /**
     * Session stamp in milliseconds, or 0 when no session is active. Every asynchronous reply is
     * compared against it, so a reply from a session that has since ended or been replaced is
     * dropped.
     */
    private long mCreateTime = 0;

    /**
     * Stored by startPersonPage and handed out by getCloseCallBack; destroyPlatform does not clear
     * it.
     */
    private OnPageCloseCallBack mCloseCallBack;

    private static PlatformManager manager;

    private PlatformManager() {}

    /**
     * The first call creates the instance and every later call returns that same object, so all
     * callers share the session fields below.
     */
    public static PlatformManager getInstance() {
        if (manager == null) {
            manager = new PlatformManager();
        }
        return manager;
    }

    /**
     * Marks the platform as "tn" in ConfigUtil, then requests the menu configuration.
     * getMenuInfoList later reads the menu entries from the stored bean.
     */
    public void init(final Activity activity) {
        LogUtil.i(TAG, "init");
        ConfigUtil.setPlatform(activity, "tn");
        PlatformHelper.cdkg(activity, new PlatformCallback.CdkgCallback() {
            @Override
            public void onSuccess(CdkgBean bean) {
                if (bean == null) {
                    LogUtil.e(TAG, "cdkg onSuccess: CdkgBean is null");
                    return;
                }

                LogUtil.i(TAG, "init cdkg: " + bean.getMessage());
                // Only a reply with code "e1000" is stored. Any other code is just logged and
                // leaves mCdkgBean as it was, which is null if no earlier call succeeded.
                if ("e1000".equals(bean.getCode())) {
                    mCdkgBean = bean;
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(TAG, "cdkg onFail: " + msg);
            }
        });
    }

    /**
     * Starts the request chain for one session. A null activity or entity does nothing.
     */
    public void startPlatform(final Activity activity, final PlatformEntity bean) {
        if (activity == null || bean == null) {
            return;
        }

        // A running session is torn down first. This hides its button and zeroes the stamp, so
        // replies still in flight for the old session fail the stamp check.
        if (mPlatformEntity != null) {
            destroyPlatform(activity);
        }

        // Example: session A starts at stamp 1000 and session B replaces it at 2000. When A's
        // button reply arrives carrying 1000, it does not equal 2000, so it is discarded.
        mCreateTime = System.currentTimeMillis();
        mActivity = activity;
        mPlatformEntity = bean;

        // The earlier online time for this uid is read from OnlineTimeCounter and sent with the
        // button request.
        String prevOnlineTime = OnlineTimeCounter.getPreviousOnlineTime(activity, bean.getUid());
        PlatformHelper.openFloatButton(activity, "3.5.14", bean.getPayFrom(),
                prevOnlineTime, bean.getUid(), bean.getSign(), bean.getTimestamp(), bean.getEfunLevel(),
                mCreateTime, new PlatformCallback.FloatingButtonCallback() {
                    @Override
                    public void onSuccess(FloatingButtons buttons, long createTime) {
                        // The reply must hold a non-empty button list, code "1" and the current
                        // stamp. If any of these fails, nothing is stored and the chain stops
                        // here, so no button is shown.
                        boolean isValid = buttons != null
                                && buttons.getButtons() != null
                                && buttons.getButtons().size() > 0
                                && ("1".equals(buttons.getCode()))
                                && mCreateTime == createTime;
                        if (isValid){
                            mFloatButtons = buttons;
                            // The member step runs only after mFloatButtons is set, because
                            // initRedDot returns early without it.
                            getMemberInfo(activity, bean);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(TAG, msg);
                    }
                });
    }

    /**
     * Second step of the chain. The request is signed with the entity's sign and timestamp and
     * carries the current stamp.
     */
    private void getMemberInfo (final Activity activity, final PlatformEntity bean) {
        if (activity == null || bean == null) {
            return;
        }
        PlatformHelper.getMemberInfo(activity, "3.5.14", bean.getLoginType(),
                bean.getRoleId(), bean.getServerCode(), bean.getSign(), bean.getTimestamp(), bean.getUid(), mCreateTime,
                new PlatformCallback.MemberInfoCallback() {
                    @Override
                    public void onSuccess(MemberInfo info, long createTime) {
                        // The reply must have code "1000", a non-null result and the current
                        // stamp. initRedDot reads the sign and timestamp from that result.
                        boolean isValid = info != null
                                && "1000".equals(info.getCode())
                                && info.getResult() != null
                                && createTime == mCreateTime;
                        if (isValid) {
                            mMemberInfo = info;
                            // Third step, reached only when both buttons and member info belong to
                            // this session.
                            initRedDot(bean);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(TAG, msg);
                    }
                });
    }

    /**
     * Asks which button types should show a red dot. The request uses the member result's sign and
     * timestamp, not the entity's.
     */
    private void initRedDot(final PlatformEntity bean) {
        if (bean == null) {
            return;
        }
        if (mFloatButtons == null || mFloatButtons.getButtons() == null) {
            return;
        }


        // A fresh map is created before the request, so getRedDotInfo returns an empty map rather
        // than null while the request runs or after it fails. The reply fills this map, which
        // stays valid after destroyPlatform clears the field.
        final HashMap<String, Boolean> redDotInfo = mRedDotInfo = new HashMap<>();
        final ArrayList<String> items = new ArrayList<>();
        // Collects the type of each button in server order. For example, buttons of type person
        // and gift give the query value "person,gift".
        for (FloatingButtons.ButtonsBean button : mFloatButtons.getButtons()) {
            items.add(button.getType());
        }
        String typeList = TextUtils.join(",", items);
        // mMemberInfo was set just before this method was called from the member callback, so the
        // result is non-null here.
        MemberInfo.ResultBean result = mMemberInfo.getResult();
        PlatformHelper.getEfeRedDot(mActivity, typeList, bean.getUid(), result.getSign(),
                result.getTimestamp(), bean.getRoleId(), bean.getServerCode(),
                new RedDotCallback.EfeRedDotCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("code");
                            String msg = json.optString("message");
                            if ("1000".equals(code)) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    // Only the requested types are read, and a type missing from
                                    // the data counts as false. For example, data {"gift":true}
                                    // with items person and gift gives person=false and gift=true.
                                    for (String key : items){
                                        boolean redDot = data.optBoolean(key, false);
                                        redDotInfo.put(key, redDot);
                                    }
                                }
                            } else {
                                LogUtil.e("请求红点错误\uFF0C错误为：" + msg);
                            }

                        } catch (JSONException e) {
                            LogUtil.e("解析红点数据错误");
                        }

                        // The button is shown whatever the reply held, so a wrong code or bad JSON
                        // only means no red dots. onError takes the same path.
                        showFloatingButton();
                    }

                    @Override
                    public void onError() {
                        LogUtil.e("红点加载失败");
                        showFloatingButton();
                    }
                });

    }

    /**
     * Builds the displayed list by walking the fixed type order and collecting matching buttons.
     * Types not in that order are dropped, and repeated buttons of one type keep their server
     * order. For example, a server list of gift, x and person becomes person and gift.
     */
    private void showFloatingButton() {
        if (mFloatButtons != null && mFloatButtons.getButtons() != null) {
            ArrayList<FloatingButtons.ButtonsBean> buttons = new ArrayList<>();
            // Display order of the floating menu items
            String[] typeList = {
                    "newsandactivity",
                    "activity",
                    "person",
                    "cs",
                    "gift",
                    "purchase",
                    "coupon",
                    "points",
                    "fhide"};

            for (String item : typeList) {
                for (int i = 0; i < mFloatButtons.getButtons().size(); i++) {
                    String type = mFloatButtons.getButtons().get(i).getType();
                    if (item.equals(type)) {
                        buttons.add(mFloatButtons.getButtons().get(i));
                    }
                }
            }

            // Dispatches a tap by button type. "fhide" is in the display order but has no branch
            // here, so this handler does nothing for it.
            FloatingManager.getInstance().showFloatingButton(mActivity, buttons, mPlatformEntity, new FloatingManager.FloatingManagerCallback() {
                @Override
                public void onItemClicked(FloatingButtons.ButtonsBean bean) {
                    Intent intent = new Intent();
                    // The gift page URL comes from the menu entry with id "5". If there is no
                    // configuration or no such entry, it stays empty.
                    if ("gift".equals(bean.getType())) { // 禮包
                        String giftUrl = "";
                        List<CdkgBean.DataBean.SubListBean> menuInfoList = getMenuInfoList(mActivity);
                        if (menuInfoList != null && !menuInfoList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                                if ("5".equals(infoBean.getId())) {
                                    giftUrl = infoBean.getUrl();
                                    break;
                                }
                            }
                        }
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append(giftUrl);
                        // Chooses the separator for the first parameter. For example,
                        // "g/gift.html" becomes "g/gift.html?gameCode=G", and a URL ending in "?"
                        // gets "&gameCode=G" appended.
                        if (giftUrl.endsWith("html")) {
                            urlBuilder.append("?gameCode=").append(mPlatformEntity.getGameCode());
                        } else if (giftUrl.endsWith("?")){
                            urlBuilder.append("&gameCode=").append(mPlatformEntity.getGameCode());
                        } else {
                            urlBuilder.append("?gameCode=").append(mPlatformEntity.getGameCode());
                        }

                        urlBuilder.append("&uid=").append(mPlatformEntity.getUid());
                        urlBuilder.append("&serverCode=").append(mPlatformEntity.getServerCode());
                        urlBuilder.append("&roleId=").append(mPlatformEntity.getRoleId());
                        urlBuilder.append("&sign=").append(mPlatformEntity.getSign());
                        urlBuilder.append("&timestamp=").append(mPlatformEntity.getTimestamp());
                        // Beyond the session fields, the gift URL also carries the SDK language,
                        // fixed from and platform values, and the current orientation from
                        // ScreenUtil.
                        urlBuilder.append("&language=").append(ConfigUtil.getSdkLanguage(mActivity));
                        urlBuilder.append("&from=sdk");
                        urlBuilder.append("&platform=tn");
                        urlBuilder.append("&screen=").append(ScreenUtil.isLandscape(mActivity) ? "landscape" : "portrait");

                        if (mPlatformEntity != null) {
                            // PlatformActivity receives the full gift URL as "giftUrl", together
                            // with the type and the session entity.
                            intent.putExtra("giftUrl", urlBuilder.toString());
                            intent.setClass(mActivity, PlatformActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("PlatformEntity", mPlatformEntity);
                            mActivity.startActivity(intent);
                        }


                    } else if ("person".equals(bean.getType()) || "cs".equals(bean.getType()) || "newsandactivity".equals(bean.getType())) {
                        // These three types open PlatformActivity with just the type and the
                        // entity and no URL.
                        if (mPlatformEntity != null) {
                            intent.setClass(mActivity, PlatformActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("PlatformEntity", mPlatformEntity);
                            mActivity.startActivity(intent);
                        }
                    } else if ("activity".equals(bean.getType())){
                        // The activity page uses the menu entry with id "4". When that URL is
                        // empty, a toast is shown and nothing opens.
                        String url = "";
                        List<CdkgBean.DataBean.SubListBean> menuInfoList = getMenuInfoList(mActivity);
                        if (menuInfoList != null && !menuInfoList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                                if ("4".equals(infoBean.getId())) {
                                    url = infoBean.getUrl();
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(url)) {
                            Toast.makeText(mActivity, R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append(url);
                        // Only a URL without a query gets "?". Any other URL carries a query
                        // already. For example, "p?x=1" becomes "p?x=1&gameCode=G".
                        if (!url.contains("?")) {
                            urlBuilder.append("?gameCode=").append(mPlatformEntity.getGameCode());
                        } else {
                            urlBuilder.append("&gameCode=").append(mPlatformEntity.getGameCode());
                        }

                        urlBuilder.append("&uid=").append(mPlatformEntity.getUid());
                        urlBuilder.append("&serverCode=").append(mPlatformEntity.getServerCode());
                        urlBuilder.append("&roleId=").append(mPlatformEntity.getRoleId());
                        urlBuilder.append("&sign=").append(mPlatformEntity.getSign());
                        urlBuilder.append("&timestamp=").append(mPlatformEntity.getTimestamp());

                        LogUtil.d("activity url : " + url);

                        String realUrl = urlBuilder.toString();
                        Intent webIntent = new Intent();
                        // Unlike the other items, this URL opens outside the app, through a
                        // chooser built for an ACTION_VIEW intent.
                        webIntent.setAction(Intent.ACTION_VIEW);
                        webIntent.setData( Uri.parse(realUrl));
                        mActivity.startActivity(Intent.createChooser(webIntent, mActivity.getResources().getString(R.string.m_twpf_browser_chooser)));
                    } else if ("purchase".equals(bean.getType())) {
                        // Purchase uses the menu entry with id "6" and falls back to a
                        // login-redirect page on the preferred domain when it is missing.
                        String purchaseUrl = "";
                        List<CdkgBean.DataBean.SubListBean> menuInfoList = getMenuInfoList(mActivity);
                        if (menuInfoList != null && !menuInfoList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                                if ("6".equals(infoBean.getId())) {
                                    purchaseUrl = infoBean.getUrl();
                                    break;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(purchaseUrl)) {
                            // The redirect target is percent-encoded (%3F for "?" and %3D for
                            // "="), so its own query remains inside the single redirectUrl
                            // parameter.
                            purchaseUrl = DomainHelper.getDomain(mActivity, "efunPlatformWebPreferredUrl") + "login-redirect.html?redirectUrl=/recharge/gameRecharge%3Fsource%3DfloatButton";
                        }

                        if (mPlatformEntity != null) {
                            intent.putExtra("purchaseUrl", purchaseUrl);
                            intent.setClass(mActivity, PlatformActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("PlatformEntity", mPlatformEntity);
                            mActivity.startActivity(intent);
                        }
                    } else if ("coupon".equals(bean.getType())) {
                        // Coupon uses the menu entry with id "7" and has the same kind of
                        // login-redirect fallback, with a different target path.
                        String couponUrl = "";
                        List<CdkgBean.DataBean.SubListBean> menuInfoList = getMenuInfoList(mActivity);
                        if (menuInfoList != null && !menuInfoList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                                if ("7".equals(infoBean.getId())) {
                                    couponUrl = infoBean.getUrl();
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(couponUrl)) {
                            couponUrl = DomainHelper.getDomain(mActivity, "efunPlatformWebPreferredUrl") + "login-redirect.html?redirectUrl=/recharge/myRights/coupon%3Fsource%3DfloatButton";
                        }

                        if (mPlatformEntity != null) {
                            intent.putExtra("couponUrl", couponUrl);
                            intent.setClass(mActivity, PlatformActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("PlatformEntity", mPlatformEntity);
                            mActivity.startActivity(intent);
                        }
                    } else if ("points".equals(bean.getType())) {
                        // Points uses the menu entry with id "8" and has no fallback, so
                        // PlatformActivity may receive an empty "pointsUrl".
                        String pointsUrl = "";
                        List<CdkgBean.DataBean.SubListBean> menuInfoList = getMenuInfoList(mActivity);
                        if (menuInfoList != null && !menuInfoList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                                if ("8".equals(infoBean.getId())) {
                                    pointsUrl = infoBean.getUrl();
                                    break;
                                }
                            }
                        }

                        if (mPlatformEntity != null) {
                            intent.putExtra("pointsUrl", pointsUrl);
                            intent.setClass(mActivity, PlatformActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("PlatformEntity", mPlatformEntity);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * This clears session state and hides the button but keeps mCdkgBean, which init loaded and
     * which outlives sessions. The create time is cleared too, so late replies to the session's
     * requests are dropped. It also stops online time counting for the activity.
     */
    public void destroyPlatform(Activity activity) {
        FloatingManager.getInstance().hideFloatingButton();

        // Every live stamp is a clock reading taken in startPlatform, so 0 matches no pending
        // reply.
        mCreateTime = 0;
        mPlatformEntity = null;
        mFloatButtons = null;
        mMemberInfo = null;
        mRedDotInfo = null;

        OnlineTimeCounter.changeCountingState(activity, false);

    }

    /**
     * Together with pause, forwards lifecycle events to OnlineTimeCounter for the given activity:
     * resume calls continueCount and pause calls stop.
     */
    public void resume(Activity activity) {
        OnlineTimeCounter.continueCount(activity);
    }

    public void pause(Activity activity) {
        OnlineTimeCounter.stop(activity);
    }

    /**
     * Returns null before the member step succeeds and after destroyPlatform.
     */
    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * Returns null before initRedDot runs and after destroyPlatform. While the request is pending,
     * or if it fails, it returns the empty map created for this session.
     */
    public HashMap<String, Boolean> getRedDotInfo() {
        return mRedDotInfo;
    }

    public PlatformEntity getPlatformEntity() {
        return mPlatformEntity;
    }

    /**
     * A null argument is ignored, so this method cannot clear the field; destroyPlatform is the
     * only place that clears it.
     */
    public void setMemberInfo(MemberInfo bean) {
        if (bean != null) {
            mMemberInfo = bean;
        }
    }

    public CdkgBean getCdkgBean() {
        return mCdkgBean;
    }

    /**
     * Returns null unless init stored a configuration with code "e1000" and non-null data. Every
     * tap branch above checks for both null and empty before searching.
     */
    public List<CdkgBean.DataBean.SubListBean> getMenuInfoList(Context context) {
        if (mCdkgBean != null && "e1000".equals(mCdkgBean.getCode()) && mCdkgBean.getData() != null) {
            return mCdkgBean.getData().getMenuInfo();
        }
        return null;
    }

    /**
     * 跳到個人中心页面
     */
    public void startPersonPage(Activity context, String bindType, OnPageCloseCallBack closeCallBack) {
        // Needs both a session entity and member info. Without them a toast is shown and the close
        // callback runs at once, because no page is opened.
        if (mPlatformEntity == null || mMemberInfo == null) {
            Toast.makeText(context, R.string.m_twpf_floating_close, Toast.LENGTH_SHORT).show();
            if (closeCallBack != null) {
                closeCallBack.callBack();
            }
            return;
        }
        // Each successful call replaces the stored callback, which getCloseCallBack returns.
        mCloseCallBack = closeCallBack;
        Intent intent = new Intent(context, PlatformActivity.class);
        intent.putExtra("type", "person");
        // Opens the person page in its single bind-phone mode, passing bindType on unchanged.
        intent.putExtra("isSingleBindPhone", true);
        intent.putExtra("bindType", bindType);
        intent.putExtra("PlatformEntity", mPlatformEntity);
        context.startActivity(intent);
    }

    public OnPageCloseCallBack getCloseCallBack() {
        return mCloseCallBack;
    }
}
