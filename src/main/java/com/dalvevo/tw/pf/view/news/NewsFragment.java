/*
 * Web page for platform menu entry "1". getUrl takes the URL of the first menu item with id "1"
 * and appends the player parameters. It shows a toast when nothing usable is found. The base
 * WebViewFragment loads whatever getUrl returns, and the close button is always shown.
 */
package com.dalvevo.tw.pf.view.news;

import android.widget.Toast;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.webview.WebViewFragment;

import java.util.List;

/**
 * 最新消息与活动：打开平台菜单 id "1" 的页面
 */
public class NewsFragment extends WebViewFragment {

    @Override
    protected String getUrl() {
        String url = "";
        List<CdkgBean.DataBean.SubListBean> menuInfoList = PlatformManager.getInstance().getMenuInfoList(getContext());
        if (menuInfoList != null) {
            for (CdkgBean.DataBean.SubListBean infoBean : menuInfoList) {
                if ("1".equals(infoBean.getId())) {
                    url = infoBean.getUrl();
                    // The first matching entry wins.
                    break;
                }
            }
        }
        url = withUserParams(getContext(), url, ((PlatformActivity) getActivity()).getPlatformEntity());
        // The empty URL is still returned and loaded; the toast only informs the user.
        if (url.isEmpty()) {
            Toast.makeText(getContext(), R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
        }
        return url;
    }

    @Override
    protected boolean needCloseButton() {
        return true;
    }
}
