/*
 * Static entry point that hands out one shared instance of each of its ten module classes. Each
 * accessor logs the call, builds its module on first use and returns that same object afterwards.
 * Nothing in the class resets the cached fields, so a module once built is kept for every later
 * call.
 */
package com.dalvevo.entrance;

import com.dalvevo.entrance.impl.Account;
import com.dalvevo.entrance.impl.Base;
import com.dalvevo.entrance.impl.Customize;
import com.dalvevo.entrance.impl.Feature;
import com.dalvevo.entrance.impl.Pay;
import com.dalvevo.entrance.impl.Platform;
import com.dalvevo.entrance.impl.Push;
import com.dalvevo.entrance.impl.Role;
import com.dalvevo.entrance.impl.Share;
import com.dalvevo.entrance.impl.Web;
import com.dalvevo.util.LogUtil;

public class ESDK {

    /**
     * Public version string of the SDK, readable without creating any module.
     */
    public static final String VERSION = "2.11.9";

    private static final String TAG = ESDK.class.getSimpleName();
    /**
     * Each module field stays null until its accessor is first called; no module is built ahead of
     * time.
     */
    private static Base mBase;
    private static Account mAccount;
    private static Role mRole;
    private static Pay mPay;
    private static Share mShare;
    private static Web mWeb;
    private static Feature mFeature;
    private static Push mPush;
    private static Customize mCustomize;
    private static Platform mPlatform;

    /**
     * 基础功能接口
     */
    public static Base base() {
        // Logged on every call, not only when the instance is created.
        LogUtil.i(TAG, "base: Called!");
        // The module is constructed only on the first call; later calls get the same object back.
        if (mBase == null) {
            mBase = new Base();
        }
        return mBase;
    }

    /**
     * 账户相关接口
     */
    public static Account account() {
        LogUtil.i(TAG, "account: Called!");
        if (mAccount == null) {
            mAccount = new Account();
        }
        return mAccount;
    }

    /**
     * 角色和游戏扩展功能接口
     */
    public static Role role() {
        LogUtil.i(TAG, "role: Called!");
        if (mRole == null) {
            mRole = new Role();
        }
        return mRole;
    }

    /**
     * 充值相关接口
     */
    public static Pay pay() {
        LogUtil.i(TAG, "pay: Called!");
        if (mPay == null) {
            mPay = new Pay();
        }
        return mPay;
    }

    /**
     * 分享相关接口
     */
    public static Share share() {
        LogUtil.i(TAG, "share: Called!");
        if (mShare == null) {
            mShare = new Share();
        }
        return mShare;
    }

    /**
     * 网页模块接口
     */
    public static Web web() {
        LogUtil.i(TAG, "web: Called!");
        if (mWeb == null) {
            mWeb = new Web();
        }
        return mWeb;
    }

    /**
     * 系统特有功能模块接口
     */
    public static Feature feature() {
        LogUtil.i(TAG, "feature: Called!");
        if (mFeature == null) {
            mFeature = new Feature();
        }
        return mFeature;
    }

    /**
     * 推送服务接口
     */
    public static Push push() {
        LogUtil.i(TAG, "push: Called!");
        if (mPush == null) {
            mPush = new Push();
        }
        return mPush;
    }

    /**
     * 自定义功能接口
     */
    public static Customize customize() {
        LogUtil.i(TAG, "customize: Called!");
        if (mCustomize == null) {
            mCustomize = new Customize();
        }
        return mCustomize;
    }

    /**
     * 发行平台相关功能接口
     */
    public static Platform platform() {
        LogUtil.i(TAG, "platform: Called!");
        // Same lazy pattern as the other accessors: construction is the only setup, and the object
        // is reused afterwards.
        if (mPlatform == null) {
            mPlatform = new Platform();
        }
        return mPlatform;
    }


}
