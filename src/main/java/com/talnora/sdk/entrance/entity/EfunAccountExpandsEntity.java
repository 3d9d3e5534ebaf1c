package com.talnora.sdk.entrance.entity;

/**
 * One extra account bound to the user: its platform and name.
 */
public class EfunAccountExpandsEntity {
    private String platform;
    private String name;

    public EfunAccountExpandsEntity(String platform, String name) {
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
