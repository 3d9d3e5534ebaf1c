package com.dalvevo.entrance.impl;

/**
 * 类描述：系统特有功能模块接口
 */
public class Feature {
}
