/*
 * Holds a server-decoded friend list. On validation it normalises the list and appends a synthetic
 * feedback contact built from three String constants that readConstant gets from ServerConfig by
 * reflection. validate() and withDefaults() take the same path: the list first goes through
 * ParamChecker.validateNullableList. Then addFeedbackFriend adds the extra entry, but only when
 * all three constants are present and non-empty.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.core.ServerConfig;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.Friend;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class FriendList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("friends")
    @Expose
    public ArrayList<Friend> friends;

    // Reads a static String field of ServerConfig by name; null if it is missing or inaccessible.
    private String readConstant(String name) {
        String value = null;
        try {
            java.lang.reflect.Field field = ServerConfig.class.getDeclaredField(name);
            value = (String) field.get(ServerConfig.class);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return value;
    }

    /**
     * Appends at the end of the list, so the feedback contact follows the server's friends. Each
     * call of withDefaults or validate appends another copy.
     */
    private void addFeedbackFriend(ArrayList<Friend> friends) {
        String feedbackUid = readConstant("FEEDBACK_UID");
        String feedbackNickname = readConstant("FEEDBACK_NICKNAME");
        String feedbackAvatar = readConstant("FEEDBACK_AVATAR");
        // readConstant yields null for a missing field, so an absent or empty constant leaves the
        // list untouched.
        if (StringUtils.isEmpty(feedbackUid) || StringUtils.isEmpty(feedbackNickname) || StringUtils.isEmpty(feedbackAvatar)) {
            return;
        }

        Friend friend = new Friend();
        BasicUser user = new BasicUser();
        user.avatar = feedbackAvatar;
        user.nickname = feedbackNickname;
        user.userId = feedbackUid;
        user.tag = "";
        user.certStatus = null;
        user.forumPermLevel = "senior_forum_admin";
        friend.user = user;
        friend.initial = "#";
        friend.pinyin = new ArrayList<>();
        friends.add(friend);
    }

    public FriendList withDefaults() {
        friends = ParamChecker.validateNullableList(friends);
        addFeedbackFriend(friends);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
