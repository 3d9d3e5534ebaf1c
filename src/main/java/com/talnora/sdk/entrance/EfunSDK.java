/*
 * Facade the game calls for each SDK feature. Lifecycle calls go to BaseTemplate, and login,
 * logout, pay and the platform go to TwEntrance. Product queries go to PayManager, tracking to
 * AdjustTrack and ApmApi, binding to the region bind helpers, and sharing to the per-platform
 * share APIs. Most methods copy the game's Efun entity into the SDK's own bean. Several add the
 * login sign and timestamp stored by AccountTemplate. Results are then turned back into the Efun
 * callback the game supplied.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.apm.ApmBean;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.feature.web.GiftRecommendDialog;
import com.dalvevo.common.feature.web.RecommendDialog;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.share.DiscordShareApi;
import com.dalvevo.common.share.InstagramShareApi;
import com.dalvevo.common.share.IntentShare;
import com.dalvevo.common.share.LineShareApi;
import com.dalvevo.common.track.AdjustTrack;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.base.BaseTemplate;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pay.PayManager;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunBaseEntity;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunProductInfoEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.helper.AeBindHelper;
import com.talnora.sdk.entrance.helper.JpBindHelper;
import com.talnora.sdk.entrance.helper.PhoneBindHelper;
import com.talnora.sdk.entrance.helper.TwBindHelper;
import com.talnora.service.login.entity.LoginResultEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's entry point to the SDK. Each call is handed to the SDK code that does the work and its
 * result is turned into the Efun callback the game passed in.
 */
public class EfunSDK {
    private static final String TAG = "EfunSDK";
    /** APM table of the game's own performance points. */
    private static final String APM_TABLE_PERFORM = "t_perform_manual";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EfunSDK mInstance;

    private EfunSDK() {}

    public static EfunSDK getInstance() {
        if (mInstance == null) {
            mInstance = new EfunSDK();
        }
        return mInstance;
    }

    public void attachBaseContext(Context context) {
        LogUtil.i(TAG, "attachBaseContext: Called!");
        // Passes the context to BaseTemplate. efunApplicationOnCreate later hands over the
        // Application itself.
        BaseTemplate.getInstance().attachApplication(context);
    }

    public void efunApplicationOnCreate(Application application) {
        LogUtil.i(TAG, "efunApplicationOnCreate: Called!");
        BaseTemplate.getInstance().onApplicationCreate(application);
    }

    /**
     * Readies login, pay and the platform for the game activity.
     */
    public void initial(Activity activity) {
        LogUtil.i(TAG, "initial: Called!");
        // Login is set up first, then pay, then the platform, in this order.
        TwEntrance.init(activity);
        TwEntrance.initPay(activity);
        TwEntrance.initPlatform(activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        BaseTemplate.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onRestart(Activity activity) {
        BaseTemplate.getInstance().onRestart(activity);
    }

    public void onStart(Activity activity) {
        BaseTemplate.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        BaseTemplate.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        BaseTemplate.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        BaseTemplate.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        BaseTemplate.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        BaseTemplate.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BaseTemplate.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the request data is forwarded; the activity is not passed on.
        BaseTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void efunLogin(Activity activity, final EfunLoginEntity entity) {
        LogUtil.i(TAG, "efunLogin: Called!");
        TwEntrance.login(activity, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                // Copies code, session token, third-platform id and login type from the SDK result
                // into the game's login result.
                entity.getOnLoginCallback().onSuccess(new LoginResultEntity(result.getCode(),
                        result.getSessionToken(), result.getThirdPlateId(), result.getLoginType()));
            }

            @Override
            public void onCancel() {
                // A cancelled login reaches the game as onBackPressed.
                entity.getOnLoginCallback().onBackPressed();
            }
        });
    }

    public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
        LogUtil.i(TAG, "efunLogout: Called!");
        // The game's listener runs once TwEntrance reports the logout done.
        TwEntrance.logout(activity, () -> entity.getLogoutListener().afterLogout());
    }

    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        LogUtil.i(TAG, "efunSecurityPassBackSDK: Called!");
        // The game's login authentication values go to the SDK unchanged, field by field.
        TwEntrance.loginAuth(activity, new LoginAuthBean(entity.getUserId(), entity.getTimestamp(),
                entity.getExpired(), entity.getSign(), entity.getAccessToken(), entity.getEvent()));
    }

    /**
     * Shows the floating button for the role, signed with the login the game passed back.
     */
    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        LogUtil.i(TAG, "efunShowPlatform: Called!");
        PlatformEntity bean = new PlatformEntity();
        bean.setUid(entity.getUserId());
        bean.setServerCode(entity.getServerCode());
        bean.setRoleId(entity.getRoleId());
        bean.setRoleName(entity.getRoleName());
        bean.setEfunLevel(entity.getRoleLevel());
        // The game code comes from the packaged config, not from the game's entity.
        bean.setGameCode(ConfigUtil.getGameCode(activity));
        EsdkLoginAuthEntity info = AccountTemplate.getInstance().getLoginInfo(activity);
        // Without a stored login, sign and timestamp stay unset on the platform entity.
        if (info != null) {
            bean.setSign(info.getSign());
            bean.setTimestamp(info.getTimestamp());
        }
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(activity);
        if (loginResult != null) {
            bean.setLoginType(loginResult.getLoginType());
        }
        // The entity carries role, server and login data the platform pages use.
        TwEntrance.startPlatform(activity, bean);
    }

    public void efunDestroyPlatform(Activity activity) {
        LogUtil.i(TAG, "efunDestroyPlatform: Called!");
        TwEntrance.destroyPlatform(activity);
    }

    /**
     * Opens the pay screen for the product; the result comes back with the product id in the
     * bundle, and the reason under "message" on failure.
     */
    public void efunPay(Activity activity, final EfunPayEntity entity) {
        LogUtil.i(TAG, "efunPay: Called!");
        PayEntity bean = new PayEntity();
        bean.setUserId(entity.getUserId());
        bean.setServerCode(entity.getServerCode());
        bean.setRoleId(entity.getRoleId());
        bean.setRoleName(entity.getRoleName());
        bean.setRoleLevel(entity.getRoleLevel());
        bean.setRemark(entity.getRemark());
        bean.setProductId(entity.getProductId());
        bean.setPayMoney(entity.getPayMoney());
        bean.setCurrency(entity.getCurrency());
        bean.setProductName(entity.getProductName());
        bean.setProductDesc(entity.getProductDescription());
        // The stored login sign and timestamp go with the order when a login exists; otherwise
        // those fields stay unset.
        EsdkLoginAuthEntity info = AccountTemplate.getInstance().getLoginInfo(activity);
        if (info != null) {
            bean.setLoginSign(info.getSign());
            bean.setLoginTimestamp(info.getTimestamp());
        }
        // One bundle is shared by both outcomes. It is built before the pay call so it already
        // holds the product id. Failure adds "message", so a failure reason "cancel" gives
        // {productId, message="cancel"}.
        final Bundle bundle = new Bundle();
        bundle.putString("productId", entity.getProductId());
        TwEntrance.pay(activity, bean, new PayCallBack() {
            @Override
            public void onSuccess() {
                entity.getEfunPayCallBack().onPaySuccess(bundle);
            }

            @Override
            public void onFail(String message) {
                bundle.putString("message", message);
                entity.getEfunPayCallBack().onPayFailure(bundle);
            }
        });
    }

    /**
     * The store's price and currency of the products it has, by product id.
     */
    public void efunPayProductsInfoWithIDs(Activity activity, final EfunQueryProductDetailEntity entity) {
        LogUtil.i(TAG, "efunPayProductsInfoWithIDs: Called!");
        PayManager.queryProductDetails(activity, entity.getProductIds(), new BillingClient.ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(int responseCode, List<BillingClient.ProductDetails> list) {
                // Any non-OK code fails the whole query with the raw code in the text, for example
                // "billing response 3". No partial map is returned.
                if (responseCode != BillingClient.OK) {
                    entity.getCallback().failed("billing response " + responseCode);
                    return;
                }
                Map<String, EfunProductInfoEntity> map = new HashMap<>();
                // Products the store did not return are simply absent from the map. A repeated
                // product id keeps the last entry.
                for (BillingClient.ProductDetails details : list) {
                    map.put(details.getProductId(), new EfunProductInfoEntity(details.getProductId(),
                            details.getProductType(), details.getFormattedPrice(), details.getPriceCurrencyCode()));
                }
                entity.getCallback().success(map);
            }
        });
    }

    /**
     * The role as the SDK's pages take it, signed with the login the game passed back.
     */
    private UserRoleBean toUserRole(Context context, EfunRoleEntity entity) {
        // Copies role and server fields, then adds the stored login sign, time and login type when
        // a login exists.
        UserRoleBean bean = new UserRoleBean();
        bean.setUserId(entity.getUserId());
        bean.setServerCode(entity.getServerCode());
        bean.setServerName(entity.getServerName());
        bean.setRoleId(entity.getRoleId());
        bean.setRoleName(entity.getRoleName());
        bean.setRoleLevel(entity.getRoleLevel());
        bean.setVipLevel(entity.getVipLevel());
        EsdkLoginAuthEntity info = AccountTemplate.getInstance().getLoginInfo(context);
        if (info != null) {
            bean.setLoginSign(info.getSign());
            bean.setLoginTime(info.getTimestamp());
        }
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(context);
        if (loginResult != null) {
            bean.setLoginType(loginResult.getLoginType());
        }
        return bean;
    }

    /**
     * User, role and server codes come from the shared base entity. The other three values are
     * passed in by the caller, and every value is stored as a string.
     */
    private Bundle toBundle(EfunBaseEntity entity, String roleName, String roleLevel, String serverName) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", entity.getUserId());
        bundle.putString("roleId", entity.getRoleId());
        bundle.putString("roleName", roleName);
        bundle.putString("roleLevel", roleLevel);
        bundle.putString("serverCode", entity.getServerCode());
        bundle.putString("serverName", serverName);
        return bundle;
    }

    /**
     * Reports the new role to attribution.
     */
    public void efunRoleCreate(Activity activity, EfunRoleEntity entity) {
        LogUtil.i(TAG, "efunRoleCreate: Called!");
        // The "createRole" event carries the role's user, role and server fields.
        AdjustTrack.event(activity, "createRole", toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName()));
    }

    /**
     * Reports the role to attribution, then offers the role-login gift page and, after it, the
     * recommend page the role's level qualifies for.
     */
    public void efunRoleLogin(final Activity activity, EfunRoleEntity entity) {
        LogUtil.i(TAG, "efunRoleLogin: Called!");
        // Attribution is reported before any page is shown.
        AdjustTrack.event(activity, "roleLogin", toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName()));
        // Built once and shared by both dialogs, so both see the same role and login data.
        final UserRoleBean role = toUserRole(activity, entity);
        GiftRecommendDialog.show(activity, role, GiftRecommendDialog.ROLE_LOGIN, new WebCallback() {
            @Override
            public void onClose() {
                // The recommend page opens only after the gift page is closed, so the two never
                // show together.
                RecommendDialog.showByRole(activity, role, 0, new WebCallback() {
                    @Override
                    public void onClose() {
                        LogUtil.i(TAG, "efunRoleLogin: recommend closed");
                    }
                });
            }
        });
    }

    /**
     * Binding and bind checks, by binding type, through the region's bind helper.
     */
    public void efunBind(Activity activity, EfunBindEntity entity) {
        LogUtil.i(TAG, "efunBind: " + entity.getBindingType());
        EfunBindCallback callback = entity.getEfunBindCallback();
        EfunBindResultCallback resultCallback = entity.getEfunBindResultCallback();
        // Binding types not listed here do nothing, and no callback is called. Email types receive
        // only the result callback. Phone and account types receive both the legacy and the result
        // callback.
        switch (entity.getBindingType()) {
            case CHECK_EMAIL_BINDING_STATE:
                TwBindHelper.emailCheck(activity, resultCallback);
                break;
            case BIND_EMAIL:
                TwBindHelper.emailBind(activity, resultCallback);
                break;
            case BIND_EMAIL_WITH_CP_UI:
                TwBindHelper.emailBindWithVerifyCode(activity, entity.getEmail(), entity.getVerifyCode(), resultCallback);
                break;
            case GET_VERIFY_CODE_BY_EMAIL:
                TwBindHelper.sendEmailVerifyCode(activity, entity.getEmail(), resultCallback);
                break;
            case CHECK_PHONE_BINDING_STATE:
                PhoneBindHelper.phoneCheck(activity, callback, resultCallback);
                break;
            case BIND_PHONE:
                PhoneBindHelper.phoneBind(activity, callback, resultCallback);
                break;
            case BIND_PHONE_WITH_CP_UI:
                PhoneBindHelper.phoneBindWithVerificationCode(activity, entity.getPhone(), entity.getVerifyCode(), callback, resultCallback);
                break;
            case GET_VERIFY_CODE_BY_PHONE:
                PhoneBindHelper.sendVerificationCode(activity, entity.getPhone(), callback, resultCallback);
                break;
            case CHECK_ACCOUNT_BINDING_STATE:
            case CHECK_EFUN_BINDING_STATE:
                // AE region installs check through AeBindHelper; every other region uses
                // TwBindHelper.
                if (EsdkRegion.AE.contains(ConfigUtil.getRegion(activity))) {
                    AeBindHelper.checkMacHasBound(activity, callback, resultCallback);
                } else {
                    TwBindHelper.checkEfunBindState(activity, callback, resultCallback);
                }
                break;
            case BIND_ACCOUNT:
            case BIND_EFUN:
                // Both types go to AeBindHelper whatever the region.
                AeBindHelper.bindThirdPlatform(activity, callback, resultCallback);
                break;
            case BIND_THIRD_PLATFORM:
                JpBindHelper.bindThirdPlatform(activity, callback, resultCallback);
                break;
            case CHECK_THIRD_PLATFORM_BIND_STATE:
                JpBindHelper.checkHasBindThirdPlatform(activity, callback, resultCallback);
                break;
        }
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        LogUtil.i(TAG, "efunTrackEvent: " + entity.getEventName());
        // Builds the standard role fields first.
        Bundle bundle = toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName());
        if (entity.getExtraData() != null) {
            // Extra data is added after the standard fields, so an extra "roleLevel" replaces the
            // entity's own level.
            bundle.putAll(entity.getExtraData());
        }
        AdjustTrack.event(activity, entity.getEventName(), bundle);
    }

    public void efunPerformanceAnalysis(Context context, String eventName) {
        LogUtil.i(TAG, "efunPerformanceAnalysis: " + eventName);
        // Each call reports one named event to the APM performance table.
        ApmApi.reportApmData(context, new ApmBean(APM_TABLE_PERFORM, eventName));
    }

    /**
     * Hands the share to the platform's app (Facebook through its SDK) and reports the outcome:
     * success, or failure with "code" (a ThirdResultCode) in the bundle.
     */
    public void efunShare(Activity activity, EfunShareEntity entity) {
        LogUtil.i(TAG, "efunShare: " + entity.getPlatform());
        final EfunShareCallback shareCallback = entity.getShareCallback();
        IntentShare.Callback callback = new IntentShare.Callback() {
            @Override
            public void onResult(int code) {
                // Code 0 reports success and any other code reports failure, with the code in the
                // bundle. Without a game callback the result is dropped.
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                if (shareCallback == null) {
                    return;
                }
                if (code == 0) {
                    shareCallback.onShareSuccess(bundle);
                } else {
                    shareCallback.onShareFail(bundle);
                }
            }
        };
        // Example: title "Hi" and content "Go" give "Hi\nGo". A null title leaves just the
        // content.
        String text = entity.getTitle() == null ? entity.getContent() : entity.getTitle() + "\n" + entity.getContent();
        // A platform not matched here shares nothing and never calls the callback.
        switch (entity.getPlatform()) {
            case EfunShareEntity.FACEBOOK:
                // Only the images reach Facebook; the text is not passed.
                FacebookProxy.shareImages(activity, entity.getImages(), callback);
                break;
            case EfunShareEntity.LINE:
                LineShareApi.share(activity, entity.getImages(), text, callback);
                break;
            case EfunShareEntity.INSTAGRAM:
                InstagramShareApi.share(activity, entity.getImages(), text, callback);
                break;
            case EfunShareEntity.DISCORD:
                DiscordShareApi.share(activity, entity.getImages(), text, callback);
                break;
        }
    }
}
