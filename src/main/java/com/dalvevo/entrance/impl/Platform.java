package com.dalvevo.entrance.impl;

/**
 * 类描述：发行平台相关功能接口
 */
public class Platform {
}
