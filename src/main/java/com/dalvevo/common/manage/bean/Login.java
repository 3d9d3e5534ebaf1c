/*
 * Holds the login settings from the login config section: the offered login types with their
 * order, the new-device check options, and whether an activation code is needed.
 */
package com.dalvevo.common.manage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录配置 (login)
 */
public class Login {

    private List<LogintypeBean> logintype;
    private NewDeviceCheckConfigBean newDeviceCheckConfig;
    /**
     * 是否需要激活码 (封测)
     */
    private boolean activation;

    public List<LogintypeBean> getLogintype() {
        // Returns an empty list when the field is absent, so callers can iterate without a null
        // check. The list is returned as decoded and is not sorted by order here.
        return logintype == null ? new ArrayList<LogintypeBean>() : logintype;
    }

    public NewDeviceCheckConfigBean getNewDeviceCheckConfig() {
        // Null when the section has no newDeviceCheckConfig object.
        return newDeviceCheckConfig;
    }

    public boolean isActivation() {
        return activation;
    }

    public static class LogintypeBean {
        private String logintype;
        private int order;

        public String getLogintype() {
            return logintype;
        }

        public int getOrder() {
            return order;
        }
    }

    /**
     * 新设备验证: newDeviceCheckVersion 为不验证的版本号, 逗号分隔
     */
    public static class NewDeviceCheckConfigBean {
        private boolean newDeviceCheck;
        private String newDeviceCheckVersion;

        public boolean isNewDeviceCheck() {
            return newDeviceCheck;
        }

        public String getNewDeviceCheckVersion() {
            // Null becomes "", so callers can split or search the version list without a null
            // check.
            return newDeviceCheckVersion == null ? "" : newDeviceCheckVersion;
        }
    }
}
