package com.dalvevo.entrance.impl;

/**
 * 类描述：分享相关接口
 */
public class Share {
}
