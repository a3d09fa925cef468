/*
 * Gson-mapped draft of a forum post holding the title, content, image strings, reward flower count
 * and upload auth entries. Unlike the other models in this package, it has no sanitize or validate
 * step.
 */
package com.netease.nieapp.model.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.FilePickerUploadInfo;

import java.util.List;

public class PostDraft {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("images")
    @Expose
    public List<String> images;

    @SerializedName("reward_flower_count")
    @Expose
    public int rewardFlowerCount;

    @SerializedName("fp_auth")
    @Expose
    public FilePickerUploadInfo.Auth[] fpAuth;
}
