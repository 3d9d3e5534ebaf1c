package com.dalvevo.entrance.impl;

/**
 * 类描述：充值相关接口
 */
public class Pay {
}
