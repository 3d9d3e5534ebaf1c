package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.apm.ApmBean;
import com.dalvevo.common.share.DiscordShareApi;
import com.dalvevo.common.share.InstagramShareApi;
import com.dalvevo.common.share.IntentShare;
import com.dalvevo.common.share.LineShareApi;
import com.dalvevo.common.track.AdjustTrack;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.util.LogUtil;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunBaseEntity;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

/**
 * The game's entry point to the SDK. Each call is handed to the SDK code that does the work and its
 * result is turned into the Efun callback the game passed in.
 */
public class EfunSDK {
    private static final String TAG = "EfunSDK";
    /** APM table of the game's own performance points. */
    private static final String APM_TABLE_PERFORM = "t_perform_manual";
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
    }

    public void efunApplicationOnCreate(Application application) {
        LogUtil.i(TAG, "efunApplicationOnCreate: Called!");
    }

    public void initial(Activity activity) {
        LogUtil.i(TAG, "initial: Called!");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate: Called!");
    }

    public void onRestart(Activity activity) {
        LogUtil.i(TAG, "onRestart: Called!");
    }

    public void onStart(Activity activity) {
        LogUtil.i(TAG, "onStart: Called!");
    }

    public void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
    }

    public void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: Called!");
    }

    public void onStop(Activity activity) {
        LogUtil.i(TAG, "onStop: Called!");
    }

    public void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: Called!");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.i(TAG, "onNewIntent: Called!");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called!");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult: Called!");
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        LogUtil.i(TAG, "efunLogin: Called!");
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        LogUtil.i(TAG, "efunLogout: Called!");
    }

    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        LogUtil.i(TAG, "efunSecurityPassBackSDK: Called!");
    }

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        LogUtil.i(TAG, "efunShowPlatform: Called!");
    }

    public void efunDestoryPlatform(Activity activity) {
        LogUtil.i(TAG, "efunDestoryPlatform: Called!");
    }

    public void efunPay(Activity activity, EfunPayEntity entity) {
        LogUtil.i(TAG, "efunPay: Called!");
    }

    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {
        LogUtil.i(TAG, "efunPayProductsInfoWithIDs: Called!");
    }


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
        AdjustTrack.event(activity, "createRole", toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName()));
    }

    /**
     * Reports the role to attribution.
     */
    public void efunRoleLogin(final Activity activity, EfunRoleEntity entity) {
        LogUtil.i(TAG, "efunRoleLogin: Called!");
        AdjustTrack.event(activity, "roleLogin", toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName()));
    }

    public void efunBind(Activity activity, EfunBindEntity entity) {
        LogUtil.i(TAG, "efunBind: Called!");
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        LogUtil.i(TAG, "efunTrackEvent: " + entity.getEventName());
        Bundle bundle = toBundle(entity, entity.getRoleName(), entity.getRoleLevel(), entity.getServerName());
        if (entity.getExtraData() != null) {
            bundle.putAll(entity.getExtraData());
        }
        AdjustTrack.event(activity, entity.getEventName(), bundle);
    }

    public void efunPerformanceAnalysis(Context context, String eventName) {
        LogUtil.i(TAG, "efunPerformanceAnalysis: " + eventName);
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
        String text = entity.getTitle() == null ? entity.getContent() : entity.getTitle() + "\n" + entity.getContent();
        switch (entity.getPlatform()) {
            case EfunShareEntity.FACEBOOK:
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
