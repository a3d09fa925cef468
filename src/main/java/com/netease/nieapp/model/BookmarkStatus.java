package com.netease.nieapp.model;

public class BookmarkStatus extends BaseResponse {
    @at.a_2
    @at.c_2(a = "have_bookmarked")
    public boolean haveBookmarked;
}
