/*
 * Carries the parameters for one binding request: the user, role and server, which binding
 * operation to run, the email, phone and verification code it may need, and two alternative
 * callbacks. A Builder collects the values and build() passes the builder to the constructor,
 * which copies each field across: userId goes to the base constructor, and role and server go
 * through the base setters. Builder fields never set stay null, except the binding type, which
 * defaults to BIND_PHONE.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;

public class EfunBindEntity extends EfunBaseEntity {

    private EfunBindCallback efunBindCallback;
    private EfunBindResultCallback efunBindResultCallback;
    private EfunBindingType bindingType;

    /**email*/
    private String email;
    /**电话号码*/
    private String phone;
    /**验证码*/
    private String verifyCode;

    /**
     * Reads the builder once at construction, so later calls on the same builder do not change an
     * entity already built.
     */
    public EfunBindEntity(Builder builder) {
        super(builder.userId);
        bindingType = builder.bindType;
        setRoleId(builder.roleId);
        setServerCode(builder.serverCode);
        efunBindCallback = builder.callback;
        efunBindResultCallback = builder.bindCallback;

        email = builder.email;
        phone = builder.phone;
        verifyCode = builder.verifyCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public void setBindingType(EfunBindingType bindingType) {
        this.bindingType = bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public void setEfunBindCallback(EfunBindCallback efunBindCallback) {
        this.efunBindCallback = efunBindCallback;
    }

    public EfunBindResultCallback getEfunBindResultCallback() {
        return efunBindResultCallback;
    }

    public static class Builder {
        private String userId;
        private String roleId;
        private String serverCode;
        /**
         * Default used when bindType(...) is never called, so a build without it requests a phone
         * binding.
         */
        private EfunBindingType bindType = EfunBindingType.BIND_PHONE;
        private EfunBindCallback callback;
        private EfunBindResultCallback bindCallback;

        private String email;
        private String phone;
        private String verifyCode;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Sets role and server together; calling it again overwrites both, and never calling it
         * leaves both null in the entity.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        /**
         * Either callback, both or neither may be set; nothing in the builder or constructor
         * requires one.
         */
        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder bindCallback(EfunBindResultCallback bindCallback) {
            this.bindCallback = bindCallback;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder verifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }

    public enum EfunBindingType {
        CHECK_EMAIL_BINDING_STATE,
        BIND_EMAIL,
        BIND_EMAIL_WITH_CP_UI,
        GET_VERIFY_CODE_BY_EMAIL,
        CHECK_PHONE_BINDING_STATE,
        BIND_PHONE,
        CHECK_ACCOUNT_BINDING_STATE,
        BIND_ACCOUNT,
        BIND_PHONE_WITH_CP_UI,
        GET_VERIFY_CODE_BY_PHONE,
        @Deprecated
        CHECK_EFUN_BINDING_STATE,
        @Deprecated
        BIND_EFUN,
        @Deprecated
        BIND_THIRD_PLATFORM,
        @Deprecated
        CHECK_THIRD_PLATFORM_BIND_STATE
    }

}
