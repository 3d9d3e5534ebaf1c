package com.zensatra.statistics.ad;

/**
 * Ad component configuration: the ad channel whose plugin is loaded.
 */
public class RuleConfBean {
    private final String ad_channel;

    public RuleConfBean(String ad_channel) {
        this.ad_channel = ad_channel;
    }

    public String getAd_channel() {
        return ad_channel;
    }
}
