/*
 * One hero placement: JSON "id" binds to heroId and "pos" to position, which stays 0 when absent.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LineupSlot {

    @SerializedName("id") @Expose
    public String heroId;

    @SerializedName("pos") @Expose
    public int position;

}
