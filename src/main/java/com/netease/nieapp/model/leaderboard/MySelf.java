/*
 * Holds the current player's own leaderboard row. It is either a ranked row (role id, icon,
 * attribute grid, order, optional entry) or a placeholder shown through noRankText. normalize(),
 * reached through validate(), decides which case applies, fills in defaults and returns null when
 * neither case is usable. The parcel layout matches Board's: the strings first, then the attribute
 * row count with one typed array per row, then entry and order.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class MySelf implements Parcelable,Validatable {

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("role_id")
    @Expose
    public String roleId;

    @SerializedName("no_rank_text")
    @Expose
    public String noRankText;

    @SerializedName("attributes")
    @Expose
    public Attribute[][] attributes;

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    @SerializedName("order")
    @Expose
    public int order;



    @Override
    public Object validate() {
        return normalize();
    }

    public MySelf normalize(){
        // When none of icon, roleId or attributes was sent, the row is treated as unranked and
        // noRankText goes through ParamChecker.nullToEmpty.
        if(icon == null && roleId == null && attributes == null){
            noRankText = ParamChecker.nullToEmpty(noRankText,"noRankText");
        }
        // Without a no-rank text the row must be a ranked one, so roleId is required. When
        // noRankText is set, a missing roleId is accepted.
        if(StringUtils.isEmpty(noRankText)){
            icon = ParamChecker.nullToEmpty(icon,"icon");
            if(StringUtils.isEmpty(roleId)){
                ParamChecker.logWarning("roleId",roleId);
                return null;
            }
        }
        if (entry != null) {
            entry = entry.normalize();
        }
        // A null grid becomes empty so that writeToParcel can write attributes.length; after that,
        // any invalid cell rejects the whole row.
        if(attributes == null){
            attributes = new Attribute[0][0];
        }
        for (Attribute[] attributeLine : attributes) {
            if (attributeLine == null) {
                attributeLine = new Attribute[0];
            }
            for (Attribute attribute : attributeLine) {
                if (ParamChecker.isInvalid(attribute)) {
                    ParamChecker.logWarning("attributeLine", "invalid");
                    return null;
                }
            }
        }
        return this;
    }

    public MySelf() {
    }

    protected MySelf(Parcel in) {
        icon = in.readString();
        roleId = in.readString();
        noRankText = in.readString();
        int len = in.readInt();
        attributes = new Attribute[len][];
        for (int i=0;i<len;i++) {
            attributes[i] = in.createTypedArray(Attribute.CREATOR);
        }
        entry = in.readParcelable(Jumper.class.getClassLoader());
        order = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(roleId);
        dest.writeString(noRankText);
        // The row count goes first so that the Parcel constructor knows how many typed arrays to
        // read.
        dest.writeInt(attributes.length);
        for (Attribute[] attribute : attributes) {
            dest.writeTypedArray(attribute,flags);
        }
        dest.writeParcelable(entry,0);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MySelf> CREATOR = new Creator<MySelf>() {
        @Override
        public MySelf createFromParcel(Parcel in) {
            return new MySelf(in);
        }

        @Override
        public MySelf[] newArray(int size) {
            return new MySelf[size];
        }
    };
}
