package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class BatchRequest extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "version")
    @QDDQO
    public String version;

    @OQ00Q(QDDQO = "requests")
    @QDDQO
    public ArrayList<BatchRequestItem> requests;

    public BatchRequest prepare() {
        requests = ParamChecker.validateNullableList(requests);
        return this;
    }

    @Override
    public Object validate() {
        return prepare();
    }
}
