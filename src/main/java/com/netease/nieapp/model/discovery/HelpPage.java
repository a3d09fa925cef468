package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class HelpPage extends BaseResponse implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "help_list")
    public ArrayList<ExpertItem> helpList;

    public HelpPage checkValid() {
        if (helpList == null) {
            helpList = new ArrayList<>();
        }
        for (ExpertItem item : helpList) {
            if (item.checkValid() == null) {
                return null;
            }
        }
        return this;
    }
}
