/*
 * Hosts the customer-service screen in a child container, starting with AskFragment and
 * registering itself as that fragment's observer. When the "reply_click" event arrives, it finds
 * the URL of entry "3-1" under menu "3" in the platform menu list and appends the player
 * parameters. It then swaps the child for a WebViewFragment that shows a close button. If no URL
 * is found, the ask page stays in place.
 */
package com.dalvevo.tw.pf.view.cs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.tw.pf.webview.WebViewFragment;

import java.util.List;

/**
 * 客服：先显示我要提问，提问成功（"reply_click"）后切换到客服菜单 "3-1" 的回复页面
 */
public class CsFragment extends Fragment implements FragmentObserver {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The fixed id lets findFragmentById locate the existing child again after the view is
        // recreated.
        layout.setId(R.id.pf_child_container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment child = getChildFragmentManager().findFragmentById(R.id.pf_child_container);
        // After recreation the child fragment manager already holds a child, so a new AskFragment
        // is added only the first time.
        if (child == null) {
            child = new AskFragment();
            getChildFragmentManager().beginTransaction().add(R.id.pf_child_container, child).commitAllowingStateLoss();
        }
        // The observer is set on every view creation, for both a new and a restored AskFragment.
        // Once the reply page has replaced it, the child is a WebViewFragment and gets no
        // observer.
        if (child instanceof AskFragment) {
            ((AskFragment) child).setObserver(this);
        }
    }

    @Override
    public void onEvent(String event) {
        // Only "reply_click" leads to the reply page; every other event is ignored.
        if (!"reply_click".equals(event)) {
            return;
        }
        String url = "";
        List<CdkgBean.DataBean.SubListBean> menuInfoList = PlatformManager.getInstance().getMenuInfoList(getContext());
        if (menuInfoList != null) {
            for (CdkgBean.DataBean.SubListBean menu : menuInfoList) {
                if ("3".equals(menu.getId()) && menu.getSubList() != null) {
                    for (CdkgBean.DataBean.SubListBean sub : menu.getSubList()) {
                        // There is no break, so if several "3-1" entries exist the last one found
                        // wins.
                        if ("3-1".equals(sub.getId())) {
                            url = sub.getUrl();
                        }
                    }
                }
            }
        }
        // withUserParams returns "" for an empty URL or a null entity, which the check below
        // relies on. The cast assumes the host activity is a PlatformActivity.
        url = WebViewFragment.withUserParams(getContext(), url, ((PlatformActivity) getActivity()).getPlatformEntity());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewFragment reply = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("needCloseButton", true);
        reply.setArguments(bundle);
        // replace removes the ask page without adding a back-stack entry, so Back does not return
        // to it.
        getChildFragmentManager().beginTransaction().replace(R.id.pf_child_container, reply).commitAllowingStateLoss();
    }
}
