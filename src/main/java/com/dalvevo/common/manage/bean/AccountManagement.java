/*
 * Holds the account-deletion settings from the accountManagement config section: the deletion page
 * address, the versions it is shown for, and the account types that can be deleted.
 */
package com.dalvevo.common.manage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理配置 (accountManagement)
 */
public class AccountManagement {

    private String deleteAccountUrl;
    /**
     * 显示删除账号的版本号, 逗号分隔
     */
    private String deleteAccountReviewVersion;
    private List<DeleteAccountBean> deleteAccountType;

    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    public String getDeleteAccountReviewVersion() {
        return deleteAccountReviewVersion;
    }

    public List<DeleteAccountBean> getDeleteAccountType() {
        // Never returns null. A missing list gives a fresh empty list, so anything added to that
        // list is not kept on the bean.
        return deleteAccountType == null ? new ArrayList<DeleteAccountBean>() : deleteAccountType;
    }

    /**
     * 可删除的账号类型, 按 order 排序
     */
    public static class DeleteAccountBean implements Comparable<DeleteAccountBean> {
        private String deleteAccountType;
        /**
         * order is only written by setOrder and only read by compareTo, which sorts in ascending
         * order. For example, orders 2 and 1 sort as 1, 2.
         */
        private int order;

        public String getDeleteAccountType() {
            return deleteAccountType;
        }

        public void setDeleteAccountType(String deleteAccountType) {
            this.deleteAccountType = deleteAccountType;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public int compareTo(DeleteAccountBean o) {
            // Integer.compare avoids the overflow that subtracting two extreme ints could cause.
            return Integer.compare(order, o.order);
        }
    }
}
