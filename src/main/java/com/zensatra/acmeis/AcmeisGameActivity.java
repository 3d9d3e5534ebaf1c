/*
 * Runs the game's Unity player inside an Android activity and exposes plain Java methods for the
 * game to call for dialogs, loading overlays, ad and statistics calls, screen fitting, refresh
 * rate, brightness and APK-embedded config. onCreate refuses to run as a second copy in the task,
 * caches the display modes, starts the screenshot listener, fits the Unity view to a height/width
 * ratio window, stores itself in a static context and shows the splash. Static fields (context,
 * gameCfg, loadingUI, fullDialog, deviceModes) are shared by every instance and by static entry
 * points such as ShowInGameMapLoading. Most UI work is posted through runOnUiThread, so those
 * methods can be called from any thread. Delayed work runs on one-shot single-thread executors
 * whose futures are kept so that a later call can cancel them.
 */
package com.zensatra.acmeis;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensatra.NativeStream;
import com.zensatra.support.EditBoxSupport;
import com.zensatra.support.GameShareUtil;
import com.zensatra.support.LoadingViewUtil;
import com.zensatra.support.LuaNativeBridge;
import com.zensatra.support.NativeResUtil;
import com.zensatra.support.SplashSupport;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AcmeisGameActivity extends QuickUnityPlayerproxyActivity {
    private static final String TAG = "AcmeisGameActivity";
    private static final int FUNC_TYPE_HIDE_GUEST = 2007;
    private static final int FUNC_TYPE_ONE_PASS = 2008;
    private static final String ONE_PASS = "onepass";
    static final float WIDTH_HEIGHT_RATIO = 0.5622189F;
    /**
     * Set while a native dialog from ShowNativeDlg is pending or open; reset by either button or
     * by a failed show.
     */
    private boolean bShowNativeDlg;
    /**
     * Replaced each time onCreate gets past the task-root check, so it belongs to the latest game
     * activity.
     */
    public static TemperatureProvider temperatureProvider;

    public static Context getContext() {
        return context;
    }

    /**
     * Null until onCreate assigns this activity; getFreeMemory and ShowInGameMapLoading read it,
     * so they need onCreate to have run first.
     */
    private static Context context = null;
    static Dialog loadingUI;

    /**
     * Comma-separated, floored rates in ascending order, such as "60,90,120"; stays empty below
     * API 23 or when collection fails.
     */
    public static String supportScreenRefreshRates = "";
    /**
     * 为了性能,只收集一次,缓存机型支持的刷新率
     */
    public static Display.Mode[] deviceModes = null;

    static {
        // The native library is loaded when the class initialises, before onCreate calls
        // NativeStream.SetAssetManager.
        System.loadLibrary("NativeStream");
    }

    public int GetUnityViewPosX() {
        // Offset within the parent layout, which equals the left margin set by adaptResolution
        // once layout has run.
        return this.mUnityPlayer.getLeft();
    }

    public int GetUnityViewPosY() {
        return this.mUnityPlayer.getTop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A second launch into an existing task still has to call super.onCreate, which Android
        // requires, and then finishes so that only the root instance runs the game.
        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // collectScreenRefreshRates runs first so that deviceModes is ready for any later
        // setRefreshRate call. adaptResolution then sizes mUnityPlayer and reaches its parent
        // FrameLayout.
        collectScreenRefreshRates();
        startScreenShotListen();
        doAfterSdkInit();
        adaptResolution();
        NativeStream.SetAssetManager(getAssets());
        this.context = this;
        GameShareUtil.init(this);
        temperatureProvider = new TemperatureProvider(this);
        // getConfigValue must not return null here, because isEmpty is called on the result; an
        // empty value falls back to "logo.mp4".
        String logoName = getConfigValue("logo_name");
        if (logoName.isEmpty())
            logoName = "logo.mp4";
        SplashSupport.Create(this,mUnityPlayer,logoName);
        AdManagerHelper.onCreate(this.getApplicationContext(), "<GAME_ID>", "<APP_ID>");
        AdManagerHelper.init(this);
        AdManagerHelper.activeInNative("<APP_ID>");
        if (isEnableUserService) {
            UserServiceUtil.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        stopScreenShotListen();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pauseScreenShotListen();
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumeScreenShotListen();
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning true reports every message as handled, and no work is done for any of them.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static int getStatusBarHeight(Resources res) {
        // Reads the platform's own status bar dimension and converts it to pixels for the density
        // of res.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    //隐藏LOGO信号
    public void CloseLogoView() {
        // Runs on the UI thread and does nothing when SplashSupport has no live instance.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SplashSupport.mInstance != null) {
                    SplashSupport.mInstance.CSharpEnd();
                }
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level goes to Unity as its decimal text, so a level of 20 arrives at
        // Main.OnTrimMemory as "20".
        UnityPlayer.UnitySendMessage("Main", "OnTrimMemory", String.valueOf(level));
    }

    /**
     * Parsed once per process and shared by every instance. If the file is missing or not valid
     * JSON it stays null, and the next adaptResolution call tries again.
     */
    private static JSONObject gameCfg;

    //屏幕适配
    private void adaptResolution() {
        if (gameCfg == null) {
            try {
                String jsonString = NativeResUtil.getFileContent(this, "GameConfig.json");
                if (jsonString != null)
                    gameCfg = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The ratios are height divided by width. The defaults apply when there is no config or
        // when its keys cannot be read.
        float min = 1.77f;
        float max = 2.5f;
        float lessMinRatio = 1.77f;
        float moreMaxRatio = 2.5f;
        if (gameCfg != null) {
            // Keys are read in order, so a missing "LessMin" throws after Min and Max are set and
            // leaves LessMin and MoreMax at their defaults.
            try {
                JSONObject ratios = gameCfg.getJSONObject("AndroidScreenFit");
                min = (float) ratios.getDouble("Min");
                max = (float) ratios.getDouble("Max");
                lessMinRatio = (float) ratios.getDouble("LessMin");
                moreMaxRatio = (float) ratios.getDouble("MoreMax");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FrameLayout.LayoutParams params = initCurLayOut();
        int screenWidth = params.width;
        int retWidth = params.width;

        int screenHeight = params.height;
        int retHeight = params.height;

        // Worked example with the defaults: a 1600x2560 portrait tablet gives 1.6, which is below
        // 1.77, so retWidth = 2560/1.77 = 1446. A 1080x2800 phone gives about 2.59, which is above
        // 2.5, so retHeight = 1080*2.5 = 2700. A 1080x2400 phone gives 2.22 and keeps its full
        // size.
        float curRatio = (float) screenHeight / screenWidth;
        if (curRatio < min) {
            retWidth = (int) ((float) screenHeight / lessMinRatio);
        } else if (curRatio > max) {
            retHeight = (int) ((float) screenWidth * moreMaxRatio);
        }

        params.width = retWidth;
        params.height = retHeight;
        // These margins centre the fitted view, for example (1600-1446)/2 = 77 on each side, or
        // (2800-2700)/2 = 50 above and below. Both are zero when the ratio lies inside [min, max].
        params.leftMargin = (screenWidth - retWidth) / 2;
        params.topMargin = (screenHeight - retHeight) / 2;
        if(params.leftMargin > 0 || params.topMargin > 0 ) //需要做背景适配
        {
            // The background image is created only once and reused on later calls. It is removed
            // again when a later fit, such as after rotation, needs no margins.
            if(bgView == null)
            {
                bgView = new ImageView(this);
                FrameLayout.LayoutParams imageParams= new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // width
                        ViewGroup.LayoutParams.MATCH_PARENT  // height
                );
                bgView.setLayoutParams(imageParams);
                bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap bitmap = LoadBgImage();
                if(bitmap != null)
                {
                    Log.d("Unity","设置背景图片");
                    bgView.setImageBitmap(bitmap);
                }
                FrameLayout mParent = (FrameLayout) mUnityPlayer.getParent();
                Log.d("Unity","添加显示层级");
                // Index 0 puts the image under the Unity view, so it shows only in the letterbox
                // margins.
                mParent.addView(bgView,0);
            }
        } else {
            if(bgView != null)
            {
                FrameLayout mParent = (FrameLayout) mUnityPlayer.getParent();
                mParent.removeView(bgView);
                bgView = null;
            }
        }
        mUnityPlayer.setLayoutParams(params);
        String para = params.width + "," + params.height;
        // Unity receives the fitted size as "width,height", for example "1446,2560".
        UnityPlayer.UnitySendMessage("Main", "OnScreenChanged", para);
        Log.d("Unity","width:" + params.width + ",height:" + params.height + ",leftMargin:" + params.leftMargin);
    }
    private  ImageView bgView;
    private static final String bgName = "fullBgName.png";
    /**
     * Looks for fullBgName.png in three places and uses the first it finds: the external files dir
     * under /Updates/Asset/, then the internal files dir under the same path, then the bundled
     * asset Asset/fullBgName.png. It returns null when the asset cannot be opened or the image
     * cannot be decoded.
     */
    private Bitmap LoadBgImage() {
        String filePath_external = null;
        try {
            Log.d("Unity","路径1:" + filePath_external);
            // getExternalFilesDir returns null when shared storage is unavailable, and the lookup
            // then falls through to internal storage.
            File externalFilesDir = getExternalFilesDir("");
            if (externalFilesDir != null) {
                filePath_external = externalFilesDir.getAbsolutePath() + UPDATE_PATH + bgName;
            }
            Log.d("Unity","路径2:" + filePath_external);
            if(filePath_external == null || !new File(filePath_external).exists()) {
                String filePath_internal = getFilesDir().getAbsolutePath() + UPDATE_PATH + bgName;
                Log.d("Unity","路径3:" + filePath_internal);
                if(!new File(filePath_internal).exists()){
                    // openFd throws IOException when the asset is missing or stored compressed;
                    // the catch below then makes the method return null.
                    AssetFileDescriptor fd = getAssets().openFd(ASSETS_PATH + bgName);
                    Log.d("Unity","AssetFileDescriptor加载:" + fd.toString());
                    try (InputStream in = fd.createInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                } else {
                    Log.d("Unity","BitmapFactory加载");
                    return BitmapFactory.decodeFile(filePath_internal);
                }
            } else {
                return BitmapFactory.decodeFile(filePath_external);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The path starts and ends with a slash because it sits between an absolute directory and the
     * file name.
     */
    private static final String UPDATE_PATH = "/Updates/Asset/";
    private static final String ASSETS_PATH = "Asset/";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a window resize refits the Unity view, and the background image is added or
        // removed to match the new margins.
        adaptResolution();
    }

    /**
     * Picks the size to fit against. If the real display and the app window have height/width
     * ratios within 0.3 of each other, it uses the full real display. Example: real 1080x2400
     * (2.22) with a 1080x2280 window (2.11) differ by 0.11, so 1080x2400 is used. In a
     * split-screen window of 1080x1100 (1.02) the difference is about 1.2, the widths match, and
     * 1080x1100 is used.
     */
    private FrameLayout.LayoutParams initCurLayOut() {
        // 直接取windows大小和屏幕大小
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17 and includes system decorations. Before that,
        // getMetrics only gives the app area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(realDisplayMetrics);
        } else {
            defaultDisplay.getMetrics(realDisplayMetrics);
        }
        Point pointDisplay = new Point();
        defaultDisplay.getSize(pointDisplay);
        int nWidth, nHeight;
        float realRatio = ((float) realDisplayMetrics.heightPixels) / realDisplayMetrics.widthPixels;
        float curRatio = ((float) pointDisplay.y) / pointDisplay.x;
        float diff = Math.abs(realRatio - curRatio);
        //小于这个值可近似是一个屏幕所有直接取屏幕真实宽高
        if (diff < 0.3) {
            nWidth = realDisplayMetrics.widthPixels;
            nHeight = realDisplayMetrics.heightPixels;
        } else {
            nWidth = pointDisplay.x;
            if (pointDisplay.x != realDisplayMetrics.widthPixels) {
                // 非全面屏
                nHeight = realDisplayMetrics.heightPixels;
            } else {
                // 全面屏
                nHeight = pointDisplay.y;
            }
        }
        return new FrameLayout.LayoutParams(nWidth, nHeight);
    }

    /**
     * Pending delayed ShowLoadingUI task; DelayHideLoadingUI cancels it before the sleep ends.
     */
    Future myFuture;
    /**
     * Timer that closes the map-loading dialog after FULL_DIALOG_MAX_SHOW_MS; CloseFullDialog
     * cancels it.
     */
    private Future fullDialogFuture;
    private boolean isShowFullScreenDialog;

    public void callStatisticsInterface(String evtName, String[] keys, String[] values) {
        StatisticsHelper.callInterface(this, evtName, keys, values);
    }

    public void callStatisticsSetAppKey(String appKey) {
        StatisticsHelper.setAppKey(appKey);
    }

    public void callStatisticsSetAppid(String appId) {
        StatisticsHelper.setAppid(appId);
    }

    public String callStatisticsGetDevice() {
        return StatisticsHelper.getDevice();
    }

    public void ShowNativeDlg(final String key, final String msg, final String title) {
        // Only one native dialog exists at a time. Calls made while one is open are dropped, not
        // queued. The flag is cleared by a button, since the dialog cannot be cancelled, or when
        // the dialog fails to show.
        if (bShowNativeDlg)
            return;
        bShowNativeDlg = true;
        final Activity context = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bShowNativeDlg = false;
                            // Both buttons report through the same callback and echo the caller's
                            // key, so key "quit" produces "quit|true" here and "quit|false" from
                            // the cancel button.
                            LuaNativeBridge.InvokeCallback("onNativeDlgClickCallback", String.format("%s|true", key));
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bShowNativeDlg = false;
                            LuaNativeBridge.InvokeCallback("onNativeDlgClickCallback", String.format("%s|false", key));
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    bShowNativeDlg = false;
                    Log.e("Crown Native", e.getStackTrace().toString());
                }
            }
        });
    }

    /**
     * Any earlier pending show is cancelled and the current loading UI hidden before a new timer
     * starts. Example: DelayShowLoadingUI(500, m) followed by DelayHideLoadingUI 300 ms later
     * interrupts the sleep, and nothing is shown.
     */
    public void DelayShowLoadingUI(final int delayTime, final String msg) {
        DelayHideLoadingUI();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        myFuture = executor.submit(() -> {
            try {
                Thread.sleep(delayTime);
                ShowLoadingUI(msg);
            } catch (InterruptedException e) {
                System.out.println("Task was cancelled");
            }
        });
        // shutdown only stops the executor from taking more tasks; the submitted sleep keeps
        // running until it ends or is interrupted.
        executor.shutdown();
    }

    public void DelayHideLoadingUI() {
        if (myFuture != null) {
            // cancel(true) interrupts the sleeping thread, which ends the task through the
            // InterruptedException branch without calling ShowLoadingUI.
            myFuture.cancel(true);
            myFuture = null;
        }
        // The hide is posted even when nothing was pending, so an overlay that is already showing
        // is closed too.
        HideLoadingUI();
    }

    public void ShowLoadingUI(final String msg) {
        final Activity context = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one loading dialog exists at a time. Show and hide are both posted to
                    // the UI thread, so this check and the dismissal in HideLoadingUI never
                    // interleave.
                    if (loadingUI != null)
                        return;
                    loadingUI = LoadingViewUtil.show(context);
                } catch (Exception e) {
                    Log.e(TAG, e.getStackTrace().toString());
                }
            }
        });
    }

    public void HideLoadingUI() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingUI == null)
                        return;
                    loadingUI.dismiss();
                    loadingUI = null;
                } catch (Exception e) {
                    Log.e(TAG, e.getStackTrace().toString());
                }
            }
        });
    }

    /**
     * When false, each callAdManager method logs and returns without calling AdManagerHelper; the
     * getters return an empty string.
     */
    private boolean isEnableAd = true;

    public void callAdManagerActive(String aid) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.activeService(aid);
    }

    public void callAdManagerRegister(String user) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.register(user);
    }

    public void callAdManagerLogin(String[] keys, String[] values) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.login(keys, values);
    }

    public void callAdManagerCreateGameRole(String[] keys, String[] values) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.createGameRole(keys, values);
    }

    public void callAdManagerPay(String[] keys, String[] values) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.pay(keys, values);
    }

    public void callAdManagerEvent(String evtName, String[] keys, String[] values) {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return;
        }
        AdManagerHelper.event(evtName, keys, values);
    }

    public String callAdManagerGetAppID() {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return "";
        }
        return AdManagerHelper.getAppId();
    }

    public String callAdManagerGetOaId() {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return "";
        }
        return AdManagerHelper.getOaId();
    }

    public String callAdManagerGetDevice() {
        if (!isEnableAd) {
            Log.e(TAG, "已屏蔽广告组件，业务不应该调用");
            return "";
        }
        return AdManagerHelper.getDevice();
    }

    public int getRefreshRate() {
        Display display = getWindowManager().getDefaultDisplay();
        // The float rate is cut to an int, so 59.94 Hz reports as 59.
        return (int) display.getRefreshRate();
    }

    public long getFreeMemory() {
        // Uses the static context set in onCreate; availMem is in bytes.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    public String getExtraCfg(String key) {
        // A missing or empty META-INF marker becomes "" here, so callers never receive null.
        String before = getExtraCfg_(getApplicationContext(), key);
        if (before != null)
            return before;
        return "";
    }

    public int setBrightness(int addVal) {
        final Activity mainActivity = this;
        // The change is posted to the UI thread; the method always returns 0 at once, without
        // waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("setBrightness","addVal:" + addVal);
                BrightnessTools.addBrightness(mainActivity, addVal); //设置当前亮度
            }
        });

        return 0;
    }

    /**
     * Returns null when no entry matches or the matching entry leaves an empty suffix. Otherwise
     * every '/' is removed, so "A/B/" becomes "AB".
     */
    private String getExtraCfg_(Context context, String key) {
        String retStr = getJZarg(context, key);
        if (retStr.length() == 0) return null;
        retStr = retStr.replace("/", "");
        return retStr;
    }

    // 在 APK 的 META-INF 中查找以 key 开头的条目，返回其名称中 key 之后的部分
    private String getJZarg(Context context, String key) {
        ZipFile appZipFile = null;
        String arg = "";
        try {
            // sourceDir is the path of the installed APK, which is opened as a plain zip archive.
            final String path = context.getApplicationInfo().sourceDir;
            final String prefix = "META-INF/" + key;
            appZipFile = new ZipFile(path);
            Enumeration e = appZipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(prefix)) {
                    // The first matching entry in archive order wins. replace removes every
                    // occurrence of the prefix, not only the leading one, so key "ch" with entry
                    // "META-INF/ch_01" gives "_01".
                    arg = entryName.replace(prefix, "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The archive is closed on every path, including after an IOException while listing
            // entries.
            if (appZipFile != null) {
                try {
                    appZipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return arg;
    }

    /**
     * Posted to the UI thread; the JSON string is handed unchanged to EditBoxSupport together with
     * the Unity view.
     */
    public void ShowEditBoxDialog(String jsonString) {
        final Activity mainActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditBoxSupport.ShowEditBox(mainActivity, mUnityPlayer, jsonString);
            }
        });
    }

    public void CloseEditBoxDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditBoxSupport.CloseEditBox();
            }
        });
    }

    public void SetEditBoxString(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditBoxSupport.SetString(text);
            }
        });
    }

    private boolean isEnableUserService = false;

    private static final String CLOSE_ONE_PASS = "close_one_pass";

    private void doAfterSdkInit() {
        // getExtraCfg gives "" when the APK has no such marker, so the logged length is 0 in that
        // case.
        String mark = getExtraCfg(CLOSE_ONE_PASS);
        Log.d("Unity", "CLOSE_ONE_PASS : " + mark + " mark.length: " + mark.length());
    }

    //开启截屏监听
    private void startScreenShotListen() {
        try {
            // Each lifecycle step goes through getInstance, and any exception is printed and
            // dropped, so a listener failure never interrupts onCreate, onPause, onResume or
            // onDestroy.
            ScreenShotListener mgr = ScreenShotListener.getInstance(this);
            mgr.initListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭截屏监听
    private void stopScreenShotListen() {
        try {
            ScreenShotListener mgr = ScreenShotListener.getInstance(this);
            mgr.stopListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseScreenShotListen() {
        try {
            ScreenShotListener mgr = ScreenShotListener.getInstance(this);
            mgr.pauseListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeScreenShotListen() {
        try {
            ScreenShotListener mgr = ScreenShotListener.getInstance(this);
            mgr.resumeListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display.Mode needs API 23 (M), so older devices keep deviceModes null and the rate string
     * empty. Modes that differ only in resolution repeat their rate, which gives for example
     * "60,60,120".
     */
    public void collectScreenRefreshRates() {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                Log.i("PerfData", "init Refresh Rate Fail! Version < M");
                return;

            }

            Log.i("PerfData", "In Set Refresh Rate!");
            deviceModes = this.getWindow().getWindowManager().getDefaultDisplay().getSupportedModes();
            // The sort changes deviceModes in place, so setRefreshRate's first match is the
            // earliest mode in rate order.
            Arrays.sort(deviceModes, new Comparator<Display.Mode>() {

                @Override

                public int compare(Display.Mode o1, Display.Mode o2) {
                    return Float.compare(o1.getRefreshRate(), o2.getRefreshRate());
                }

            });

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < deviceModes.length; i++) {

                // floor turns 59.94 into 59 in the reported string; the modes themselves keep
                // their exact float rates.
                int refreshRate = (int) Math.floor(deviceModes[i].getRefreshRate());
                sb.append(String.valueOf(refreshRate));
                sb.append(",");

                Log.i("PerfData", "getCurrentScreenRefreshRates: " + refreshRate);

            }

            // Removes the trailing comma; with no modes the buffer is empty and the string stays
            // "".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            supportScreenRefreshRates = sb.toString();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * 设置当前刷新率
     *
     * @param newRate double新的刷新频率
     * @return boolean:是否成功
     */
    public boolean setRefreshRate(double newRate) {
        try {


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                Log.i("PerfData", "SetRefreshRate SDK Not Match!");
                return false;

            }

            // Null when collectScreenRefreshRates never ran or threw before it filled the array.
            if (deviceModes == null) {

                return false;

            }

            int modeId = -1;

            for (int i = 0; i < deviceModes.length; i++) {

                // The float rate is widened to double and compared with ==, so a 90.0f mode
                // matches 90.0, while a 59.94f mode widens to 59.939998626708984 and does not
                // match 59.94.
                if (newRate == deviceModes[i].getRefreshRate()) {

                    modeId = deviceModes[i].getModeId();
                    break;

                }

            }


            if (modeId == -1) {

                Log.i("PerfData", String.format("Set Refresh Rate %f Failed! ", newRate));
                return false;

            }

            Window window = this.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // This only sets the window's preferred mode; true means the request was applied to
            // the window attributes.
            params.preferredDisplayModeId = modeId;
            window.setAttributes(params);

            Log.i("PerfData", String.format("Set Refresh Rate %f Success! ", newRate));
            return true;

        } catch (Exception e) {

            e.printStackTrace();
            return false;

        }

    }

    /**
     * Static entry point that reaches the instance through the static context. It returns quietly
     * when onCreate has not run or the context is not this class.
     */
    public static void ShowInGameMapLoading(boolean isShow) {
        Log.i(TAG, "isShow: " + isShow);
        if (context == null) return;
        AcmeisGameActivity mainActivity = null;
        try {
            mainActivity = (AcmeisGameActivity) context;
        } catch (Exception e) {
            Log.e(TAG, e.getStackTrace().toString());
        }
        if (mainActivity == null) return;
        if (isShow) {
            mainActivity.ShowFullDialog();
        } else {
            mainActivity.CloseFullDialog();
        }
    }


    /**
     * Created on first use with the map loading layout and reused by later calls; static, so it is
     * shared across instances.
     */
    private static Dialog fullDialog;
    private static final int FULL_DIALOG_MAX_SHOW_MS = 6000;

    private void ShowFullDialog() {
        if (isShowFullScreenDialog) return;
        // The flag is set before posting, so a repeat call made before the UI thread runs is
        // dropped.
        isShowFullScreenDialog = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == fullDialog) {
                        fullDialog = new Dialog(context, R.style.fullDialog);
                        fullDialog.setCancelable(false);
                        fullDialog.setContentView(R.layout.map_loading_ani);
                    }
                    fullDialog.show();
                    // The frame animation is restarted on every show, because the dialog and its
                    // drawable are reused.
                    ImageView mLoadingImageView = fullDialog.findViewById(R.id.map_img_loading);//得到加载view
                    AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImageView.getDrawable();
                    animationDrawable.start();//展示加载动画
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // Safety timer: the dialog closes itself after 6000 ms even if no hide call
                    // arrives.
                    fullDialogFuture = executor.submit(() -> {
                        try {
                            Thread.sleep(FULL_DIALOG_MAX_SHOW_MS);
                            CloseFullDialog();
                        } catch (Exception e) {
                            Log.e(TAG, e.getStackTrace().toString());
                        }
                    });
                    executor.shutdown();
                } catch (Exception e) {
                    Log.e(TAG, e.getStackTrace().toString());
                    // If showing fails, CloseFullDialog still clears the flag once it dismisses,
                    // so a later show is not blocked.
                    CloseFullDialog();
                }
            }
        });
    }

    /**
     * The auto-close timer is cancelled first. Dismissal and clearing the flag happen only when
     * the dialog exists and is marked as showing.
     */
    private void CloseFullDialog() {
        if (fullDialogFuture != null) {
            fullDialogFuture.cancel(true);
            fullDialogFuture = null;
        }
        if (fullDialog == null || !isShowFullScreenDialog) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fullDialog.dismiss();
                    // The flag is cleared on the UI thread only after dismiss returns, so a show
                    // call that arrives before then is still dropped.
                    isShowFullScreenDialog = false;
                } catch (Exception e) {
                    Log.e(TAG, e.getStackTrace().toString());
                }
            }
        });
    }
}
