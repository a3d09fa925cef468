/*
 * Bridge payload holding a title. validate() returns this when the title is non-empty per
 * StringUtils.isEmpty, and otherwise returns null after a warning with the rejected value.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class TitleValidator implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;

    @Override
    public Object validate() {

        return normalize();
    }


    public TitleValidator normalize() {
       if(StringUtils.isEmpty(title)){
           ParamChecker.logWarning("title",title);
           return null;
       }else {
           return this;
       }
    }
}
