/*
 * Builds one ordered list of login type strings and splits it into two disjoint slices.
 * getCharacterButtons and getIconButtons each call getTypes again, so calling both builds the list
 * twice. getDefaultDeleteType stands apart and returns a fixed four-entry delete list.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Which login buttons Home shows: the "login" config's types by order (default when absent); the
 * first three are the large buttons, the rest the icons.
 */
public class HomeViewManager {

    private static final String[] DEFAULT_TYPES = {"efun", "google", "fb", "mac", "hms", "efun_register"};
    private static final int CHARACTER_COUNT = 3;

    private static List<String> getTypes(Context context) {
        List<String> types = new ArrayList<>();
        Login login = AppInfo.getConfig(context, "login", Login.class);
        // A null config, a null list or an empty list all fall through to DEFAULT_TYPES.
        if (login != null && login.getLogintype() != null && !login.getLogintype().isEmpty()) {
            // Sorts a copy so the config's own list keeps its order; Collections.sort is stable,
            // so entries with equal order stay in config order.
            List<Login.LogintypeBean> beans = new ArrayList<>(login.getLogintype());
            Collections.sort(beans, new Comparator<Login.LogintypeBean>() {
                @Override
                public int compare(Login.LogintypeBean a, Login.LogintypeBean b) {
                    return Integer.compare(a.getOrder(), b.getOrder());
                }
            });
            for (Login.LogintypeBean bean : beans) {
                // Only "baha" is filtered, kept when BahaUtil.isBahaVisibility is true; if a
                // filtered list ends up empty it is returned as is, without falling back to
                // defaults.
                if (!"baha".equals(bean.getLogintype()) || BahaUtil.isBahaVisibility(context)) {
                    types.add(bean.getLogintype());
                }
            }
        } else {
            // Defaults skip the baha check.
            types.addAll(Arrays.asList(DEFAULT_TYPES));
        }
        return types;
    }

    public static String[] getCharacterButtons(Context context) {
        List<String> types = getTypes(context);
        // With two types, Math.min(3, 2) = 2, so both are large buttons and getIconButtons returns
        // an empty array.
        return types.subList(0, Math.min(CHARACTER_COUNT, types.size())).toArray(new String[0]);
    }

    public static String[] getIconButtons(Context context) {
        List<String> types = getTypes(context);
        // With the six defaults this yields "mac", "hms" and "efun_register".
        return types.subList(Math.min(CHARACTER_COUNT, types.size()), types.size()).toArray(new String[0]);
    }

    public static List<AccountManagement.DeleteAccountBean> getDefaultDeleteType() {
        List<AccountManagement.DeleteAccountBean> list = new ArrayList<>();
        String[] types = {"efun", "google", "fb", "mac"};
        for (int i = 0; i < types.length; i++) {
            AccountManagement.DeleteAccountBean bean = new AccountManagement.DeleteAccountBean();
            bean.setDeleteAccountType(types[i]);
            // Each bean's order equals its index, 0 to 3.
            bean.setOrder(i);
            list.add(bean);
        }
        return list;
    }
}
