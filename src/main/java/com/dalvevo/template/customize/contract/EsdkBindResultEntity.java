/*
 * Holds an account's bind state for EsdkCheckBindCallback and EsdkCheckMacHasBoundCallback: four
 * flags plus three lists. The fields are final, but each list is stored and returned as the same
 * reference, so a caller that changes a returned list changes it for every other holder.
 */
package com.dalvevo.template.customize.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号绑定状态
 */
public class EsdkBindResultEntity {

    //是否绑定Efun帐号
    private final boolean isBindAccount;
    //是否绑定手机
    private final boolean isBindPhone;
    //是否绑定其他第三方平台
    private final boolean isBindThirdPlatform;
    //是否绑定邮箱
    private final boolean isBindEmail;
    //已绑定的第三方平台列表
    private final List<String> thirdPlatform;
    /**
     * Empty when the object is built through the five-argument constructor.
     */
    private final List<String> bindingInfo;
    private final List<EsdkAccountExpandsEntity> accountExpands;

    /**
     * Shorter form for callers without binding info or account expands: both are filled with new
     * empty ArrayLists, so their getters return an empty list rather than null.
     */
    public EsdkBindResultEntity(boolean isBindAccount, boolean isBindPhone, boolean isBindThirdPlatform, boolean isBindEmail, List<String> thirdPlatform) {
        this(isBindAccount, isBindPhone, isBindThirdPlatform, isBindEmail, thirdPlatform, new ArrayList<String>(), new ArrayList<EsdkAccountExpandsEntity>());
    }

    /**
     * Lists are kept exactly as passed, so a null passed here comes back from its getter as null.
     */
    public EsdkBindResultEntity(boolean isBindAccount, boolean isBindPhone, boolean isBindThirdPlatform, boolean isBindEmail,
                                List<String> thirdPlatform, List<String> bindingInfo, List<EsdkAccountExpandsEntity> accountExpands) {
        this.isBindAccount = isBindAccount;
        this.isBindPhone = isBindPhone;
        this.isBindThirdPlatform = isBindThirdPlatform;
        this.isBindEmail = isBindEmail;
        this.thirdPlatform = thirdPlatform;
        this.bindingInfo = bindingInfo;
        this.accountExpands = accountExpands;
    }

    public boolean isBindAccount() {
        return isBindAccount;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isBindThirdPlatform() {
        return isBindThirdPlatform;
    }

    public boolean isBindEmail() {
        return isBindEmail;
    }

    public List<String> getThirdPlatform() {
        return thirdPlatform;
    }

    public List<String> getBindingInfo() {
        return bindingInfo;
    }

    public List<EsdkAccountExpandsEntity> getAccountExpands() {
        return accountExpands;
    }
}
