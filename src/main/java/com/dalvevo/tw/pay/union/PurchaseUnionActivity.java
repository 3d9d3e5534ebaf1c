/*
 * Hosts the purchase flow in one FrameLayout built in code. It waits for a PurchaseUnionBean on
 * the event bus, keeps the bean's callback, and shows a PurchaseUnionFragment that is given the
 * bean. Each screen goes through addFragment, which replaces the container's content and pushes a
 * back-stack entry. Back presses go to the topmost BaseFragment instead of the activity's default
 * handling. Activity results go to whichever web fragment was added under the tag
 * "WebViewFragment".
 */
package com.dalvevo.tw.pay.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.base.BaseActivity;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.tw.pay.union.fragment.BaseFragment;
import com.dalvevo.tw.pay.union.fragment.PointsWebViewFragment;
import com.dalvevo.tw.pay.union.fragment.PurchaseUnionFragment;
import com.dalvevo.tw.pay.union.fragment.WebViewFragment;
import com.dalvevo.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseUnionActivity extends BaseActivity {

    private FrameLayout contentLayout;

    private PurchaseNextCallback purchaseNextCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentLayout = new FrameLayout(this);
        // A generated id is needed because FragmentTransaction.replace targets a container by id,
        // and addFragment reads that id back from contentLayout.
        contentLayout.setId(View.generateViewId());
        setContentView(contentLayout);

        // 注册eventbus
        EventBusUtil.register(this);
    }

    /**
     * 选择支付
     *
     * @param purchaseUnionBean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPurchase(PurchaseUnionBean purchaseUnionBean) {
        // The subscription is sticky, so with greenrobot EventBus a bean posted as a sticky event
        // before this activity registered is still delivered, on the main thread. The callback is
        // stored before the fragment is added, so it is already set when that fragment runs.
        purchaseNextCallback = purchaseUnionBean.getPurchaseNextCallback();

        PurchaseUnionFragment purchaseUnionFragment = new PurchaseUnionFragment();
        purchaseUnionFragment.setPurchaseUnionBean(purchaseUnionBean);
        addFragment(purchaseUnionFragment, "PurchaseUnionFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 反注册eventbus
        EventBusUtil.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the press goes only to the last BaseFragment in
        // getFragments() order. When no BaseFragment is present, this method does nothing.
        List<Fragment> fragmentList = new ArrayList<>();

        List<Fragment> allFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : allFragmentList) {
            if (fragment instanceof BaseFragment) {
                fragmentList.add(fragment);
            }
        }

        if (fragmentList.size() > 0) {
            Fragment shouldPopFragment = fragmentList.get(fragmentList.size() - 1);
            if (shouldPopFragment instanceof BaseFragment) {
                ((BaseFragment) shouldPopFragment).onBackPressed();
            }
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is both the back-stack name and the fragment tag. Because replace removes the
        // current fragment from the container, earlier screens survive only through these
        // back-stack entries. commitAllowingStateLoss lets the commit run even after state is
        // saved, but such a change is not restored.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(contentLayout.getId(), fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a fragment added with the tag "WebViewFragment" receives the result, whether it is
        // a WebViewFragment or a PointsWebViewFragment. If another type is under that tag, or
        // nothing is, the result goes no further.
        Fragment webViewFragment = getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        if (webViewFragment instanceof WebViewFragment) {
            ((WebViewFragment) webViewFragment).activityResult(requestCode, resultCode, data);
        } else if (webViewFragment instanceof PointsWebViewFragment) {
            ((PointsWebViewFragment) webViewFragment).activityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null until onPurchase has run.
     */
    public PurchaseNextCallback getPurchaseNextCallback() {
        return purchaseNextCallback;
    }
}
