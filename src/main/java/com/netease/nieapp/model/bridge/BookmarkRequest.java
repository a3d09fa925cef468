package com.netease.nieapp.model.bridge;

import android.text.TextUtils;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class BookmarkRequest implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "id")
    @QDDQO
    public String id;

    @OQ00Q(QDDQO = "type")
    @QDDQO
    public String type;

    @OQ00Q(QDDQO = "have_bookmarked")
    @QDDQO
    public boolean haveBookmarked;


    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * id and type must be non-empty, though whitespace-only values pass. haveBookmarked is never
     * checked.
     */
    public BookmarkRequest normalize() {
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(type)){
            ParamChecker.logWarning("id or type","id: "+id + ", type: "+type);
            return null;
        }
        return this;
    }


}
