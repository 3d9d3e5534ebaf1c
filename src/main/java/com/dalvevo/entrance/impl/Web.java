package com.dalvevo.entrance.impl;

/**
 * 类描述：网页模块接口
 */
public class Web {
}
