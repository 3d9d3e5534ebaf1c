/*
 * Exposes twelve String fields through getters whose names keep the fields' underscores, such as
 * getCheck_uid and getPay_result. The class itself never assigns a field, so a new instance
 * returns null from every getter.
 */
package com.zensatra.statistics.bean;

/**
 * An ad-plugin log record, queued like the statistics events and posted to the ad-plugin log URL.
 */
public class JZBaseEntity {
    private String channel, event, value, device, appid, format_value, pay_result, oaid, imei, game_id, media, check_uid;

    public String getChannel() {
        return channel;
    }

    public String getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }

    public String getDevice() {
        return device;
    }

    public String getAppid() {
        return appid;
    }

    public String getFormat_value() {
        return format_value;
    }

    public String getPay_result() {
        return pay_result;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getMedia() {
        return media;
    }

    public String getCheck_uid() {
        return check_uid;
    }
}
