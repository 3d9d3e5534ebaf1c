/*
 * Decoded platform menu reply: code, message, and data with a visibility flag and a tree of menu
 * entries. Each entry holds an id, a name, an address, flags, and optional child entries of the
 * same type.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * 平台菜单配置，code "e1000" 为成功
 */
public class CdkgBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * dVis and each entry's vis default to false when the reply omits them.
         */
        private boolean dVis;
        /**
         * Null when absent, so callers that iterate it need their own null check.
         */
        private List<SubListBean> menuInfo;

        public boolean isDVis() {
            return dVis;
        }

        public List<SubListBean> getMenuInfo() {
            return menuInfo;
        }

        public static class SubListBean {
            private String id;
            private String name;
            private String url;
            private boolean vis;
            private boolean process;
            /**
             * Nests SubListBean inside itself, so the tree goes as deep as the reply does. Leaf
             * entries have a null or empty subList.
             */
            private List<SubListBean> subList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public boolean isVis() {
                return vis;
            }

            public boolean isProcess() {
                return process;
            }

            public List<SubListBean> getSubList() {
                return subList;
            }
        }
    }
}
