/*
 * Immutable holder: id and name are set once in the constructor and only read back through the
 * getters.
 */
package com.dalvevo.third.bean;

/**
 * The signed-in Google account.
 */
public class GoogleUser {
    private String id;
    private String name;

    public GoogleUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
