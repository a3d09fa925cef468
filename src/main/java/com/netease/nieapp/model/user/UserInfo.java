package com.netease.nieapp.model.user;

import java.util.ArrayList;

/**
 * Plain profile data with no validate step. Nothing here checks or defaults the fields, so any
 * reference field, including the lists, may be null when read. The booleans are false when never
 * set.
 */
public class UserInfo {
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "manifesto") @com.QDDQO.QDDQO.QDDQO.QDDQO public String manifesto;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "region") @com.QDDQO.QDDQO.QDDQO.QDDQO public Region region;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "favored_gender") @com.QDDQO.QDDQO.QDDQO.QDDQO public String favoredGender;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "liked_games") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<String> likedGames;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "audio") @com.QDDQO.QDDQO.QDDQO.QDDQO public Audio audio;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "images") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<Image> images;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "is_default_nickname") @com.QDDQO.QDDQO.QDDQO.QDDQO public boolean isDefaultNickname;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "is_default_avatar") @com.QDDQO.QDDQO.QDDQO.QDDQO public boolean isDefaultAvatar;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "status_cert") @com.QDDQO.QDDQO.QDDQO.QDDQO public String statusCert;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "forum_perm") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<ForumPerm> forumPerms;
}
