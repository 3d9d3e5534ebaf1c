/*
 * Holds two int result constants: SUCCESS equal to 0 and FAILED equal to 1.
 */
package com.dalvevo.template.customize.contract;

public class EsdkEmailBindCode {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
}
