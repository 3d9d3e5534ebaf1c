package com.dalvevo.third.bean;

/**
 * The signed-in Facebook user: app-scoped id, name, access token, and the ids and token for
 * business that tie the user's ids across the maker's apps.
 */
public class FacebookUser {
    private String id;
    private String name;
    private String token;
    private String businessIds;
    private String businessToken;

    public FacebookUser(String id, String name, String token, String businessIds, String businessToken) {
        this.id = id;
        this.name = name;
        this.token = token;
        this.businessIds = businessIds;
        this.businessToken = businessToken;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getBusinessIds() {
        return businessIds;
    }

    public String getBusinessToken() {
        return businessToken;
    }
}
