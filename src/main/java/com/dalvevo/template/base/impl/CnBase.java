package com.dalvevo.template.base.impl;

/**
 * Base of the CN region. CN builds skip APM, Bugly and WeChat (BaseTemplate decides that); the base
 * itself logs like the default one.
 */
public class CnBase extends DefaultBase {

    public CnBase() {
        TAG = "CnBase";
    }
}
