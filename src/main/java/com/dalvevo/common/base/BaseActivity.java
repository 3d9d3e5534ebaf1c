package com.dalvevo.common.base;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 页面的基类 (以 Fragment 组织页面)
 */
public class BaseActivity extends FragmentActivity {
}
