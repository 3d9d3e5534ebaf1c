/*
 * Shows a web announcement dialog whose page address and size ratios come from the "notice" app
 * config, then tells the caller through WebCallback.onClose when it ends. show decides whether
 * anything is shown, and it calls onClose straight away when there is no URL or the activity is
 * going away. showDialog builds a full-screen immersive Dialog around an EsdkWebView and wires
 * back and close icons sized from the screen. It reports onClose from the dismiss listener, so
 * each way of closing the dialog reaches the caller.
 */
package com.dalvevo.common.feature.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvevo.common.R;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ScreenUtil;

public class AnnounceDialog {

    private static final String TAG = "AnnounceDialog";

    private static boolean hasShow;

    public static final String E_CONFIG_ANNOUNCE_DIALOG = "e_config_announce_dialog";

    /**
     * Show message of config file.
     *
     * @param activity Activity
     * @param callback Callback
     */
    public static void show(Activity activity, WebCallback callback) {
        LogUtil.i(TAG, "show: Called!");
        // A null activity with a callback ends the flow at once through onClose.
        if ((activity == null) && callback != null) {
            callback.onClose();
            return;
        }

        // With no notice config, the defaults are an empty URL and ratios of 1. The empty URL then
        // leads to onClose below.
        String url = "";
        double width = 1;
        double height = 1;

        Notice notice = AppInfo.getConfig(activity,
                "notice", Notice.class);
        if (notice != null) {
            url = notice.getGameUrl();
            width = notice.getWidth();
            height = notice.getHeight();
        }

        LogUtil.i(TAG, "url: " + url);
        // With no URL configured, or with the activity finishing or destroyed, onClose is called at
        // once so the caller's flow continues.
        if (TextUtils.isEmpty(url) || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onClose();
            }
        } else {
            hasShow = true;
            showDialog(activity, url, width, height, callback);
        }
    }

    /**
     * Show dialog.
     *
     * @param activity Activity
     * @param url Url address
     * @param width Width ratio
     * @param height Height ratio
     * @param callback Callback
     */
    private static void showDialog(final Activity activity, String url,
            double width, double height, final WebCallback callback) {
        LogUtil.d(TAG, "showDialog: " + url);

        // The style sets the dialog's base look. The system UI flags hide the status and
        // navigation bars in sticky immersive mode, so the page uses the whole screen.
        final Dialog dialog = new Dialog(activity, R.style.e_full_screen_dialog);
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

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(
                R.layout.e_common_announce_dialog, null);

        final ProgressBar progressBar = rootView.findViewById(R.id.common_ann_progress);
        final EsdkWebView webView = rootView.findViewById(R.id.common_ann_web);
        // The progress bar follows page loads. Once progress passes 80, it is forced to 100 and
        // hidden, so the last part of loading shows no bar.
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

        View back = rootView.findViewById(R.id.common_ann_back);
        // Back walks the web history first and only dismisses the dialog when there is no page to
        // go back to.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        });
        View close = rootView.findViewById(R.id.common_ann_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(rootView);
        // Every dismissal goes through this listener and so reports onClose. That covers the back
        // icon, the close icon and the system back key, since this dialog keeps the default
        // cancelable setting.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // The activity is checked again before show. Icon and window sizes are applied only after
        // the dialog is shown.
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            dialog.show();

            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int screenHeight = ScreenUtil.getScreenHeight(activity);
            // Icons are 9% of the shorter screen side, with margins of 20% of the icon. On
            // 1080x1920 the short side is 1080, which gives 97 px icons with 19 px margins.
            double tempSize = (screenWidth < screenHeight) ? screenWidth : screenHeight;
            int imgSize = (int) (tempSize * 0.09);
            int imgMargin = (int) (imgSize * 0.2);

            RelativeLayout.LayoutParams backParams =
                    new RelativeLayout.LayoutParams(imgSize, imgSize);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
            back.setLayoutParams(backParams);
            RelativeLayout.LayoutParams closeParams =
                    new RelativeLayout.LayoutParams(imgSize, imgSize);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
            close.setLayoutParams(closeParams);

            // Custom sizing applies only when both ratios lie strictly between 0 and 1; otherwise
            // the full-screen style size stays. With ratios 0.8 and 0.6 on 1080x1920, the dialog
            // is 864x1152 and centred.
            if ((width > 0 && width < 1) && (height > 0 && height < 1)) {
                int dialogWidth = (int) (screenWidth * width);
                int dialogHeight = (int) (screenHeight * height);
                // Set width and height of dialog.
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // Copying the current attributes first keeps the window's other settings while
                    // gravity, width and height are replaced.
                    params.copyFrom(window.getAttributes());
                    params.gravity = Gravity.CENTER;
                    params.width = dialogWidth;
                    params.height = dialogHeight;
                    window.setAttributes(params);
                }
            }
        }
    }

}
