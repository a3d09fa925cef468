/*
 * Gson-mapped group entry with a GroupDesc, a name and three image-id lists. normalize rejects the
 * whole entry by returning null when ParamChecker.isInvalid flags groupDesc. Otherwise it passes
 * groupName through nullToEmpty, replaces each missing list with an empty ArrayList, and returns
 * this.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

/**
 * 分组信息
 */
public class GroupInfo implements ParamChecker.Validatable {

    /** 分组描述 */
    @SerializedName("groupDesc") @Expose
    public GroupDesc groupDesc;

    /** 分组名称 */
    @SerializedName("groupName") @Expose
    public String groupName;

    @SerializedName("groupImgId") @Expose
    public ArrayList<String> groupImgId;

    @SerializedName("groupImgId2") @Expose
    public ArrayList<String> groupImgId2;

    @SerializedName("groupImgId3") @Expose
    public ArrayList<String> groupImgId3;

    public GroupInfo normalize() {
        if (ParamChecker.isInvalid(this.groupDesc)) {
            ParamChecker.logWarning("groupDesc", "invalid");
            // Returning null instead of this is how validate reports the entry as rejected; the
            // fields after this point are then left unchanged.
            return null;
        }
        this.groupName = ParamChecker.nullToEmpty(this.groupName, "groupName");
        if (this.groupImgId == null) {
            this.groupImgId = new ArrayList<String>();
        }
        if (this.groupImgId2 == null) {
            this.groupImgId2 = new ArrayList<String>();
        }
        if (this.groupImgId3 == null) {
            this.groupImgId3 = new ArrayList<String>();
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
