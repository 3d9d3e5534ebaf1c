/*
 * Decides whether to show a recommendation web page for a player's role and, if it should, shows
 * it in a sized web-view dialog. Both public entry points lead to getConfig, which fetches the
 * "appcomment" config and filters by role level through isInRange and isLimit. show then counts
 * today's openings per user against a limit before showDialog builds the page. Per-day state lives
 * in the "esdk.db" store through SPUtil: open counts as JSON keyed by date then user id, plus
 * last-shown timestamps per device and per role. Those timestamps are written only once a dialog
 * has actually been shown.
 */
package com.dalvevo.common.feature.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Time;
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
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AppComment;
import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.ScreenUtil;
import com.dalvevo.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 推荐弹窗
 */
public class RecommendDialog {
    private static final String TAG = "RecommendDialog";
    /**
     * Name of the boolean resource that switches the whole feature on for showByRole.
     */
    private static final String RECOMMEND_DIALOG = "e_config_recommend_dialog";
    /**
     * Used twice: as the name of a boolean resource, and as the storage key for the device's
     * last-shown timestamp.
     */
    private static final String RECOMMEND_LIMIT_DEVICE = "e_config_recommend_limit_device";
    /**
     * Only the boolean resource name; per-role timestamps are stored under "recommend_" + roleId
     * instead.
     */
    private static final String RECOMMEND_LIMIT_ROLE = "e_config_recommend_limit_role";

    /**
     * 基于ESDK后端推荐策略展示弹窗
     *
     * @param activity
     * @param userRoleBean
     * @param bsChannel
     * @param callback
     */
    public static void showByRole(final Activity activity, final UserRoleBean userRoleBean, final int bsChannel, final WebCallback callback) {
        LogUtil.i(TAG, "showByRole: Called!");

        // None of showByRole's early returns calls the callback, so the caller gets no onClose
        // when a gate rejects the call.
        if (activity == null) {
            return;
        }
        if (userRoleBean == null) {
            return;
        }

        // 配置开关
        if (!ResourceUtil.getBoolByName(activity, RECOMMEND_DIALOG)) {
            return;
        }

        // 取当前系统时间
        Time current = new Time();
        // Days are compared through Time's year and yearDay fields. Example: last shown at 23:50
        // and now 00:10 the next day gives different yearDay values, so the dialog is allowed
        // again.
        current.set(System.currentTimeMillis());

        // 限制同一设备每天只允许弹一次
        if (ResourceUtil.getBoolByName(activity, RECOMMEND_LIMIT_DEVICE)) {
            // A stored value of 0 or below counts as "never shown" and does not block.
            long last = SPUtil.getLong(activity, "esdk.db", RECOMMEND_LIMIT_DEVICE);
            if (last > 0) {
                Time t = new Time();
                t.set(last);
                if (t.year == current.year && t.yearDay == current.yearDay) {
                    return;
                }
            }
        }

        // 限制同一角色每天只允许弹一次
        if (ResourceUtil.getBoolByName(activity, RECOMMEND_LIMIT_ROLE)) {
            String roleId = userRoleBean.getRoleId();
            if (TextUtils.isEmpty(roleId)) {
                // With the per-role limit on, a role without an id is never shown, because its
                // timestamp key could not be built.
                return;
            }
            long lastShowTime = SPUtil.getLong(activity, "esdk.db", "recommend_" + roleId);
            if (lastShowTime > 0) {
                Time t = new Time();
                t.set(lastShowTime);
                if (t.year == current.year && t.yearDay == current.yearDay) {
                    return;
                }
            }
        }

        getConfig(activity, userRoleBean, "", callback);
    }


    /**
     * 由CP决定是否展示弹窗
     *
     * @param activity
     * @param userRoleBean
     * @param callback
     */
    public static void showByCp(final Activity activity, final UserRoleBean userRoleBean, final WebCallback callback) {
        LogUtil.i(TAG, "showByCp: Called!");
        // Skips the feature switch and the once-per-day gates of showByRole; only the level checks
        // in getConfig and the open-count check in show still apply.
        getConfig(activity, userRoleBean, "", callback);
    }

    /**
     * 获取配置信息
     *
     * @param activity
     * @param userRoleBean
     * @param bsChannel
     * @param callback
     */
    private static void getConfig(final Activity activity, final UserRoleBean userRoleBean, final String bsChannel, final WebCallback callback) {
        // The callback is required because every negative outcome from here on is reported through
        // callback.onClose().
        if (callback == null) {
            LogUtil.e(TAG, "callback为空");
            return;
        }

        // The decision happens inside result(), once the "appcomment" config is delivered.
        AppInfo.getConfig(activity, "appcomment", new InfoCallback() {
            @Override
            public void result(Info info) {
                AppComment appComment = info.getData("appcomment", AppComment.class);
                String roleLevel = userRoleBean.getRoleLevel();
                if (appComment != null) {
                    // Without a role level there is nothing to compare, so the dialog path is
                    // taken directly.
                    if (TextUtils.isEmpty(roleLevel)) {
                        show(activity, appComment, userRoleBean, callback);
                    } else {
                        // levelCon ranges take priority; only when the level falls in none of them
                        // is the plain level string checked through isLimit.
                        boolean inRange = isInRange(appComment.getLevelCon(), roleLevel);
                        LogUtil.i(TAG, "isInRange: " + inRange);
                        if (inRange) {
                            // 在levelCon区间内则展示
                            show(activity, appComment, userRoleBean, callback);
                        } else {
                            // 不在levelCon区间内则按配置的等级判断
                            boolean limit = isLimit(roleLevel, appComment.getLevel());
                            if (!limit) {
                                // The role does not meet the configured level, so the caller is
                                // told to continue without a dialog.
                                callback.onClose();
                            } else {
                                show(activity, appComment, userRoleBean, callback);
                            }
                        }
                    }
                } else {
                    // No appcomment config means no recommendation is shown.
                    callback.onClose();
                }
            }
        });
    }

    /**
     * 执行show逻辑
     *
     * @param activity
     * @param appComment
     * @param userRoleBean
     * @param callback
     */
    private static void show(final Activity activity, final AppComment appComment, final UserRoleBean userRoleBean, final WebCallback callback) {
        // 先记录打开次数
        saveOpenTimes(activity, userRoleBean.getUserId());
        // 再检查是否限制打开
        boolean checkShowTimes = checkShowTimes(activity, userRoleBean.getUserId(), appComment.getShowTimesLimit());
        // The count is saved before it is checked, so the first open of a day already sees 1.
        // Example: with a limit of 2, opens 1 and 2 show the dialog and open 3 does not; a limit
        // of 0 never shows it.
        if (checkShowTimes) {
            showDialog(activity, userRoleBean, appComment, callback);
        } else {
            callback.onClose();
        }
    }

    /**
     * 验证当前用户是否可以打开推荐
     *
     * @param activity
     * @param userId
     * @param showTimesLimit
     * @return
     */
    private static boolean checkShowTimes(final Activity activity, final String userId, int showTimesLimit) {
        // An empty user id or a negative limit disables the count check. This matches
        // saveOpenTimes, which also skips users with no id.
        if (TextUtils.isEmpty(userId) || showTimesLimit < 0) {
            return true;
        }

        String json = SPUtil.getString(activity, "esdk.db", "show_times_json");
        if (TextUtils.isEmpty(json)) {
            // Nothing stored yet means nothing has been counted, so showing is allowed.
            return true;
        } else {
            LogUtil.d(json);
        }
        Gson gson = new Gson();

        // The stored JSON maps a date string to a map of user id to open count.
        HashMap<String, HashMap<String, Integer>> map = gson.fromJson(json, new TypeToken<HashMap<String, HashMap<String, Integer>>>() {
        }.getType());

        Date date = Calendar.getInstance().getTime();
        String yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        // The key is today's date in default-locale yyyy-MM-dd form. saveOpenTimes builds the same
        // format, and the two must match for the lookup to find the count.
        HashMap<String, Integer> indexMap = map.get(yyyy_MM_dd);
        if (indexMap == null) {
            return true;
        }

        Integer current = indexMap.get(userId);
        if (current == null) {
            return true;
        }

        // Inclusive comparison against the limit; see the worked example in show.
        return current <= showTimesLimit;
    }

    /**
     * 按天保存展示次数
     *
     * @param activity
     * @param userId
     */
    private static void saveOpenTimes(final Activity activity, final String userId) {
        // Users without an id are not counted at all.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Date date = Calendar.getInstance().getTime();
        String yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);

        String json = SPUtil.getString(activity, "esdk.db", "show_times_json");
        HashMap<String, HashMap<String, Integer>> map = null;
        // First use: start with today holding a count of 1 for this user.
        if (TextUtils.isEmpty(json)) {
            map = new HashMap<>();
            HashMap<String, Integer> indexMap = new HashMap<>();
            indexMap.put(userId, 1);
            map.put(yyyy_MM_dd, indexMap);
        } else {
            Gson gson = new Gson();
            map = gson.fromJson(json, new TypeToken<HashMap<String, HashMap<String, Integer>>>() {
            }.getType());

            HashMap<String, Integer> indexMap = map.get(yyyy_MM_dd);
            // When today has no entry, the whole map is replaced, not extended, so earlier dates
            // are dropped and the store only ever holds the current day.
            if (indexMap == null) {
                map = new HashMap<>();
                indexMap = new HashMap<>();
                indexMap.put(userId, 1);
                map.put(yyyy_MM_dd, indexMap);
            } else {
                Integer val = indexMap.get(userId);
                if (val == null) {
                    indexMap.put(userId, 1);
                } else {
                    // An existing user's count for today goes up by one on every call to show.
                    indexMap.put(userId, val + 1);
                }
            }
        }

        // The whole map is serialized again and overwrites the stored JSON each time.
        SPUtil.putString(activity, "esdk.db", "show_times_json", new Gson().toJson(map));
    }

    /**
     * 判断当前玩家等级是否符合配置
     *
     * @param level  玩家等级
     * @param config 配置的等级,用逗号隔开,如10,20,50,如果单独配置一个等级,则表示当前等级级以上弹出都可以
     * @return
     */
    private static boolean isLimit(String level, String config) {
        // An empty level config means "not allowed", so getConfig calls onClose.
        if (TextUtils.isEmpty(config)) {
            return false;
        }

        // A level that cannot be parsed counts as 1.
        int roleLevel = 1;
        try {
            roleLevel = Integer.parseInt(level);
        } catch (Exception e) {
            LogUtil.w(TAG, "level parse int", e);
        }

        try {
            // A comma list means exact matches only: "10,20,50" accepts level 20 but not 25. A
            // single value is a threshold: "30" accepts levels 30 and above.
            if (config.contains(",")) {
                String[] split = config.split(",");
                for (String temp : split) {
                    if (roleLevel == Integer.parseInt(temp)) {
                        return true;
                    }
                }
            } else {
                return roleLevel >= Integer.parseInt(config);
            }
        } catch (Exception e) {
            // Any entry that does not parse ends the check with false. Example: "10,x,20" with
            // level 20 throws at "x" before 20 is reached.
            LogUtil.w(TAG, "isLimit: Exception", e);
        }
        return false;
    }

    /**
     * 判断当前角色等级是否在区间内
     *
     * @return true  在
     * false 不在
     */
    private static boolean isInRange(List<AppComment.LevelConBean> levelConBeanList, String roleLevel) {
        // No ranges returns false, which sends getConfig to the isLimit fallback.
        if (levelConBeanList == null || levelConBeanList.size() < 1) {
            return false;
        }

        for (AppComment.LevelConBean temp : levelConBeanList) {
            int minLevel = temp.getMinLevel();
            int maxLevel = temp.getMaxLevel();
            // A range with a negative bound is skipped entirely.
            if (minLevel >= 0 && maxLevel >= 0) {
                // The level is parsed again on each loop pass, and an unparsable level counts as
                // 1.
                int level = 1;
                try {
                    level = Integer.parseInt(roleLevel);
                } catch (Exception e) {
                    LogUtil.w(TAG, "level parse int", e);
                }
                // Both bounds are inclusive: min 10 and max 20 accept level 20.
                if (level >= minLevel && level <= maxLevel) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 展示对应的推荐Dialog
     *
     * @param activity
     * @param userRoleBean
     * @param appComment
     * @param callback
     */
    private static void showDialog(final Activity activity, final UserRoleBean userRoleBean, final AppComment appComment, final WebCallback callback) {
        String url = appComment.getUrl();
        // Without a URL there is no page to load, so the caller is told to close at once.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }
        String roleId = null;
        if (userRoleBean != null) {
            roleId = userRoleBean.getRoleId();
            // roleId is kept here so the per-role timestamp can be written at the end, after the
            // dialog is shown.
            url = createUrl(activity, url, userRoleBean);
        }
        // Logs the configured URL without the appended role parameters.
        LogUtil.d(TAG, "showDialog: " + appComment.getUrl());

        final Dialog dialog = new Dialog(activity, R.style.e_full_screen_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.e_bottom_dialog_anim);
            // These flags let the dialog lay out under the system bars and keep them hidden in
            // sticky immersive mode.
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The root is inflated without a parent; the button sizes and window size are set further
        // down, after show().
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.e_common_commend_dialog, null);
        final ProgressBar progress = root.findViewById(R.id.common_commend_progress);
        final EsdkWebView webView = root.findViewById(R.id.common_commend_web);
        final ImageView back = root.findViewById(R.id.common_commend_back);

        webView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String currentUrl) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String currentUrl) {
                progress.setVisibility(View.GONE);
                // The back button appears only when the page has history to go back to.
                if (webView.canGoBack()) {
                    back.setVisibility(View.VISIBLE);
                } else {
                    back.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(String currentUrl, int newProgress) {
                progress.setProgress(newProgress);
                // Progress above 80 is treated as done and the bar is hidden early.
                if (newProgress > 80) {
                    progress.setProgress(100);
                    progress.setVisibility(View.GONE);
                }
            }
        });
        webView.setEsdkChromeClient(activity);
        webView.setEsdkWebViewClient(activity);
        webView.loadUrl(url);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the web history and only dismisses the dialog once the first
                // page is reached.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        });
        final ImageView close = root.findViewById(R.id.common_commend_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // Both the back and close buttons dismiss the dialog, so both end here and notify the
        // caller.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        // If the activity is finishing or destroyed, nothing is shown and no timestamps are
        // written; the caller is told to close at once.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();

            // 默认弹窗大小为屏幕的0.8
            int width = ScreenUtil.getScreenWidth(activity);
            int height = ScreenUtil.getScreenHeight(activity);

            int rateWidth;
            int rateHeight;
            float dimAmount = 0.6f;// 背景透明度

            if (appComment.getPageCon() != null) {
                // 获取后退按钮
                String backButtonUrl = appComment.getPageCon().getBackButtonUrl();
                if (!TextUtils.isEmpty(backButtonUrl)) {
                    GlideUtil.loadUrl(activity, backButtonUrl, back);
                }
                // 获取关闭按钮
                String closeButtonUrl = appComment.getPageCon().getCloseButtonUrl();
                if (!TextUtils.isEmpty(closeButtonUrl)) {
                    GlideUtil.loadUrl(activity, closeButtonUrl, close);
                }

                double screenWidthRatio = appComment.getPageCon().getScreenWidthRatio();
                // The width ratio is accepted only strictly between 0 and 1, otherwise 0.8 is
                // used. Example: a 1080 px wide screen with ratio 0.9 gives 972.
                if (screenWidthRatio > 0 && screenWidthRatio < 1) {
                    rateWidth = (int) (width * screenWidthRatio);
                } else {
                    rateWidth = (int) (width * 0.8);
                }
                double pageWidthHeightRatio = appComment.getPageCon().getPageWidthHeightRatio();
                if (pageWidthHeightRatio > 0) {
                    // The height follows the page aspect ratio, capped at the screen height.
                    // Example: 972 / 1.5 gives 648.
                    rateHeight = (int) (rateWidth / pageWidthHeightRatio);
                    if (rateHeight >= height) {
                        rateHeight = height;
                    }
                } else {
                    rateHeight = (int) (height * 0.8);
                }

                String pageBackgroundAlpha = appComment.getPageCon().getPageBackgroundAlpha();
                if (pageBackgroundAlpha != null) {
                    // The alpha arrives as a string; a value that is not a number or lies outside
                    // 0..1 falls back to the default dim of 0.6.
                    try {
                        float temp = Float.parseFloat(pageBackgroundAlpha);
                        if (temp < 0 || temp > 1) {
                            dimAmount = 0.6f;
                        } else {
                            dimAmount = temp;
                        }
                    } catch (NumberFormatException e) {
                        dimAmount = 0.6f;
                    }
                }
            } else {
                rateWidth = (int) (width * 0.8);
                rateHeight = (int) (height * 0.8);
            }

            // The buttons are squares sized at 10% of the shorter dialog side. Example: a 972×648
            // dialog gives 64 px buttons with a margin of 9 (64 × 0.15 = 9.6, truncated).
            int sideWidthInt = (int) ((rateWidth < rateHeight ? rateWidth : rateHeight) * 0.1);
            int margin = (int) (sideWidthInt * 0.15);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(sideWidthInt, sideWidthInt);
            // Back keeps RelativeLayout's default left alignment, so it sits top-left and close
            // sits top-right.
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backParams.setMargins(margin, margin, margin, margin);
            back.setLayoutParams(backParams);

            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(sideWidthInt, sideWidthInt);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.setMargins(margin, margin, margin, margin);
            close.setLayoutParams(closeParams);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                // The current window attributes are copied first, so only gravity, size and dim
                // amount change.
                attributes.copyFrom(window.getAttributes());
                attributes.gravity = Gravity.CENTER;
                attributes.width = rateWidth;
                attributes.height = rateHeight;
                attributes.dimAmount = dimAmount;
                window.setAttributes(attributes);
            }

            // The flags are read again here. Writing the timestamps only after a real show means
            // calls that were declined do not use up the day's slot.
            if (ResourceUtil.getBoolByName(activity, RECOMMEND_LIMIT_DEVICE)) {
                SPUtil.putLong(activity, "esdk.db", RECOMMEND_LIMIT_DEVICE, System.currentTimeMillis());
            }
            if (ResourceUtil.getBoolByName(activity, RECOMMEND_LIMIT_ROLE) && !TextUtils.isEmpty(roleId)) {
                SPUtil.putLong(activity, "esdk.db", "recommend_" + roleId, System.currentTimeMillis());
            }
        } else if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * 拼接URL上的参数
     *
     * @param context
     * @param url
     * @param userRoleBean
     * @return
     */
    private static String createUrl(final Context context, final String url, final UserRoleBean userRoleBean) {
        StringBuilder sb = null;
        // Picks the separator before the parameters: "page" becomes "page?", "page?" is left as it
        // is, and "page?a=1" becomes "page?a=1&".
        if (url.contains("?")) {
            if (!url.endsWith("?")) {
                sb = new StringBuilder(url);
                sb.append("&");
            } else {
                sb = new StringBuilder(url);
            }
        } else {
            sb = new StringBuilder(url);
            sb.append("?");
        }

        // This is a HashMap, so the order of the parameters in the URL is not fixed.
        HashMap<String, String> map = new HashMap<>();
        map.put("gameCode", ConfigUtil.getGameCode(context));
        map.put("roleId", userRoleBean.getRoleId());
        map.put("roleName", userRoleBean.getRoleName());
        map.put("serverCode", userRoleBean.getServerCode());
        map.put("serverName", userRoleBean.getServerName());
        // 告诉H5是安卓设备
        map.put("device", "And");
        map.put("userId", userRoleBean.getUserId());
        map.put("loginSign", userRoleBean.getLoginSign());
        map.put("loginTimestamp", userRoleBean.getLoginTime());
        map.put("language", ConfigUtil.getSdkLanguage(context));

        // The parameter map is turned into query text by StringUtil.map2String and appended after
        // the separator.
        sb.append(StringUtil.map2String(map));
        return sb.toString();
    }
}
