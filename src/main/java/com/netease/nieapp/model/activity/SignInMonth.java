package com.netease.nieapp.model.activity;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.BaseModel;

/**
 * Plain data holder with no checks of its own, unlike the bridge requests, so callers must handle
 * a null month or log.
 */
public class SignInMonth extends BaseModel {

    @OQ00Q(QDDQO = "month")
    @QDDQO
    public String month;


    @OQ00Q(QDDQO = "today")
    @QDDQO
    public int today;


    @OQ00Q(QDDQO = "days_in_month")
    @QDDQO
    public int daysInMonth;


    @OQ00Q(QDDQO = "weekday_offset")
    @QDDQO
    public int weekdayOffset;


    @OQ00Q(QDDQO = "sign_in_total")
    @QDDQO
    public int signInTotal;

    @OQ00Q(QDDQO = "log")
    @QDDQO
    public int[] log;

}
