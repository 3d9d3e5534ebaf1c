/*
 * Area-code list from the server, nested as data, then area, then a hot list of entries. Each
 * entry holds a key, a code, a display name and a pattern string. Every level has setters, so the
 * same beans can be built by hand as well as parsed.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * 手机区号列表
 */
public class PhoneArea {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public static class AreaBean {
            private List<HotBean> hot;

            public List<HotBean> getHot() {
                return hot;
            }

            public void setHot(List<HotBean> hot) {
                this.hot = hot;
            }

            public static class HotBean {
                private String areaKey;
                private String areaCode;
                private String areaName;
                /**
                 * Stored and returned as given; nothing in this class applies it to a number.
                 */
                private String pattern;

                public String getAreaKey() {
                    return areaKey;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                /**
                 * The built-in entries set only the key, which is the code itself.
                 */
                public String getAreaCode() {
                    // Example: an entry with areaKey "886" and no areaCode returns "886". Once
                    // areaCode is set, it is returned even if it differs from the key.
                    return areaCode == null ? areaKey : areaCode;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }
            }
        }
    }
}
