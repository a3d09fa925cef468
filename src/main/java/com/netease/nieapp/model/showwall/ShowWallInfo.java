package com.netease.nieapp.model.showwall;

public class ShowWallInfo {
    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "begin_time")
    public long beginTime;

    @at.a_2
    @at.c_2(a = "desc")
    public String desc;

    @at.a_2
    @at.c_2(a = "end_time")
    public long endTime;

    @at.a_2
    @at.c_2(a = "name")
    public String name;
}
