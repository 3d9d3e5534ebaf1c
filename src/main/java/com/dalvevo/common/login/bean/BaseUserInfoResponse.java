/*
 * Holds the user info reply: a server code, a message, and data about the account's phone, email
 * and third-party platforms.
 */
package com.dalvevo.common.login.bean;

import java.util.List;

/**
 * 用户信息查询的返回
 */
public class BaseUserInfoResponse {

    private String code;
    private String message;
    private BaseUserInfoBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The data can be null even when the code is e1000; TwLoginHelper passes it to onSuccess
     * without a check.
     */
    public BaseUserInfoBean getData() {
        return data;
    }

    public static class BaseUserInfoBean {
        private boolean bindEfun;
        private String telephone;
        private String email;
        //当前登录的第三方平台
        private String thirdPlatform;
        /**
         * The lists have no initializer, so any list missing from the reply stays null rather than
         * empty and must be checked before iterating.
         */
        private List<String> userThirdPlatforms;
        private List<String> bindingInfo;
        private List<AccountExpandsBean> accountExpands;

        public boolean isBindEfun() {
            return bindEfun;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getEmail() {
            return email;
        }

        public String getThirdPlatform() {
            return thirdPlatform;
        }

        public List<String> getUserThirdPlatforms() {
            return userThirdPlatforms;
        }

        public List<String> getBindingInfo() {
            return bindingInfo;
        }

        public List<AccountExpandsBean> getAccountExpands() {
            return accountExpands;
        }

        /**
         * Pairs a platform with a name for one extra account entry of the user.
         */
        public static class AccountExpandsBean {
            private String platform;
            private String name;

            public String getPlatform() {
                return platform;
            }

            public String getName() {
                return name;
            }
        }
    }
}
