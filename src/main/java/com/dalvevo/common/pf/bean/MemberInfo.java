/*
 * Maps the member-info response: a status code plus a result holding sign, timestamp, token, the
 * user's profile and the member's gift flags. The nested static beans follow the nesting of the
 * JSON, and each field is filled by its name, so renaming a field stops it being read. Only the
 * user info, the icon, and the phone, email and binding details have setters. Those parts of a
 * parsed result can be changed in place, while the rest only have getters.
 */
package com.dalvevo.common.pf.bean;

/**
 * 会员信息，code "1000" 为成功
 */
public class MemberInfo {

    private String code;
    /**
     * Left null by the parser when the body has no result object, so check it before reading
     * anything nested.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String sign;
        private String timestamp;
        private String token;
        private UserInfoBean userInfo;
        private MemberInfoBean memberInfo;

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Replaces the whole profile object, so the phone, email and status beans nested in it are
         * replaced too.
         */
        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class UserInfoBean {
            private String uid;
            private String username;
            private String icon;
            /**
             * "0" 为女
             */
            private String sex;
            private String wechat;
            /**
             * Each nested info bean is null when its key is missing from the response, so check it
             * before reading flags such as isIsAuthPhone.
             */
            private PhoneInfoBean phoneInfo;
            private EmailInfoBean emailInfo;
            private StatusInfoBean statusInfo;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * Overwrites only the icon string; every other profile field keeps its parsed value.
             */
            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSex() {
                return sex;
            }

            public String getWechat() {
                return wechat;
            }

            public PhoneInfoBean getPhoneInfo() {
                return phoneInfo;
            }

            public EmailInfoBean getEmailInfo() {
                return emailInfo;
            }

            public StatusInfoBean getStatusInfo() {
                return statusInfo;
            }

            public static class PhoneInfoBean {
                /**
                 * Filled by field name from the response, so the field must stay named isAuthPhone
                 * even though its getter reads isIsAuthPhone.
                 */
                private boolean isAuthPhone;
                private String phone;
                private String areaCode;

                public boolean isIsAuthPhone() {
                    return isAuthPhone;
                }

                public void setIsAuthPhone(boolean isAuthPhone) {
                    this.isAuthPhone = isAuthPhone;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }
            }

            public static class EmailInfoBean {
                /**
                 * Same naming rule as isAuthPhone: the field name has to match the response key
                 * for the flag to be filled.
                 */
                private boolean isAuthEmail;
                private String email;

                public boolean isIsAuthEmail() {
                    return isAuthEmail;
                }

                public void setIsAuthEmail(boolean isAuthEmail) {
                    this.isAuthEmail = isAuthEmail;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }
            }

            public static class StatusInfoBean {
                /**
                 * Filled by field name; its accessors repeat the is prefix like the other flags.
                 */
                private boolean isBindEfunAccount;

                public boolean isIsBindEfunAccount() {
                    return isBindEfunAccount;
                }

                public void setIsBindEfunAccount(boolean isBindEfunAccount) {
                    this.isBindEfunAccount = isBindEfunAccount;
                }
            }
        }

        public static class MemberInfoBean {
            /**
             * Holds the gift flags one level deeper, so both this bean and its status bean may be
             * null.
             */
            private MemberStatusInfoBean memberStatusInfo;

            public MemberStatusInfoBean getMemberStatusInfo() {
                return memberStatusInfo;
            }

            public static class MemberStatusInfoBean {
                /**
                 * Like the other flags, it reads false when the key is missing, because a Java
                 * boolean cannot be null.
                 */
                private boolean getBindPhoneGift;
                private boolean getBindEmailGift;

                public boolean isGetBindPhoneGift() {
                    return getBindPhoneGift;
                }

                public boolean isGetBindEmailGift() {
                    return getBindEmailGift;
                }
            }
        }
    }
}
