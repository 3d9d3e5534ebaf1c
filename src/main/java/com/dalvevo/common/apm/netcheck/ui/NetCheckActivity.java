/*
 * On a button tap, or at once when the autoStart extra is true, the screen sends an unencrypted
 * GET to the server's apm/netCheck path with the common params and the isCnRegion flag. The
 * request callback passes either the elapsed time or the failure message to showResult. showResult
 * updates the result view on the UI thread and reports a netCheck event to table t_perform_manual.
 * isCnRegion is read from the intent once in onCreate and reused by every check.
 */
package com.dalvevo.common.apm.netcheck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.common.R;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 网络检测: 检查本机能否连到 SDK 服务器并显示结果, 结果按 t_perform_manual 表上报
 */
public class NetCheckActivity extends Activity {

    private static final String TAG = "NetCheckActivity";
    private TextView mResultView;
    private boolean isCnRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_net_check);
        mResultView = findViewById(R.id.e_netcheck_result);
        isCnRegion = getIntent().getBooleanExtra("isCnRegion", false);
        findViewById(R.id.e_netcheck_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
        if (getIntent().getBooleanExtra("autoStart", false)) {
            startCheck();
        }
    }

    private void startCheck() {
        LogUtil.i(TAG, "startCheck: Called! isCnRegion " + isCnRegion);
        mResultView.setText(R.string.e_netcheck_checking);
        // elapsedRealtime is monotonic, so wall-clock changes don't skew the result; a start of
        // 1000 and a reply at 1350 show 350.
        final long start = SystemClock.elapsedRealtime();
        String url = ConfigUtil.getServerUrl(this) + "apm/netCheck";
        Map<String, String> params = NetHelper.getCommonParams(this);
        params.put("isCnRegion", String.valueOf(isCnRegion));
        Request.getWithoutEncrypt(this, url, url, NetHelper.getHeaders(this), params, new Callback() {
            @Override
            public void success(String code, String body) {
                showResult(true, getString(R.string.e_netcheck_reachable, SystemClock.elapsedRealtime() - start));
            }

            @Override
            public void fail(String msg) {
                showResult(false, getString(R.string.e_netcheck_unreachable, msg));
            }
        });
    }

    private void showResult(final boolean reachable, final String text) {
        // The request callback may run off the main thread, so only the view update is posted; the
        // report below runs on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultView.setText(text);
                mResultView.setTextColor(reachable ? 0xFF2E7D32 : 0xFFC62828);
            }
        });
        ApmLogBean logBean = new ApmLogBean("t_perform_manual");
        logBean.getTags().put("event", "netCheck");
        logBean.getTags().put("reachable", reachable);
        // The report is sent as an Event with a null callback, so its outcome is not observed
        // here.
        ApmHelper.getInstance().reportApmData(this, logBean, ApmHelper.ApmLogType.Event, null);
    }
}
