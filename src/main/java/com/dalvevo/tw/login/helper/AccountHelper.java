/*
 * Keeps up to five accounts as one JSON array in a single SpUtil entry. Every change reads the
 * whole list, edits it and writes it all back, which keeps the stored order newest first.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently used efun accounts, newest first.
 */
public class AccountHelper {

    private static final String RECENT_ACCOUNTS = "recent_accounts";
    private static final int MAX = 5;

    public static List<AccountInfoEntity> getRecentlyAccountInfo(Context context) {
        String json = SpUtil.get(context, RECENT_ACCOUNTS);
        List<AccountInfoEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<AccountInfoEntity>>() {}.getType());
        }
        // Stored JSON that is missing, empty or parses to null gives a fresh mutable empty list,
        // so callers can add to it.
        return list == null ? new ArrayList<AccountInfoEntity>() : list;
    }

    public static AccountInfoEntity getLastAccountInfo(Context context) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        // Index 0 is the most recently saved account.
        return list.isEmpty() ? null : list.get(0);
    }

    public static String getLastAccount(Context context) {
        AccountInfoEntity info = getLastAccountInfo(context);
        return info == null ? "" : info.getAccount();
    }

    public static void saveAccountInfo(Context context, String account, String password, boolean rememberPwd) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        remove(list, account);
        // Saving an account already present moves it to the front instead of duplicating it;
        // saving b into [a, b, c] gives [b, a, c].
        list.add(0, new AccountInfoEntity(account, password, rememberPwd));
        // Trims from the end, so once a sixth account is added, the oldest is dropped.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        SpUtil.save(context, RECENT_ACCOUNTS, new Gson().toJson(list));
    }

    public static void deleteAccountInfo(Context context, String account) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        remove(list, account);
        SpUtil.save(context, RECENT_ACCOUNTS, new Gson().toJson(list));
    }

    private static void remove(List<AccountInfoEntity> list, String account) {
        // Walks backwards so a removal does not skip the next element; every matching entry goes,
        // and TextUtils.equals also matches two nulls.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getAccount(), account)) {
                list.remove(i);
            }
        }
    }
}
