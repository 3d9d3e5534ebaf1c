package com.dalvevo.entrance.impl;

/**
 * 类描述：角色和游戏扩展功能接口
 */
public class Role {
}
