package com.dalvevo.tw.pay.union.fragment;

import androidx.fragment.app.Fragment;

/**
 * 支付页面的基类: PurchaseUnionActivity 把返回键交给最上层的页面处理
 */
public class BaseFragment extends Fragment {

    /**
     * 子类各自处理返回, 这里不做任何事
     */
    public void onBackPressed() {
    }
}
