/*
 * Plain Gson data holder for a user's profile fields, with no validation or methods, so any object
 * field may be null when its JSON key is absent or null.
 */
package com.netease.nieapp.model.user;

import java.util.ArrayList;

public class UserInfo {
    @com.google.gson.annotations.SerializedName("manifesto") @com.google.gson.annotations.Expose public String manifesto;
    @com.google.gson.annotations.SerializedName("region") @com.google.gson.annotations.Expose public Region region;
    @com.google.gson.annotations.SerializedName("favored_gender") @com.google.gson.annotations.Expose public String favoredGender;
    /**
     * Lists stay null, not empty, when the key is absent; check before iterating.
     */
    @com.google.gson.annotations.SerializedName("liked_games") @com.google.gson.annotations.Expose public ArrayList<String> likedGames;
    @com.google.gson.annotations.SerializedName("audio") @com.google.gson.annotations.Expose public Audio audio;
    @com.google.gson.annotations.SerializedName("images") @com.google.gson.annotations.Expose public ArrayList<Image> images;
    /**
     * Primitive flags default to false when the key is missing, so absence cannot be told apart
     * from an explicit false.
     */
    @com.google.gson.annotations.SerializedName("is_default_nickname") @com.google.gson.annotations.Expose public boolean isDefaultNickname;
    @com.google.gson.annotations.SerializedName("is_default_avatar") @com.google.gson.annotations.Expose public boolean isDefaultAvatar;
    @com.google.gson.annotations.SerializedName("status_cert") @com.google.gson.annotations.Expose public String statusCert;
    @com.google.gson.annotations.SerializedName("forum_perm") @com.google.gson.annotations.Expose public ArrayList<ForumPerm> forumPerms;
}
