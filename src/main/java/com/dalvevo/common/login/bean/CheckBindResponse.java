/*
 * Holds a bind check reply whose data says whether the account is bound and under which user name;
 * it carries no code.
 */
package com.dalvevo.common.login.bean;

public class CheckBindResponse {

    private CheckBindBean data;

    public CheckBindBean getData() {
        return data;
    }

    public static class CheckBindBean {
        private boolean bind;
        private String userName;

        public boolean isBind() {
            return bind;
        }

        public String getUserName() {
            return userName;
        }
    }
}
