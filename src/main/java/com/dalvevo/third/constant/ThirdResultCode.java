/*
 * Integer result codes for third-party callbacks, grouped by hundreds: 1xx general and
 * availability errors, 2xx login, 3xx share and 4xx pay.
 */
package com.dalvevo.third.constant;

public class ThirdResultCode {

    private static final String VERSION = "2.6.3";

    /**
     * Callers compare these plain ints by value, so a new code should take an unused number inside
     * its group's hundred, e.g. 203 for a new login failure.
     */
    public static final int THIRD_EXCEPTION = 101;
    public static final int THIRD_EXCEPTION_UNAVAILABLE = 102;
    public static final int THIRD_EXCEPTION_NO_INSTALL_APP = 103;

    public static final int THIRD_LOGIN_FAIL = 201;
    public static final int THIRD_LOGIN_FAIL_NO_DATA = 202;

    public static final int THIRD_PAY_FAIL = 401;

    /** 分享失败 */
    public static final int THIRD_SHARE_FAIL = 301;
    /** 分享图片太大导致失败 */
    public static final int THIRD_SHARE_FAIL_IMG_TOO_LARGE = 302;
    /** 分享空间不支持图文分享 导致失败*/
    public static final int THIRD_SHARE_FAIL_UNSUPPORTED_FUNCTION = 303;
    /** 分享参数错误 导致失败*/
    public static final int THIRD_SHARE_FAIL_PARAM_ERROR = 304;
    /** 分享取消 */
    public static final int THIRD_SHARE_CANCEL = 305;
}
