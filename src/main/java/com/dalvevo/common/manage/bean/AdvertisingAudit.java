/*
 * Holds the terms link and terms message text from the advertisingAudit section. Both are null
 * when the reply omits them.
 */
package com.dalvevo.common.manage.bean;

/**
 * 协议配置 (advertisingAudit)
 */
public class AdvertisingAudit {

    private String termsLink;
    private String messageTerms;

    public String getTermsLink() {
        return termsLink;
    }

    public String getMessageTerms() {
        return messageTerms;
    }
}
