package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.user.BasicUser;

import java.util.ArrayList;

/**
 * One page of users. count is stored as received and is not derived from records, so the two can
 * differ.
 */
public class UserPage extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "records")
    @QDDQO
    public ArrayList<BasicUser> records;

    @OQ00Q(QDDQO = "count")
    @QDDQO
    public int count;

    public UserPage withDefaults() {
        records = ParamChecker.validateNullableList(records);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
