/*
 * Holds the outcome of a binding check or bind call: a result code, a message, four flags for the
 * kinds of binding that exist, and lists of third-party platforms, bound phone or email values,
 * and account extensions. The helpers in this package build it through the all-arguments
 * constructor and hand it to an EfunBindResultCallback. Every field also has a plain setter, so a
 * receiver can change it after delivery.
 */
package com.talnora.sdk.entrance.entity;

import java.util.List;

public class EfunBindResultEntity {
    /**
     * 1:成功
     * 2:失败
     */
    private int code;
    /**
     * The helpers leave it empty on success and, on most failures, fill it with the message from
     * the underlying call.
     */
    private String msg;
    /**是否绑定账号*/
    private boolean isBindAccount;
    /**是否绑定手机*/
    private boolean isBindPhone;
    /**是否绑定第三方登录*/
    private boolean isBindThirdPlatform;
    /**是否绑定email*/
    private boolean isBindEmail;
    /**第三方登陆列表*/
    private List<String> thirdPlatform;
    /**已绑定的信息 (手机或者邮箱)*/
    private List<String> bindInfo;
    /**扩展*/
    private List<EfunAccountExpandsEntity> accountExpands;

    /**
     * Stores the list arguments as given, without copying, so later changes to the caller's list
     * show through the getters; the helpers pass fresh empty lists when they have no data.
     */
    public EfunBindResultEntity(int code, String msg, boolean isBindAccount, boolean isBindPhone, boolean isBindThirdPlatform, boolean isBindEmail, List<String> thirdPlatform, List<String> bindInfo, List<EfunAccountExpandsEntity> accountExpands) {
        this.code = code;
        this.msg = msg;
        this.isBindAccount = isBindAccount;
        this.isBindPhone = isBindPhone;
        this.isBindThirdPlatform = isBindThirdPlatform;
        this.isBindEmail = isBindEmail;
        this.thirdPlatform = thirdPlatform;
        this.bindInfo = bindInfo;
        this.accountExpands = accountExpands;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isBindAccount() {
        return isBindAccount;
    }

    public void setBindAccount(boolean bindAccount) {
        isBindAccount = bindAccount;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public boolean isBindThirdPlatform() {
        return isBindThirdPlatform;
    }

    public void setBindThirdPlatform(boolean bindThirdPlatform) {
        isBindThirdPlatform = bindThirdPlatform;
    }

    public boolean isBindEmail() {
        return isBindEmail;
    }

    public void setBindEmail(boolean bindEmail) {
        isBindEmail = bindEmail;
    }

    public List<String> getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(List<String> thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public List<String> getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(List<String> bindInfo) {
        this.bindInfo = bindInfo;
    }

    public List<EfunAccountExpandsEntity> getAccountExpands() {
        return accountExpands;
    }

    public void setAccountExpands(List<EfunAccountExpandsEntity> accountExpands) {
        this.accountExpands = accountExpands;
    }
}
