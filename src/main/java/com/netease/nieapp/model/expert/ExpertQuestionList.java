/*
 * Holds a page of expert questions with a tag and total count; sanitize, which validate returns,
 * rejects a missing question list with null and otherwise normalizes the rest and returns the same
 * object.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ExpertQuestionList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("expert_tag") @Expose
    public String expertTag;
    @SerializedName("count") @Expose
    public int count;
    @SerializedName("questions") @Expose
    public ArrayList<ExpertPostDetail> questions;


    public ExpertQuestionList sanitize() {
        if (questions == null) {
            ParamChecker.logWarning("questions", "null");
            return null;
        }
        // The list is replaced by the result of ParamChecker.validateNullableList, whose
        // ExpertPostDetail items each implement Validatable.
        questions = ParamChecker.validateNullableList(questions);
        expertTag = ParamChecker.nullToEmpty(expertTag, "expertTag");

        if (count < 0) {
            ParamChecker.logError("count", "" + count);
            count = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
