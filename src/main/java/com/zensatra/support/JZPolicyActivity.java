/*
 * Gates startup by optionally showing a terms and privacy page, then starts the game activity
 * whose class name comes from this activity's JZ_GAME_ACTIVITY meta-data. onCreate loads the
 * config, trims the permission list to what the manifest declares, and then either goes straight
 * to the game or shows the page. Confirming stores an acceptance flag in shared preferences and
 * requests the remaining permissions. Once the result arrives, the game starts, whether or not
 * each permission was granted. The page body is assembled as HTML from asset files, with
 * placeholders filled from ConfigUtil.
 */
package com.zensatra.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zensatra.acmeis.ConfigUtil;
import com.unity3d.player.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class JZPolicyActivity extends Activity {
    private static final String POLICY_CONFIG = "JZ_POLICY_CONFIG";
    private static final String ALLOW_KEY = "ALLOW_KEY";
    /**
     * onRequestPermissionsResult checks this code, so results of any other request are ignored.
     */
    private static final int REQUEST_CODE = 10000;
    private final int FONT_SIZE = 13;  // 条款内容字号

    private ArrayList<String> permissionList;
    private boolean isGoSetting = false; // 是否去应用程序设置
    /**
     * Initialized false and not assigned elsewhere in this class; while it is false,
     * showPolicyIfNeed skips the page and starts the game at once.
     */
    private boolean isEnable = false; // 是否显示条款页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If another activity already lies below this one in the task, gotoGameActivity only
        // finishes this instance, so no second game activity is started.
        if (!this.isTaskRoot()) {
            gotoGameActivity();
            return;
        }

        // 允许接管全屏
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Display cutout modes exist from API 28. Short-edges mode lets the layout extend into
        // cutout areas along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attrs);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Must come before showPolicyIfNeed, since getPolicyHtml reads the app name and URLs from
        // this config.
        ConfigUtil.initCfg(getAssets());
        initPermissionsList();
        showPolicyIfNeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoSetting) {
            isGoSetting = false;
            requestPermissions();
        }
    }

    /**
     * Keeps only the entries of R.array.jz_permission_list that the manifest also requests. A
     * runtime request for an undeclared permission is denied without a prompt. For example, the
     * array {CAMERA, RECORD_AUDIO} with only CAMERA declared leaves {CAMERA}.
     */
    private void initPermissionsList() {
        String[] all = this.getResources().getStringArray(R.array.jz_permission_list);
        permissionList = new ArrayList<>(Arrays.asList(all));
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none. In that case, or if
            // the lookup throws, the full array is kept.
            if (null != info.requestedPermissions) {
                for (String one : all) {
                    boolean found = false;
                    for (String check : info.requestedPermissions)
                        if (check.equals(one)) {
                            found = true;
                            break;
                        }

                    // remove(Object) drops one occurrence per pass. Each duplicate in the array
                    // gets its own pass, so every copy of an undeclared entry is removed.
                    if (!found)
                        permissionList.remove(one);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPolicyIfNeed() {
        // Skips the page when it is disabled or when an earlier confirm stored ALLOW_KEY as true.
        // The false default means a first launch shows the page if it is enabled.
        if (!isEnable || this.getApplicationContext().getSharedPreferences(POLICY_CONFIG, Context.MODE_PRIVATE).getBoolean(ALLOW_KEY, false)) {
            gotoGameActivity();
            return;
        }

        setContentView(R.layout.jz_policy_activity);

        findViewById(R.id.jz_policy_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(JZPolicyActivity.this);
                ad.setTitle(R.string.jz_policy_leave_title);
                ad.setMessage(R.string.jz_policy_leave_text);
                ad.setPositiveButton(R.string.jz_policy_leave_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exiting finishes this activity without starting the game; the negative
                        // button below only dismisses the dialog.
                        finish();
                    }
                });
                ad.setNegativeButton(R.string.jz_policy_leave_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                ad.show();
            }
        });

        findViewById(R.id.jz_policy_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = JZPolicyActivity.this.getApplicationContext().getSharedPreferences(POLICY_CONFIG, Context.MODE_PRIVATE).edit();
                editor.putBoolean(ALLOW_KEY, true);
                // commit writes synchronously, so acceptance is saved before the permission prompt
                // appears, and the page stays hidden on later launches even if the prompt is
                // abandoned.
                editor.commit();

                requestPermissions();
            }
        });

        TextView contentTV = findViewById(R.id.jz_policy_content_tv);
        // LinkMovementMethod makes the anchor tags from the policy HTML respond to taps.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        contentTV.setClickable(false);
        contentTV.setTextSize(FONT_SIZE);
        // The flag-taking fromHtml overload exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            contentTV.setText(Html.fromHtml(getPolicyHtml(), Html.FROM_HTML_MODE_COMPACT));
        else
            contentTV.setText(Html.fromHtml(getPolicyHtml()));
    }

    private void gotoGameActivity() {
        // Only a task-root instance starts the game; any other instance just closes.
        boolean bFinish = this.isTaskRoot();
        if (!bFinish) {
            finish();
            return;
        }

        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // The class name is read from this activity's manifest meta-data. If the meta-data
            // block is absent, the null metaData makes this line throw into the catch below. If
            // the key is missing, Class.forName("") fails and also lands there.
            String cname = info.metaData.getString("JZ_GAME_ACTIVITY");
            cname = cname == null ? "" : cname;
            Class<?> clazz = Class.forName(cname);
            Intent gameIt = new Intent(this, clazz);
            // Copies the launching intent's extras, so launch parameters reach the game activity.
            gameIt.putExtras(getIntent());
            startActivity(gameIt);
        } catch (Exception e) {
            Log.d("JZPolicy", e.getMessage());
        }

        if (bFinish) {
            finish();
        }
    }

    private void requestPermissions() {
        // With nothing left to ask for, the game starts without a permission dialog.
        if (permissionList.isEmpty())
            gotoGameActivity();
        else
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }

        // Reached for any outcome, including denials or an empty result from a cancelled request,
        // so the game always starts after the prompt.
        gotoGameActivity();
    }

    /**
     * Concatenates three asset fragments in order. First comes policy.html with $app_name$,
     * $protocol_url$ and $privacy_url$ replaced, then permission.html with $app_name$ replaced.
     * Last comes a channel file named after the package with dots turned into underscores, so
     * com.example.game reads com_example_game.html. If that file is absent, default.html is used.
     */
    private String getPolicyHtml() {
        String appName = ConfigUtil.getAppName();
        String protocolUrl = ConfigUtil.getProtocolUrl();
        String privacyUrl = ConfigUtil.getPrivacyUrl();

        StringBuilder sbHtml = new StringBuilder();
        sbHtml.append("<html>\n");
        sbHtml.append("<head>\n");
        sbHtml.append("<title></title>\n");
        sbHtml.append("<meta charset='UTF-8'>\n");
        sbHtml.append("<meta name='viewport' content='width=device-width initial-scale=1'>\n");
        sbHtml.append("</head>\n");
        sbHtml.append("<body>\n");
        {
            String policy = readFile("policy.html", "not found policy file<br/>");
            policy = policy.replace("$app_name$", appName);
            policy = policy.replace("$protocol_url$", protocolUrl);
            policy = policy.replace("$privacy_url$", privacyUrl);

            sbHtml.append(policy);
        }
        String permission = readFile("permission.html", "not found permission file<br/>");
        permission = permission.replace("$app_name$", appName);
        sbHtml.append(permission);
        {
            String appid = getPackageName();
            String prefix = appid.replace('.', '_');
            String fname = prefix + ".html";
            // A null default tells a missing channel file apart from an empty one, which would
            // return "" and skip the fallback.
            String payment = readFile(fname, null);
            if (null == payment) {
                payment = readFile("default.html", "not found channel permission file!");
            }
            sbHtml.append(payment);
        }
        sbHtml.append("</body>\n");
        sbHtml.append("</html>\n");

        return sbHtml.toString();
    }

    private String readFile(String fileName, String defaultValue) {
        InputStream inStream = null;
        try {
            inStream = getAssets().open(fileName);
        } catch (IOException e) {
            return defaultValue;
        }
        byte[] buffer = null;
        try {
            // available() serves as the whole asset size, and one read fills the array. An empty
            // asset gives a zero-length array, where read returns 0 rather than -1, so "" is
            // returned.
            byte[] data = new byte[inStream.available()];
            if (inStream.read(data) == -1) {
                Log.w("JZPolicy", "read error\uff1a" + fileName);
            } else {
                buffer = data;
            }
        } catch (IOException e) {
            Log.w("JZPolicy", e.getMessage());
        }

        try {
            inStream.close();
        } catch (IOException e) {
            Log.e("JZPolicy", e.getMessage());
        }

        // The String constructor decodes with the platform default charset.
        return buffer == null ? defaultValue : new String(buffer);
    }
}
