/*
 * Gson-mapped monthly sign-in calendar: a month label, today's day, the day count, a weekday
 * offset, a sign-in total and a per-day log array.
 */
package com.netease.nieapp.model.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;

public class SignInMonth extends BaseModel {

    @SerializedName("month")
    @Expose
    public String month;


    @SerializedName("today")
    @Expose
    public int today;


    @SerializedName("days_in_month")
    @Expose
    public int daysInMonth;


    @SerializedName("weekday_offset")
    @Expose
    public int weekdayOffset;


    @SerializedName("sign_in_total")
    @Expose
    public int signInTotal;

    /**
     * Null when the JSON omits log; the int fields instead default to 0.
     */
    @SerializedName("log")
    @Expose
    public int[] log;

}
