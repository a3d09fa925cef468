package com.netease.nieapp.model.bridge;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ContentValidator implements ParamChecker.Validatable {
    @OQ00Q(QDDQO = "content")
    @QDDQO
    public String content;

    @OQ00Q(QDDQO = "callback")
    @QDDQO
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Only content is checked; callback may be null or empty and is left as it is.
     */
    public ContentValidator normalize() {
        if(StringUtils.isEmpty(content)){
            ParamChecker.logWarning("content",content);
            return null;
        }else {
            return this;
        }
    }
}
