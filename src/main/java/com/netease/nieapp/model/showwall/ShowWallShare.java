package com.netease.nieapp.model.showwall;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;

/**
 * Share response: an id with its share data, and no validation step.
 */
public class ShowWallShare extends BaseResponse {
    @at.a_2 @at.c_2(a = "_id")
    public String id;
    @at.a_2 @at.c_2(a = "share_data")
    public ShareData shareData;
}
