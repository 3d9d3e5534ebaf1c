/*
 * Point-balance response; the sum arrives as a string and is not parsed into a number here.
 */
package com.dalvevo.common.pf.bean;

/**
 * 平台点数余额
 */
public class PointSurplus {

    private String sumPoint;

    public String getSumPoint() {
        return sumPoint;
    }
}
