/*
 * Holds the support email address and subject from the service config section.
 */
package com.dalvevo.common.manage.bean;

/**
 * 客服配置 (service)
 */
public class Service {

    private String email;
    private String emailSubject;

    public String getEmail() {
        return email;
    }

    public String getEmailSubject() {
        return emailSubject;
    }
}
