/*
 * Holds a platform and that platform's account name; one element of EsdkBindResultEntity's
 * accountExpands list.
 */
package com.dalvevo.template.customize.contract;

/**
 * 帐号扩展信息: 平台及该平台的帐号名
 */
public class EsdkAccountExpandsEntity {

    private final String platform;
    private final String name;

    public EsdkAccountExpandsEntity(String platform, String name) {
        this.platform = platform;
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }
}
