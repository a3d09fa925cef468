package com.netease.nieapp.model.notification;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

/**
 * 用户信息
 */
public class UserInfo implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "user_id") @QDDQO
    public String userId;

    @OQ00Q(QDDQO = "nickname") @QDDQO
    public String nickname;

    @OQ00Q(QDDQO = "avatar") @QDDQO
    public String avatar;

    /**
     * Only userId is required. If it is empty, the whole user is rejected with null. Nickname and
     * avatar are optional and become empty strings.
     */
    public UserInfo validateUser() {
        if (StringUtils.isEmpty(userId)) {
            ParamChecker.logWarning("userId", userId);

            return null;
        }

        nickname = ParamChecker.nullToEmpty(nickname, "nickname");
        avatar = ParamChecker.nullToEmpty(avatar, "avatar");

        return this;
    }

    @Override
    public Object validate() {
        return validateUser();
    }

}
