package com.dalvevo.entrance.impl;

/**
 * 类描述：基础功能接口
 */
public class Base {
}
