/*
 * Routes the host app's application and activity lifecycle callbacks to a region-specific
 * delegate, and then to third-party proxies and SDK modules. One shared instance builds the
 * delegate lazily, chosen by the configured region, in whichever of attachApplication,
 * onApplicationCreate or onCreate runs first. Every other callback uses the delegate without a
 * null check, so one of those three must run before them. Apart from the connection bind at the
 * start of onApplicationCreate, each callback calls the delegate before the other modules. A
 * connection bound in onCreate is unbound in onDestroy.
 */
package com.dalvevo.template.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.efn.testapp.util.ConnectionUtil;
import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.bridge.JSBridgeModuleEventMonitor;
import com.dalvevo.common.manage.Initialize;
import com.dalvevo.common.push.EsdkPush;
import com.dalvevo.common.share.DiscordShareApi;
import com.dalvevo.common.share.InstagramShareApi;
import com.dalvevo.common.share.LineShareApi;
import com.dalvevo.common.share.MessengerShareApi;
import com.dalvevo.common.share.QQShareApi;
import com.dalvevo.common.share.TwitterShareApi;
import com.dalvevo.common.share.WhatsAppShareApi;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.base.factory.CnBaseFactory;
import com.dalvevo.template.base.factory.DefaultBaseFactory;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.feature.download.DownloadTemplate;
import com.dalvevo.template.pay.PayTemplate;
import com.dalvevo.template.pf.PlatformTemplate;
import com.dalvevo.template.test.EApm;
import com.dalvevo.third.AdjustProxy;
import com.dalvevo.third.AdmobProxy;
import com.dalvevo.third.AppsflyerProxy;
import com.dalvevo.third.BuglyProxy;
import com.dalvevo.third.DmmProxy;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.HonorProxy;
import com.dalvevo.third.KakaoProxy;
import com.dalvevo.third.LineProxy;
import com.dalvevo.third.NaverGameProxy;
import com.dalvevo.third.TiktokBusinessProxy;
import com.dalvevo.third.TwitterProxy;
import com.dalvevo.third.VkProxy;
import com.dalvevo.third.WechatProxy;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ImageUtil;
import com.dalvevo.util.LogUtil;

public class BaseTemplate implements ILifecycle {
    private String TAG = "BaseTemplate";
    private String TEST_TAG = "Template";
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static BaseTemplate mBaseTemplate;
    /**
     * Region-specific delegate; stays null until the first of attachApplication,
     * onApplicationCreate or onCreate builds it through create.
     */
    private ILifecycle mBase;

    private BaseTemplate() {}

    public static BaseTemplate getInstance() {
        if (mBaseTemplate == null) {
            mBaseTemplate = new BaseTemplate();
        }
        return mBaseTemplate;
    }

    /**
     * Returns CnBaseFactory only when the region is exactly "CN". Any other value gives
     * DefaultBaseFactory, including null, since "CN".equals(null) is false. If the region lookup
     * or the CN factory fails with NoClassDefFoundError or an Exception, the error is logged and
     * the default factory is returned instead.
     */
    private ILifecycleFactory create(Context context) {
        LogUtil.i(TAG, "create: Called!");
        try {
            if ("CN".equals(ConfigUtil.getRegion(context))) {
                return new CnBaseFactory();
            } else {
                return new DefaultBaseFactory();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        return new DefaultBaseFactory();
    }

    @Override
    public void attachApplication(Context application) {
        com.efn.testapp.util.LogUtil.i(TAG, "attachApplication: Called!");
        // Builds the delegate only if no earlier lifecycle call did, so one delegate serves the
        // application and all activities.
        if (mBase == null) {
            mBase = create(application).getBase();
        }
        mBase.attachApplication(application);
        // HMS receives the application only after the delegate has handled it.
        HmsProxy.attachApplication(application);
    }

    /**
     * 建议在Application的OnCreate里调用
     */
    @Override
    public void onApplicationCreate(Context application) {
        // Each activity binds again in onCreate, paired with unBindConnection in onDestroy.
        ConnectionUtil.bindConnection(application);
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "INITIALIZE");
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "sdkApplicationOnCreate");
        // Same lazy build as in attachApplication; when attachApplication already ran, the
        // delegate it created is reused.
        if (mBase == null) {
            mBase = create(application).getBase();
        }
        mBase.onApplicationCreate(application);
        // Only regions other than "CN" initialize APM, Bugly and WeChat. For example, region "CN"
        // skips these three, while "US" runs them.
        if (!"CN".equals(ConfigUtil.getRegion(application))) {
            ApmApi.init(application);
            BuglyProxy.init(application);
            WechatProxy.init(application);

        }
        // These six proxies are initialized for every region, after the region-specific ones.
        AdjustProxy.init(application);
        AppsflyerProxy.init(application);
        TiktokBusinessProxy.init(application);
        TwitterProxy.init(application);
        VkProxy.init(application);
        DmmProxy.init(application);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onCreate");
        com.efn.testapp.util.LogUtil.logVersion(TEST_TAG, "1.0");
        // An activity's onCreate can be the first entry point when neither application callback
        // ran, so the delegate may also be built here from the activity.
        if (mBase == null) {
            mBase = create(activity).getBase();
        }
        mBase.onCreate(activity, savedInstanceState);
        // Bound again for each activity, because its onDestroy unbinds.
        ConnectionUtil.bindConnection(activity);
        // Module setup runs on every activity onCreate, after the delegate and the connection
        // bind; account init comes before the reissue-order check on the last line.
        Initialize.init(activity);
        AdmobProxy.onCreate(activity);
        FacebookProxy.init(activity);
        GoogleProxy.init(activity);
        FirebaseProxy.init(activity);
        HmsProxy.init(activity);
        KakaoProxy.init(activity);
        LineProxy.init(activity);
        NaverGameProxy.init(activity);
        AccountTemplate.getInstance().init(activity);
        EsdkPush.init(activity);
        PayTemplate.getInstance().checkReissueOrder(activity);
    }

    @Override
    public void onStart(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onStart");
        // Relies on mBase already being set; calling this before any of the three initializing
        // callbacks throws NullPointerException.
        mBase.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onResume");
        mBase.onResume(activity);
        AdjustProxy.onResume(activity);
        AdmobProxy.onResume(activity);
        PhoneTemplate.getInstance().onResume(activity);
        PlatformTemplate.resumePlatform(activity);
        // Signals foreground to the JS bridge and EApm; onPause sends the matching background
        // signals.
        JSBridgeModuleEventMonitor.onApplicationEnterForegroundEvent();
        EApm.Sdk.enterForeground(activity);
    }

    @Override
    public void onPause(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onPause");
        mBase.onPause(activity);
        AdjustProxy.onPause(activity);
        AdmobProxy.onPause(activity);
        PlatformTemplate.pausePlatform(activity);
        JSBridgeModuleEventMonitor.onApplicationEnterBackgroundEvent();
        EApm.Sdk.enterBackground(activity);
    }

    @Override
    public void onStop(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onStop");
        mBase.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onDestroy");
        // Releases what onCreate set up for this activity, including the connection bound there.
        mBase.onDestroy(activity);
        DownloadTemplate.onDestroy(activity);
        AdmobProxy.onDestroy(activity);
        ConnectionUtil.unBindConnection(activity);
        PlatformTemplate.destroyPlatform(activity);

        ApmApi.onDestroy(activity);

        DmmProxy.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onActivityResult");
        LogUtil.i(TAG, "onActivityResult requestCode: " + requestCode);
        // The delegate sees the result first. Every share API and the HMS and Honor proxies then
        // get the same request and result codes, with no filtering by requestCode in this method.
        mBase.onActivityResult(activity, requestCode, resultCode, data);
        LineShareApi.onActivityResult(requestCode, resultCode, data);
        InstagramShareApi.onActivityResult(requestCode, resultCode, data);
        WhatsAppShareApi.onActivityResult(requestCode, resultCode, data);
        MessengerShareApi.onActivityResult(requestCode, resultCode, data);
        QQShareApi.onActivityResult(requestCode, resultCode, data);
        DiscordShareApi.onActivityResult(requestCode, resultCode, data);
        TwitterShareApi.onActivityResult(requestCode, resultCode, data);
        HmsProxy.onActivityResult(activity, requestCode, resultCode, data);
        HonorProxy.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onNewIntent");
        mBase.onNewIntent(activity, intent);
    }

    @Override
    public void onRestart(Activity activity) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onRestart");
        mBase.onRestart(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "onRequestPermissionsResult");
        LogUtil.i(TAG, "onRequestPermissionsResult params: " + requestCode + ", " + permissions.toString() + ", " + grantResults.toString());
        mBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The image utility gets the permission result after the delegate, with the same arrays.
        ImageUtil.onRequestPermissionResult(requestCode,permissions,grantResults);
    }
}
