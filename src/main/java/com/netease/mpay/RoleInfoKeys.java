/*
 * Holds the string keys for role information fields: role id, nickname, grade, server host, type,
 * menpai, capability, VIP flag, gang and region.
 */
package com.netease.mpay;

/**
 * All fields are public static final String constants, so code that uses them compiles the key
 * text into itself rather than reading this class at run time.
 */
public class RoleInfoKeys {
    public static final String ROLE_ID = "role_id";// 当前登录账户的选服角色id
    public static final String NICKNAME = "nickname";// 当前登录账户的选服角色昵称
    public static final String GRADE = "grade";// 当前登录账户角色的等级
    public static final String HOST_ID = "host_id";// 游戏区服id
    public static final String HOST_NAME = "host_name";// 游戏区服名
    public static final String TYPE_ID = "type_id";
    public static final String TYPE_NAME = "type_name";
    public static final String MENPAI_ID = "menpai_id";//游戏门派id
    public static final String MENPAI_NAME = "menpai_name";//游戏门派名称
    public static final String CAPABILITY = "capability"; // 战斗力
    public static final String VIP = "vip";// VIP标记
    public static final String GANG_ID = "gang_id";//帮派id
    public static final String GANG_NAME = "gang_name";//帮派名称
    public static final String REGION_ID = "region_id";
    public static final  String REGION_NAME = "region_name";
}
