/*
 * Holds the region codes that the configured region is compared against. The AE list is what
 * ThirdPlatformTemplate checks to choose its AE implementation.
 */
package com.dalvevo.template.feature.contract;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 全局的地区定义
 */
public class EsdkRegion {
    public static final String CN = "CN";
    /**
     * GL is part of the AE group, so the global region also routes to the AE implementation.
     */
    public static final String GL = "GL";
    public static final String TW = "TW";
    public static final String QTW = "QTW";

    /**
     * JP and QJP are not in the AE group. ThirdPlatformTemplate matches them as string literals
     * rather than through these constants.
     */
    public static final String JP = "JP";
    public static final String QJP = "QJP";

    public static final String KR = "KR";

    public static final String SA = "SA";
    public static final String QSA = "QSA";
    public static final String SEA = "SEA";
    public static final String QSEA = "QSEA";
    public static final String EVN = "EVN";
    public static final String VN = "VN";
    public static final String VNCS = "VNCS";
    public static final String COC = "COC";

    // regions served by the AE platform
    public static final List<String> AE = Arrays.asList(SEA, QSEA, EVN, VN, VNCS, SA, QSA, GL);
}
