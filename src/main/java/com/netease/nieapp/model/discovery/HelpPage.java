/*
 * Holds a response with a list of ExpertItem. Validation replaces a missing list with an empty one
 * and rejects the page when any item fails its own check.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HelpPage extends BaseResponse implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("help_list")
    public ArrayList<ExpertItem> helpList;

    public HelpPage checkValid() {
        if (helpList == null) {
            helpList = new ArrayList<>();
        }
        // Each item's checkValid may fill a null expertDesc, so items checked before a failing one
        // are already changed.
        for (ExpertItem item : helpList) {
            if (item.checkValid() == null) {
                return null;
            }
        }
        return this;
    }
}
