/*
 * Describes one tracking event, which only the nested builder can create. The builder starts from
 * the event name, each setter stores its fields and returns the builder for chaining, and build
 * copies them into a new entity. User id, role id and server code go into the base class. Fields
 * that are never set stay null.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * A named game event for the tracking services, built with TrackingEventBuilder.
 */
public class EfunTrackingEventEntity extends EfunBaseEntity {
    private String eventName;
    private String roleName;
    private String roleLevel;
    private String serverName;
    private Bundle extraData;

    /**
     * Private so that construction goes through the builder. Values are copied at build time, so
     * later setter calls on the builder do not change an entity that was already built.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        super(builder.userId);
        setRoleId(builder.roleId);
        setServerCode(builder.serverCode);
        eventName = builder.eventName;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverName = builder.serverName;
        extraData = builder.extraData;
    }

    public String getEventName() {
        return eventName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerName() {
        return serverName;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public static class TrackingEventBuilder {
        /**
         * The event name is final and required by the only builder constructor, so every entity
         * carries the name it was built with, possibly null.
         */
        private final String eventName;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        private Bundle extraData;

        public TrackingEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
