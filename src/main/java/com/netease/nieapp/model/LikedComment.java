package com.netease.nieapp.model;

public class LikedComment extends BaseResponse {

    @at.a_2
    @at.c_2(a = "have_liked")
    public boolean haveLiked;

}
