/*
 * Gson-mapped wrapper around the help_list articles. normalize replaces the list with whatever
 * ParamChecker.validateNullableList returns for it and then returns this, and validate delegates
 * to normalize.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HelpList extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("help_list")
    public ArrayList<ExpertArticle> helpList;

    public HelpList normalize() {
        helpList = ParamChecker.validateNullableList(helpList);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
