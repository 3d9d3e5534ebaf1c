package com.dalvevo.entrance.impl;

/**
 * 类描述：账户相关接口
 */
public class Account {
}
