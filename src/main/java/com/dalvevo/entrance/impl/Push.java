package com.dalvevo.entrance.impl;

/**
 * 类描述：推送服务接口
 */
public class Push {
}
