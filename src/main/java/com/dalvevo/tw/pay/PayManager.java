/*
 * Runs a purchase in two stages. It fetches the product's payment channels from the server, hands
 * them to PurchaseUnionActivity as a sticky EventBus event, and starts that screen. The screen
 * reports back through a PurchaseNextCallback: each outcome removes the sticky event and ends in a
 * call on the caller's PayCallBack, and onNext switches to Google Play billing. One static
 * BillingClient, created lazily, serves both the billing flow and product lookups.
 */
package com.dalvevo.tw.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pay.PurchaseHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.third.billing.BillingManager;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * TW 支付: 取商品的支付渠道, 打开支付选择页; 原生渠道走 Google Play
 */
public class PayManager {

    private static final String TAG = "PayManager";

    /**
     * Built from the application context on the first init and kept in a static field, so it holds
     * on to no activity.
     */
    private static BillingClient mBillingClient;

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        if (mBillingClient == null) {
            mBillingClient = new BillingClient(activity.getApplicationContext());
        }
    }

    public static void pay(final Activity activity, final PayEntity entity, final PayCallBack callBack) {
        LogUtil.i(TAG, "pay: Called!");
        PurchaseHelper.getChannelMenus(activity, entity, new PurchaseHelper.ChannelMenusCallback() {
            @Override
            public void onSuccess(ChannelMenusResult result) {
                // Anything other than code "1000" with non-null data and a non-null channel list
                // fails with the server's message, and the channel screen is not opened.
                if (!"1000".equals(result.getCode()) || result.getData() == null
                        || result.getData().getChannelList() == null) {
                    callBack.onFail(result.getMessage());
                    return;
                }
                final PurchaseUnionBean bean = new PurchaseUnionBean();
                bean.setChannelBeanList(result.getData().getChannelList());
                bean.setItemInfo(result.getData().getItemInfo());
                bean.setProductId(entity.getProductId());
                bean.setPayMoney(entity.getPayMoney());
                bean.setPayCurrency(entity.getCurrency());
                bean.setRemark(entity.getRemark());
                bean.setUserRoleBean(toUserRole(entity));
                // Whichever channel the screen names, onNext only logs it and goes to Google Play
                // billing with the same entity and callback.
                bean.setPurchaseNextCallback(new PurchaseNextCallback() {
                    @Override
                    public void onNext(String channel) {
                        LogUtil.i(TAG, "onNext: " + channel);
                        // Each path removes the sticky event, so a later subscriber to this bean
                        // type does not receive the finished order.
                        EventBus.getDefault().removeStickyEvent(bean);
                        googlePay(activity, entity, callBack);
                    }

                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().removeStickyEvent(bean);
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        EventBus.getDefault().removeStickyEvent(bean);
                        callBack.onFail("pay failed or cancelled");
                    }
                });
                // Posted sticky before startActivity, so the new screen receives the bean when it
                // registers, even though it registers after the post.
                EventBus.getDefault().postSticky(bean);
                activity.startActivity(new Intent(activity, PurchaseUnionActivity.class));
            }

            @Override
            public void onFailed(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * Google Play 商品信息 (价格、币种), 只返回商店有的商品
     */
    public static void queryProductDetails(Activity activity, List<String> productIds,
            BillingClient.ProductDetailsResponseListener listener) {
        LogUtil.i(TAG, "queryProductDetails: Called!");
        // When billing is unavailable, the listener is answered at once with BILLING_UNAVAILABLE
        // and an empty list, and no query is made.
        if (!BillingManager.isAvailable(activity)) {
            listener.onProductDetailsResponse(BillingClient.BILLING_UNAVAILABLE, new ArrayList<BillingClient.ProductDetails>());
            return;
        }
        init(activity);
        mBillingClient.queryProductDetailsAsync(productIds, listener);
    }

    private static void googlePay(Activity activity, PayEntity entity, final PayCallBack callBack) {
        if (!BillingManager.isAvailable(activity)) {
            callBack.onFail("google play is not available");
            return;
        }
        init(activity);
        mBillingClient.launchBillingFlow(activity, entity.getProductId(), new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, String purchaseToken) {
                LogUtil.i(TAG, "onPurchasesUpdated: " + responseCode);
                // Only OK counts as success; any other code reaches onFail with the code in the
                // message, and the purchase token is not passed on.
                if (responseCode == BillingClient.OK) {
                    callBack.onSuccess();
                } else {
                    callBack.onFail("google pay response " + responseCode);
                }
            }
        });
    }

    /**
     * Copies the entity's login identity and its server and role fields into the user-role bean
     * that goes to the channel screen.
     */
    private static UserRoleBean toUserRole(PayEntity entity) {
        UserRoleBean role = new UserRoleBean();
        role.setUserId(entity.getUserId());
        role.setLoginSign(entity.getLoginSign());
        role.setLoginTime(entity.getLoginTimestamp());
        role.setServerCode(entity.getServerCode());
        role.setServerName(entity.getServerName());
        role.setRoleId(entity.getRoleId());
        role.setRoleName(entity.getRoleName());
        role.setRoleLevel(entity.getRoleLevel());
        return role;
    }
}
