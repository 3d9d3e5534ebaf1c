/*
 * Asks PurchaseHelper whether a gift recommendation applies to a role at a given point area, and
 * when the reply says it is satisfied, shows the gift page in a centred web dialog. The reply may
 * also carry a list of delays in seconds. GiftTimeManager schedules each delay on the main thread,
 * and each one reruns show with point area "timing" and a callback that only logs. A static flag
 * is set when the dialog appears and cleared on dismiss, and show refuses to run while it is set.
 * Apart from a null activity or callback, each path that shows no dialog ends with onClose, and a
 * shown dialog calls onClose when dismissed.
 */
package com.dalvevo.common.feature.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvevo.common.R;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.PurchaseHelper;
import com.dalvevo.common.pay.bean.GiftRecommendResult;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.ScreenUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftRecommendDialog {

    private static final String TAG = "GiftRecommendDialog";

    public static final String NORMAL = "normal";
    public static final String PAY = "pay";
    public static final String ROLE_LOGIN = "roleLogin";

    // Flag of showing dialog.
    private static boolean isDialogShow;

    /**
     * Show gift recommend dialog if it is necessary.
     *
     * @param userRoleBean User role bean.
     * @param pointArea Point area.
     * @param callback Callback
     * @param activity Activity
     */
    public static void show(final Activity activity, final UserRoleBean userRoleBean,
            final String pointArea, final WebCallback callback) {
        LogUtil.i(TAG, "show: Called!");

        // With no activity or no callback there is nothing to show or report to, so these checks
        // return without calling onClose. The later checks end the flow through onClose.
        if (activity == null) {
            LogUtil.e(TAG, "show: activity is null");
            return;
        }

        if (callback == null) {
            LogUtil.e(TAG, "show: callback is null");
            return;
        }

        if (userRoleBean == null) {
            LogUtil.e(TAG, "show: userRoleBean is null");
            callback.onClose();
            return;
        }

        if (TextUtils.isEmpty(pointArea)) {
            LogUtil.e(TAG, "show: pointArea is null or empty");
            callback.onClose();
            return;
        }

        // Only one dialog at a time is allowed. While the flag is set, a new request is refused
        // and the caller is released through onClose.
        if (isDialogShow) {
            LogUtil.e(TAG, "show: dialog is showing");
            callback.onClose();
            return;
        }

        PurchaseHelper.getGiftRecommend(activity,
                pointArea, userRoleBean.getUserId(), userRoleBean.getLoginSign(),
                userRoleBean.getLoginTime(), userRoleBean.getServerCode(),
                userRoleBean.getRoleId(), userRoleBean.getRoleLevel(),
                new PurchaseHelper.GiftRecommendCallback() {
            @Override
            public void onSuccess(GiftRecommendResult result) {
                // Only the reply code "e1000" is treated as a usable answer. Any other code closes
                // the flow without a dialog.
                if ("e1000".equals(result.getCode())) {
                    GiftRecommendResult.ResultData data = result.getData();
                    if (data != null) {
                        // Timers are set from the list whether or not the recommendation is
                        // satisfied, and each new list replaces the pending ones. A reply without
                        // a list leaves earlier timers in place. A timed call runs this same
                        // request, so its reply can reschedule the timers again.
                        List<String> timeList = data.getTimeList();
                        if (timeList != null) {
                            // Add callback after specified second.
                            GiftTimeManager.getInstance().add(timeList, new TimerCallback() {
                                @Override
                                public void onFinish() {
                                        show(activity, userRoleBean, "timing", new WebCallback() {
                                            @Override
                                            public void onClose() {
                                                LogUtil.d("GiftRecommend timing finish.");
                                            }
                                        });
                                    }
                            });
                        }

                        // A satisfied reply opens the dialog and hands the caller's callback to
                        // it, so onClose then waits for the dismissal.
                        if (data.isSatisfied()) {
                            showDialog(activity, userRoleBean, pointArea, callback);
                        } else {
                            callback.onClose();
                        }
                    } else {
                        callback.onClose();
                    }
                } else {
                    callback.onClose();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtil.d(TAG, "giftRecommend failed");
                callback.onClose();
            }
        });
    }

    /**
     * Show gift recommend dialog.
     *
     * @param activity Activity
     * @param userRoleBean User role bean
     * @param pointArea Point area
     * @param callback Callback
     */
    private static void showDialog(final Activity activity, final UserRoleBean userRoleBean,
            final String pointArea, final WebCallback callback) {
        LogUtil.d(TAG, "giftRecommend openDialog");
        String url = "";
        if (userRoleBean != null) {
            url = createUrl(activity, pointArea, userRoleBean);
        }

        LogUtil.d(TAG, "showDialog: " + url);
        final Dialog dialog = new Dialog(activity, R.style.e_full_screen_dialog_without_background);
        // The dialog is not cancelable, so the system back key and outside touches do nothing. It
        // closes only through the back icon once web history is used up, or through the close
        // icon.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.e_bottom_dialog_anim);
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        RelativeLayout rootView =
                (RelativeLayout) LayoutInflater.from(activity).
                        inflate(R.layout.e_common_gift_recommend_dialog, null);

        final ProgressBar progressBar = rootView.findViewById(R.id.common_gift_recommend_progress);
        final EsdkWebView webView = rootView.findViewById(R.id.common_gift_recommend_web);
        final ImageView backButton = rootView.findViewById(R.id.common_gift_recommend_back);
        // The progress bar follows page loads. Past 80 it jumps to 100 and hides, so the end of
        // loading shows no bar.
        webView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(String url, int progress) {
                progressBar.setProgress(progress);
                if (progress > 80) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setEsdkChromeClient(activity);
        webView.setEsdkWebViewClient(activity);
        webView.loadUrl(url);

        // Back steps through web history and closes the dialog only when there is no page left to
        // go back to.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        });
        final ImageView close = rootView.findViewById(R.id.common_gift_recommend_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(rootView);
        // The flag is cleared before onClose, so the caller may start a new show from inside
        // onClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShow = false;
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // The flag is raised only once the dialog is actually on screen, not when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isDialogShow = true;
            }
        });

        // If the activity is finishing or destroyed, nothing is shown and onClose is called
        // directly. The flag stays unset in that case.
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            dialog.show();

            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int screenHeight = ScreenUtil.getScreenHeight(activity);
            // The dialog is sized for portrait at 80% of the short side with a 16:9 height. If that
            // does not fit, the height becomes 85% of the long side. On 1080x1920 this gives
            // 864x1536, which fits. On 1440x2000, 1152x2048 is too tall, so the result is 1700
            // high and 956 wide.
            int shortSide = Math.min(screenWidth, screenHeight);
            int longSide = Math.max(screenWidth, screenHeight);

            int dialogWidth = (int) (shortSide * 0.8f);
            int dialogHeight = (int) (dialogWidth * 1.7777778f);
            if (longSide < dialogHeight) {
                dialogHeight = (int) (longSide * 0.85f);
                dialogWidth = (int) (dialogHeight * 9f / 16f);
            }
            // Icons take 10% of the portrait dialog width, with margins of 15% of the icon. For an
            // 864 px width that gives 86 px icons with 12 px margins.
            int imgSize = (int) (dialogWidth * 0.1);
            int imgMargin = (int) (imgSize * 0.15);

            RelativeLayout.LayoutParams backParams =
                    new RelativeLayout.LayoutParams(imgSize, imgSize);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
            backButton.setLayoutParams(backParams);
            RelativeLayout.LayoutParams closeParams =
                    new RelativeLayout.LayoutParams(imgSize, imgSize);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
            close.setLayoutParams(closeParams);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.gravity = Gravity.CENTER;
                // The portrait size computed above is swapped on a landscape screen. On 1920x1080
                // the short side is still 1080, so the window becomes 1536 wide and 864 high. A
                // square screen takes the landscape branch.
                params.width = screenWidth < screenHeight ? dialogWidth : dialogHeight;
                params.height = screenWidth < screenHeight ? dialogHeight : dialogWidth;
                // Set the brightness of the background.
                params.dimAmount = 0.6f;

                window.setAttributes(params);
            }
        } else if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Create gift url.
     *
     * @param context Context
     * @param pointArea Point area
     * @param userRoleBean User role bean
     * @return Gift url
     */
    private static String createUrl(Context context, String pointArea, UserRoleBean userRoleBean) {
        // The domain comes from the "efunPlatformWebPreferredUrl" domain entry and is joined to
        // "login-redirect.html?" with no separator added.
        String domain = DomainHelper.getDomain(context, "efunPlatformWebPreferredUrl");
        // The map carries the login credentials and role from the bean, game, language, device and
        // package details, and a fixed redirect path. StringUtil.map2String turns the map into the
        // query string, and a HashMap gives no fixed key order.
        HashMap map = new HashMap();
        map.put("userId", userRoleBean.getUserId());
        map.put("sign", userRoleBean.getLoginSign());
        map.put("timestamp", userRoleBean.getLoginTime());
        map.put("roleId", userRoleBean.getRoleId());
        map.put("roleName", userRoleBean.getRoleName());
        map.put("roleLevel", userRoleBean.getRoleLevel());
        map.put("serverCode", userRoleBean.getServerCode());

        map.put("gameCode", ConfigUtil.getGameCode(context));
        map.put("language", ConfigUtil.getSdkLanguage(context));

        map.put("pointArea", pointArea);
        // Mark type.
        map.put("payType", "SDK_ACT_ITEM");
        map.put("deviceType", DeviceUtil.getDeviceType());
        map.put("systemVersion", DeviceUtil.getOsVersion());

        map.put("gameVersion", PackageUtil.getVersionCode(context));
        map.put("packageName", PackageUtil.getPackageName(context));
        map.put("appPlatformCode", ConfigUtil.getAppPlatform(context));

        map.put("deviceSource", "android");
        map.put("deviceId", DeviceUtil.getUUID(context));

        map.put("redirectUrl", "/recharge/sdkGift");

        String url = domain + "login-redirect.html?" + StringUtil.map2String(map);
        LogUtil.d("gift url: " + url);
        return url;
    }

    /**
     * Fired by GiftTimeManager on the main thread each time one scheduled delay has passed.
     */
    private interface TimerCallback {

        /**
         * Call API onFinish().
         */
        void onFinish();

    }

    /**
     * Manager of timer.
     */
    private static class GiftTimeManager {

        private static final String TAG = "GiftTimeManager";

        private static GiftTimeManager instance;
        /**
         * Holds every runnable posted by the latest add, so clear can cancel the ones still
         * pending. Entries are not removed after they run.
         */
        private final List<Runnable> giftRunnableList = new ArrayList<>();
        /**
         * Bound to the main looper, so every scheduled callback, and the show call it makes, runs
         * on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static GiftTimeManager getInstance() {
            if (instance == null) {
                instance = new GiftTimeManager();
            }
            return instance;
        }

        /**
         * Add durations to execute operation.
         *
         * @param durationList Durations
         * @param callback Timer callback
         */
        public void add(List<String> durationList, final TimerCallback callback) {
            // Each add first cancels everything from the previous add, so only the latest list is
            // ever pending.
            clear();
            // Set timer.
            for (String duration : durationList) {
                if (!TextUtils.isEmpty(duration)) {
                    // Entries are whole seconds as text, so "30" posts a runnable 30000 ms later.
                    // Empty entries are skipped. Text that is not a long makes Long.parseLong
                    // throw, and the entries of this list posted before it stay scheduled.
                    long timeMillis = Long.parseLong(duration);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "inner : " + this);
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    };
                    LogUtil.d(TAG, duration + " : " + runnable);
                    giftRunnableList.add(runnable);
                    handler.postDelayed(runnable, timeMillis * 1000);
                }
            }
        }

        private void clear() {
            for (Runnable runnable : giftRunnableList) {
                LogUtil.d(TAG, runnable.toString());
                // Removing a runnable that already ran does nothing, so cancelling the whole list
                // works whether or not its entries have fired.
                handler.removeCallbacks(runnable);
            }
            giftRunnableList.clear();
        }

    }

}
