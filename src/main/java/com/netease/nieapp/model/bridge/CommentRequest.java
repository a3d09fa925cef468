package com.netease.nieapp.model.bridge;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class CommentRequest implements ParamChecker.Validatable {
    @OQ00Q(QDDQO = "id")
    @QDDQO
    public String id;

    @OQ00Q(QDDQO = "type")
    @QDDQO
    public String type;

    @OQ00Q(QDDQO = "comment_count")
    @QDDQO
    public int commentCount;

    @OQ00Q(QDDQO = "comment_with_image_enabled")
    @QDDQO
    public boolean commentWithImageEnabled;

    @OQ00Q(QDDQO = "comment_image_portrait")
    @QDDQO
    public boolean commentImagePortrait;

    @Override
    public Object validate() {
        return normalize();
    }


    public CommentRequest normalize() {
        // id and type are both required.
        if (ParamChecker.hasEmpty(new String[]{id, type})) {
            ParamChecker.logWarning("id or type", "id: " + id + ", type: " + type);
            return null;
        }
        // A negative count is logged and clamped rather than rejected, e.g. -3 becomes 0.
        if (commentCount < 0) {
            ParamChecker.logWarning("commentCount", "" + commentCount);
            commentCount = 0;
        }
        return this;
    }
}
