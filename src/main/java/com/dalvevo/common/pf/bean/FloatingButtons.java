/*
 * Decoded floating button reply: a code and the list of buttons, each with a type and a display
 * name.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * 悬浮球按钮列表，code "1" 为成功
 */
public class FloatingButtons {

    private String code;
    /**
     * Null when the reply omits it. Each button's type stays the raw string from the reply, with
     * no check against the listed values.
     */
    private List<ButtonsBean> buttons;

    public String getCode() {
        return code;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public static class ButtonsBean {
        /**
         * newsandactivity, activity, person, cs, gift, purchase, coupon, points, fhide
         */
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
