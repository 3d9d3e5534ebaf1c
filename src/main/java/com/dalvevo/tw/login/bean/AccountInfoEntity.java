/*
 * Plain holder that Gson reads and writes in the recent-accounts list. It fills the fields by
 * name, so renaming a field changes the stored JSON key and breaks lists already saved.
 */
package com.dalvevo.tw.login.bean;

/**
 * One remembered account; the password is empty unless it was remembered.
 */
public class AccountInfoEntity {

    private String account;
    private String password;
    private boolean rememberPwd;

    public AccountInfoEntity(String account, String password, boolean rememberPwd) {
        this.account = account;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPwd() {
        return rememberPwd;
    }
}
