/*
 * Builds the payment-channel picker shown in the purchase activity. onCreate turns the channel
 * beans from the injected PurchaseUnionBean into ChannelItemBean rows and creates the adapter. The
 * adapter's click handler either hands a native channel to the purchase callback, or builds a
 * signed login-redirect URL and opens it in Custom Tabs or an in-app web fragment. The view tree
 * is built in code from a 1080-pixel design, with a points panel placed below the card in portrait
 * or to its left in landscape. Each onResume refills the visible list (three rows, or all after
 * "load more") and re-queries the points info.
 */
package com.dalvevo.tw.pay.union.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.PurchaseHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.bean.PointsResult;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.common.track.EventTrack;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUiHelper;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.adapter.PurchaseChannelAdapter;
import com.dalvevo.tw.pay.union.bean.ChannelItemBean;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.tw.pay.union.widget.ZoomImageView;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseUnionFragment extends BaseFragment {
    /**
     * Context saved in onAttach, used for config, device and domain lookups and for the points
     * request.
     */
    private Context mContext;
    private PurchaseUnionBean purchaseUnionBean; // 需要通过set带入数据
    private PurchaseChannelAdapter channelAdapter;
    /**
     * This is the same list object given to the adapter, so it is only cleared and refilled, never
     * replaced. The adapter is notified after each change.
     */
    private ArrayList<ChannelItemBean> purchaseShowList = new ArrayList<>(); // 当前页面显示的列表项
    /**
     * Kept as a field across view rebuilds, so initView and onResume both read it to choose
     * between the short and the full list.
     */
    private boolean isLoadMore = false; // 是否全部列表项均展示，即点击了“显示更多”
    /**
     * Filled once in onCreate from the bean's channel list, in the same order.
     */
    private ArrayList<ChannelItemBean> allPurchaseList = new ArrayList<>(); // 通过bean组装后的列表项

    private RelativeLayout pointsRl; // 如果点数关闭，整个点数view都不显示
    private TextView pointsTxt;
    private ImageView pointsImg;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Must be called before onCreate runs, because the rows and the adapter are built there from
     * this bean.
     */
    public void setPurchaseUnionBean(PurchaseUnionBean purchaseUnionBean) {
        this.purchaseUnionBean = purchaseUnionBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves allPurchaseList empty and channelAdapter null. onResume then logs
        // an error, and initView gives the RecyclerView a null adapter.
        if (purchaseUnionBean == null) {
            LogUtil.d("purchaseUnionBean is null");
            return;
        }
        List<ChannelMenusResult.ChannelBean> channelBeanList = purchaseUnionBean.getChannelBeanList();
        // Each server channel becomes exactly one display row, so row positions follow the server
        // order.
        for (ChannelMenusResult.ChannelBean channelBean : channelBeanList) {
            ChannelItemBean channelItemBean = new ChannelItemBean();
            channelItemBean.setName(channelBean.getMenuName());
            channelItemBean.setIcon(channelBean.getChannelIcon());
            channelItemBean.setContent(channelBean.getContent());
            channelItemBean.setCurrencyInChannel(channelBean.getCurLab());
            channelItemBean.setCorner(channelBean.getCornerIcon());
            channelItemBean.setTopChannel(channelBean.getMainTitle());
            channelItemBean.setSecondChannel(channelBean.getSubTitle());
            channelItemBean.setNative(channelBean.isNat());
            channelItemBean.setPointCard(channelBean.isPcd());
            channelItemBean.setPcdLab(channelBean.getPcdLab());
            channelItemBean.setJumpExtBrowser(channelBean.isJumpExtBrow());

            // Every coupon becomes a corner icon, and a row with no coupons still gets an empty
            // list rather than null. Any coupon of type 1 marks the whole row as a rebate row,
            // which later sends showRebate=1.
            List<ChannelMenusResult.CouponBean> couponBeans = channelBean.getCoupList();
            ArrayList<ChannelItemBean.CornerIconBean> cornerIconBeans = new ArrayList<>();
            if (couponBeans != null && !couponBeans.isEmpty()) {
                for (ChannelMenusResult.CouponBean couponBean : couponBeans) {
                    ChannelItemBean.CornerIconBean cornerIconBean = new ChannelItemBean.CornerIconBean();
                    cornerIconBean.setIcon(couponBean.getIcon());
                    cornerIconBean.setTitle(couponBean.getTitle());
                    cornerIconBean.setType(couponBean.getType());
                    cornerIconBeans.add(cornerIconBean);
                    if (couponBean.getType() == 1) {
                        channelItemBean.setRebate(true);
                    }
                }
            }
            channelItemBean.setCornerIconList(cornerIconBeans);
            allPurchaseList.add(channelItemBean);
        }
        // The callback's position indexes purchaseShowList, the rows currently shown, not
        // allPurchaseList.
        channelAdapter = new PurchaseChannelAdapter(getActivity(), purchaseShowList, new PurchaseChannelAdapter.ItemClickCallback() {
            @Override
            public void onClick(int position) {
                ChannelItemBean itemBean = purchaseShowList.get(position);
                // For a native channel the activity is finished first. The callback then receives
                // the row's top-channel title as the chosen channel.
                if (itemBean.isNative()) {
                    // 应该可以直接下一步
                    PurchaseNextCallback nextCallback = purchaseUnionBean.getPurchaseNextCallback();
                    // 需要先关闭自己这个页面
                    finishActivity();
                    if (nextCallback != null) {
                        nextCallback.onNext(itemBean.getTopChannel());
                    }
                } else {
                    // 第三方支付 拼接url
                    UserRoleBean userRoleBean = purchaseUnionBean.getUserRoleBean();
                    ChannelMenusResult.ItemInfoBean itemInfoBean = purchaseUnionBean.getItemInfo();
                    // Raw HashMap with mixed value types. StringUtil.map2String turns it into the
                    // query string placed after "login-redirect.html?".
                    HashMap param = new HashMap<>();
                    param.put("productId", purchaseUnionBean.getProductId());  //        商品id
                    param.put("remark", purchaseUnionBean.getRemark());      //        备注
                    param.put("zfTitle", itemBean.getTopChannel());          //        支付方式标题
                    param.put("subTitle", itemBean.getSecondChannel());      //        支付方式副标题
                    param.put("curInChannel", itemBean.getCurrencyInChannel());      //        支付渠道使用货币
                    param.put("amInCP", purchaseUnionBean.getPayMoney());          //        cp商品货币面值
                    param.put("curInCP", purchaseUnionBean.getPayCurrency());      //        cp商品使用货币
                    param.put("deviceSource", "android");
                    param.put("source", "SDK");      //        来源：SDK
                    param.put("isPcd", itemBean.isPointCard() ? "1" : "0"); // 0否1是
                    param.put("pcdLab", itemBean.getPcdLab());      // 点卡计价单位

                    // productName and productDesc are sent only when item info exists; otherwise
                    // those keys are absent.
                    if (itemInfoBean != null) {
                        param.put("productName", itemInfoBean.getProductName());  // 商品名称
                        param.put("productDesc", itemInfoBean.getProductDesc());  // 商品描述
                    }
                    param.put("showRebate", itemBean.isRebate() ? "1" : "0");    //    是否展示返利活动; 1=是; 0=否
                    param.put("rebateContent", itemBean.getContent());   //    返利信息

                    param.put("advertiser", ConfigUtil.getAdvertiser(mContext));
                    // The login fields (user id, sign, timestamp) and role details come from the
                    // bean's UserRoleBean, which is read here without a null check, so the bean
                    // must carry one.
                    param.put("userId", userRoleBean.getUserId());
                    param.put("sign", userRoleBean.getLoginSign());
                    param.put("timestamp", userRoleBean.getLoginTime());
                    param.put("roleId", userRoleBean.getRoleId());
                    param.put("roleName", userRoleBean.getRoleName());
                    param.put("roleLevel", userRoleBean.getRoleLevel());
                    param.put("serverCode", userRoleBean.getServerCode());
                    param.put("serverName", userRoleBean.getServerName());
                    param.put("gameCode", ConfigUtil.getGameCode(mContext));
                    param.put("language", ConfigUtil.getSdkLanguage(mContext));
                    param.put("packageVersion", PackageUtil.getVersionCode(mContext));
                    param.put("packageName", PackageUtil.getPackageName(mContext));
                    param.put("gameName", PackageUtil.getLabel(mContext));
                    param.put("eid", DeviceUtil.getUUID(mContext));
                    param.put("advertisingId", DeviceUtil.getADID());
                    param.put("adjAdId", EventTrack.getTrackId(mContext));
                    param.put("deviceType", DeviceUtil.getDeviceType());
                    param.put("systemVersion", DeviceUtil.getOsVersion());
                    param.put("featureVersion", "1"); //默认传1
                    param.put("redirectUrl", "/recharge/gameRecharge/chooseGoods?source=SDK");
                    // The domain value is used directly as a prefix, so it must end with "/" for
                    // "login-redirect.html" to join as a path segment.
                    String url = DomainHelper.getDomain(mContext, "efunPlatformWebPreferredUrl") + "login-redirect.html?" + StringUtil.map2String(param);
                    LogUtil.d("item url: " + url);
                    // In the external path, close() runs right after Custom Tabs is launched. It
                    // finishes this activity and calls the purchase callback's onFail while the
                    // page is still open in the browser.
                    if (itemBean.isJumpExtBrowser()) {
                        // 使用外部拉起
                        Context context = getContext();
                        if (context != null) {
                            // A Custom Tabs intent whose URL bar hides as the page scrolls.
                            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                                    .setUrlBarHidingEnabled(true)
                                    .build();
                            intent.launchUrl(context, Uri.parse(url));
                            close();
                        }
                    } else {
                        // 使用内部webview
                        WebViewFragment webViewFragment = new WebViewFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("url", url);
                        arguments.putBoolean("needCloseButton", true);
                        webViewFragment.setArguments(arguments);
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            PurchaseUnionActivity unionActivity = (PurchaseUnionActivity) activity;
                            unionActivity.addFragment(webViewFragment, "WebViewFragment");
                        }
                    }

                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 创建前，设置不允许截屏录屏
        Activity activity = getActivity();
        if (activity != null) {
            // The flag is cleared again in onDestroyView, so it covers exactly the lifetime of
            // this view.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        return initView(mContext);
    }

    // 生成view的代码
    private View initView(@NonNull Context context) {
        // panelRoot fills the fragment and holds two children: centerRoot, a card centered in it,
        // and the points panel beside that card. Every size goes through getFp, so the layout
        // scales with the screen's shorter side.
        RelativeLayout panelRoot = new RelativeLayout(context);
        RelativeLayout centerRoot = new RelativeLayout(context);
        // IDs are generated because siblings are placed relative to them with BELOW and LEFT_OF
        // rules.
        centerRoot.setId(View.generateViewId());
        centerRoot.setBackgroundResource(R.drawable.e_tw_purchase_bg);
        ImageView brandImg = new ImageView(context);
        brandImg.setId(View.generateViewId());
        brandImg.setImageResource(R.drawable.e_tw_purchase_logo);
        RelativeLayout.LayoutParams brandLp = new RelativeLayout.LayoutParams(getFp(400), getFp(119));
        brandLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        brandLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        brandLp.topMargin = getFp(22);
        brandLp.leftMargin = getFp(22);
        centerRoot.addView(brandImg, brandLp);

        ZoomImageView closeBtn = new ZoomImageView(context);
        closeBtn.setImageResource(R.drawable.e_tw_purchase_close_btn);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(getFp(301), getFp(103));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.topMargin = getFp(29);
        closeLp.rightMargin = getFp(36);
        centerRoot.addView(closeBtn, closeLp);

        ImageView titleImg = new ImageView(context);
        titleImg.setId(View.generateViewId());
        titleImg.setImageResource(R.drawable.e_tw_purchase_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(getFp(540), getFp(72));
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.addRule(RelativeLayout.BELOW, brandImg.getId());
        titleLp.topMargin = getFp(10);
        centerRoot.addView(titleImg, titleLp);

        // The ContextThemeWrapper applies the scrollbar style, because a view reads its scrollbar
        // attributes from its context's theme when it is constructed.
        RecyclerView channelListView = new RecyclerView(new ContextThemeWrapper(context, R.style.e_tw_purchase_scrollbar_style));
        channelListView.setId(View.generateViewId());
        channelListView.setLayoutManager(new LinearLayoutManager(context));
        channelListView.setAdapter(channelAdapter);

        // isLoadMore is true here only when the view is rebuilt after "load more" was pressed. In
        // that case the list takes the taller 692 slot and no button is added.
        if (isLoadMore) {
            // 全加载，recyclerview高度为 692
            RelativeLayout.LayoutParams channelListLp = new RelativeLayout.LayoutParams(getFp(882), getFp(692));
            channelListLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            channelListLp.addRule(RelativeLayout.BELOW, titleImg.getId());
            channelListLp.topMargin = getFp(15);
            centerRoot.addView(channelListView, channelListLp);
        } else {
            // 仅显示3个，且显示加载更多按钮
            RelativeLayout.LayoutParams channelListLp = new RelativeLayout.LayoutParams(getFp(882), getFp(605));
            channelListLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            channelListLp.addRule(RelativeLayout.BELOW, titleImg.getId());
            channelListLp.topMargin = getFp(15);
            centerRoot.addView(channelListView, channelListLp);

            ZoomImageView loadMoreBtn = new ZoomImageView(context);
            loadMoreBtn.setImageResource(R.drawable.e_tw_purchase_load_more_btn);
            RelativeLayout.LayoutParams loadMoreLp = new RelativeLayout.LayoutParams(getFp(506), getFp(103));
            loadMoreLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadMoreLp.addRule(RelativeLayout.BELOW, channelListView.getId());
            loadMoreLp.topMargin = getFp(14);
            centerRoot.addView(loadMoreBtn, loadMoreLp);
            // The click switches to the full list in place. It sets the flag so later onResume
            // calls and rebuilt views keep the full list, hides the button, grows the existing
            // layout params to 882x692, and refills purchaseShowList.
            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoadMore = true;
                    loadMoreBtn.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams recycleLp = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
                    recycleLp.height = getFp(692);
                    recycleLp.width = getFp(882);
                    loadMore();
                }
            });
        }

        // 中心布局 988*988
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(getFp(988), getFp(988));
        centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        panelRoot.addView(centerRoot, centerLp);

        // 点数
        pointsRl = new RelativeLayout(context);
        pointsRl.setId(View.generateViewId());
        pointsRl.setVisibility(View.GONE);
        pointsImg = new ImageView(context);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pointsRl.addView(pointsImg, imgLp);

        pointsTxt = new TextView(context);
        pointsTxt.setText("剩餘積分:000000");
        pointsTxt.setTextColor(Color.WHITE);
        pointsTxt.setSingleLine();
        pointsTxt.setGravity(Gravity.CENTER);

        // Orientation is judged from pixel width against height. Narrower than tall counts as
        // portrait; a square screen takes the landscape branch.
        if (PurchaseUiHelper.getInstance(getActivity()).getPxWidth() < PurchaseUiHelper.getInstance(getActivity()).getPxHeight()) {
            pointsImg.setImageResource(R.drawable.e_tw_purchase_points_bg_p);
            // In portrait the panel is 987x368 design pixels below the card, with its text box at
            // 52,282. Sizes go through getPortraitFp, so everything shrinks when the room under
            // the card is short.
            pointsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPortraitFp(32));

            RelativeLayout.LayoutParams txtLp = new RelativeLayout.LayoutParams(getPortraitFp(460), getPortraitFp(83));
            txtLp.leftMargin = getPortraitFp(52);
            txtLp.topMargin = getPortraitFp(282);
            pointsRl.addView(pointsTxt, txtLp);


            RelativeLayout.LayoutParams pointsLp = new RelativeLayout.LayoutParams(getPortraitFp(987), getPortraitFp(368));
            pointsLp.addRule(RelativeLayout.BELOW, centerRoot.getId());
            // For a rule like CENTER_HORIZONTAL that takes no anchor, any non-zero second argument
            // counts as true. Passing the id therefore just centers the panel horizontally in
            // panelRoot.
            pointsLp.addRule(RelativeLayout.CENTER_HORIZONTAL, centerRoot.getId());
            panelRoot.addView(pointsRl, pointsLp);
        } else {
            // In landscape the panel is 314x987 to the left of the card, with its text at 30,794.
            // It is scaled by getLandscapeFp against the room beside the card.
            pointsImg.setImageResource(R.drawable.e_tw_purchase_points_bg_l);
            pointsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLandscapeFp(28));

            RelativeLayout.LayoutParams txtLp = new RelativeLayout.LayoutParams(getLandscapeFp(254), getLandscapeFp(48));
            txtLp.leftMargin = getLandscapeFp(30);
            txtLp.topMargin = getLandscapeFp(794);
            pointsRl.addView(pointsTxt, txtLp);


            RelativeLayout.LayoutParams pointsLp = new RelativeLayout.LayoutParams(getLandscapeFp(314), getLandscapeFp(987));
            pointsLp.addRule(RelativeLayout.LEFT_OF, centerRoot.getId());
            // As in portrait, the non-zero id acts as true, so the panel is centered vertically in
            // panelRoot.
            pointsLp.addRule(RelativeLayout.CENTER_VERTICAL, centerRoot.getId());
            panelRoot.addView(pointsRl, pointsLp);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        return panelRoot;
    }

    private void initPointsView(@NonNull Context context) {
        // This runs from every onResume, so the panel is refreshed each time the picker is opened
        // or returned to.
        if (purchaseUnionBean == null) {
            LogUtil.d("purchaseUnionBean is null");
            return;
        }
        UserRoleBean userRoleBean = purchaseUnionBean.getUserRoleBean();
        PurchaseHelper.getPointsInfo(context, userRoleBean.getUserId(), userRoleBean.getLoginSign(), userRoleBean.getLoginTime(), userRoleBean.getRoleId(), userRoleBean.getServerCode(), userRoleBean.getRoleLevel(), new PurchaseHelper.PointsCallback() {
            @Override
            public void onSuccess(PointsResult result) {
                // Only the code "1000" is handled as success. Any other code goes to onFailed with
                // the server message, which only logs it and leaves the panel as it was.
                if ("1000".equals(result.getCode())) {
                    PointsResult.Data data = result.getData();
                    // Null data returns without touching the panel, so the panel keeps whatever
                    // visibility it had after the previous refresh.
                    if (data == null) {
                        LogUtil.d("getPointsInfo data is null");
                        return;
                    }
                    if (!data.isOpen()) {
                        // 点数关闭
                        pointsRl.setVisibility(View.GONE);
                        LogUtil.d("getPointsInfo data is not open");
                        return;
                    }
                    // 点数开启
                    long integral = data.getIntegral();
                    pointsTxt.setText("剩餘積分:" + integral);
                    PointsResult.Config config = data.getConfig();
                    if (config != null) {
                        String normalImg = config.getNormalImg();      // 普通图标
                        String redDotImg = config.getRedDotImg();      // 红点图标
                        // When a reward can be claimed, the red-dot image is used; otherwise the
                        // normal one is. An empty URL leaves the bundled background set in
                        // initView.
                        String imgUrl = data.isHadRedPointRewardCanGet() ? redDotImg : normalImg;
                        // The check keeps Glide from loading into a destroyed activity. It reads
                        // mContext, the context attached in onAttach.
                        if (isActivityAlive(context) && !TextUtils.isEmpty(imgUrl)) {
                            GlideUtil.loadUrl(context, imgUrl, pointsImg);
                        }
                        String baseUrl = config.getEntryLink();
                        // The listener is replaced on each refresh and captures the entry link
                        // from this response. If config is null, no listener is set and the panel
                        // still shows, with only the points text.
                        pointsRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 使用内置webview打开
                                openPointsWeb(baseUrl);
                            }
                        });
                    }
                    pointsRl.setVisibility(View.VISIBLE);
                } else {
                    this.onFailed(result.getMessage());
                }

            }

            @Override
            public void onFailed(String msg) {
                LogUtil.d("getPointsInfo failed:" + msg);
            }
        });
    }

    /**
     * Returns false for any context that is not an Activity, which also skips the image load.
     */
    private boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }
        return false;
    }

    /**
     * Builds the points page URL from the entry link plus the player's login and role fields. It
     * then opens the URL in a PointsWebViewFragment with a close button, added through the host
     * PurchaseUnionActivity.
     */
    private void openPointsWeb(String baseUrl) {
        UserRoleBean userRoleBean = purchaseUnionBean.getUserRoleBean();
        HashMap param = new HashMap<>();
        param.put("userId", userRoleBean.getUserId());
        param.put("sign", userRoleBean.getLoginSign());
        param.put("timestamp", userRoleBean.getLoginTime());
        param.put("roleId", userRoleBean.getRoleId());
        param.put("roleName", userRoleBean.getRoleName());
        param.put("roleLevel", userRoleBean.getRoleLevel());
        param.put("serverCode", userRoleBean.getServerCode());
        param.put("serverName", userRoleBean.getServerName());
        param.put("gameCode", ConfigUtil.getGameCode(mContext));
        param.put("language", ConfigUtil.getSdkLanguage(mContext));
        // The parameters are joined with "&", so the result is a well-formed query only when the
        // entry link already has one. For example, "L?a=1" becomes "L?a=1&userId=...".
        String url = baseUrl + "&" + StringUtil.map2String(param);
        PointsWebViewFragment webViewFragment = new PointsWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putBoolean("needCloseButton", true);
        webViewFragment.setArguments(arguments);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PurchaseUnionActivity unionActivity = (PurchaseUnionActivity) activity;
            unionActivity.addFragment(webViewFragment, "WebViewFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After "load more" the full list is restored. Otherwise the list is reset to at most the
        // first three rows: five channels show rows 0 to 2, and two channels show both.
        if (isLoadMore) {
            loadMore();
        } else {
            purchaseShowList.clear();
            int size = Math.min(allPurchaseList.size(), 3);
            for (int i = 0; i < size; i++) {
                purchaseShowList.add(allPurchaseList.get(i));
            }
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            } else {
                LogUtil.e("channelAdapter is null");
            }
        }
        // 打开或回来都需要刷新显示点数
        initPointsView(mContext);
    }

    /**
     * Replaces the shown rows with every row in allPurchaseList and refreshes the adapter. If
     * onCreate returned early, the list is empty and only the error is logged.
     */
    private void loadMore() {
        purchaseShowList.clear();
        purchaseShowList.addAll(allPurchaseList);
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        } else {
            LogUtil.e("channelAdapter is null");
        }
    }

    // 设计图的px，这里获取系统屏幕较短边计算，其中，原设计图是1080宽
    private int getFp(int px) {
        // The scale is the shorter screen side divided by 1080, truncated toward zero. For
        // example, a 720x1600 screen gives about 0.667, so getFp(988) is 658, while a 1080-wide
        // screen returns px unchanged.
        double val = Math.min(PurchaseUiHelper.getInstance(getActivity()).getPxWidth(),
                PurchaseUiHelper.getInstance(getActivity()).getPxHeight()) / 1080.0 * px;
        return (int) val;
    }

    // 点数面板用到的返回方法
    private int getPortraitFp(int px) {
        // The portrait factor is the room left below the centered card, (height - getFp(988)) / 2,
        // capped at getFp(368) and then divided by it. It is 1 when the panel fits and smaller
        // otherwise. On 1080x1400 the room is (1400-988)/2 = 206, the factor is 206/368 ≈ 0.56,
        // and getPortraitFp(32) gives 17.
        double factor = Math.min((PurchaseUiHelper.getInstance(getActivity()).getPxHeight() - getFp(988)) / 2.0, getFp(368)) / getFp(368);
        double val = getFp(px) * factor;
        return (int) val;
    }

    // 点数面板用到的返回方法
    private int getLandscapeFp(int px) {
        // Landscape applies the same rule to width against the 314-wide panel. On 2340x1080 the
        // room is (2340-988)/2 = 676, capped at 314, so the factor is 1. On 1500x1080 the room is
        // 256, giving a factor of 256/314 ≈ 0.82.
        double factor = Math.min((PurchaseUiHelper.getInstance(getActivity()).getPxWidth() - getFp(988)) / 2.0, getFp(314)) / getFp(314);
        double val = getFp(px) * factor;
        return (int) val;
    }

    @Override
    public void onBackPressed() {
        // Back here finishes the whole activity and reports onFail to the purchase callback. In
        // the web fragments, back only pops the back stack.
        super.onBackPressed();
        // 关闭页面事件
        close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Clears the FLAG_SECURE set in onCreateView, so the host window can be captured again
            // once this view is gone.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Used by the close button, the back key and the external-browser path. It finishes the host
     * activity, then calls onFail when both the bean and its callback exist. The native-channel
     * path calls onNext instead.
     */
    private void close() {
        finishActivity();
        if (purchaseUnionBean != null) {
            PurchaseNextCallback nextCallback = purchaseUnionBean.getPurchaseNextCallback();
            if (nextCallback != null) {
                nextCallback.onFail();
            }
        }
    }

    /**
     * The null check is needed because getActivity() returns null once the fragment is detached.
     */
    private void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
