/*
 * Plain Gson model of a titled, described lineup with no normalize step, so lineup stays null when
 * its key is absent.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LineupGroup {

    @SerializedName("desc") @Expose
    public String desc;

    @SerializedName("title") @Expose
    public String title;

    @SerializedName("lineup") @Expose
    public ArrayList<LineupSlot> lineup;

}
