/*
 * Models one leaderboard row: rank order, icon, role id, a ranking value, a grid of attribute
 * cells and an optional entry Jumper. normalize() either repairs the row in place or returns null
 * to drop it, and validate() returns that result. The parcel layout writes the scalar fields
 * first, then the row count of the attribute grid followed by each row as a typed array, then the
 * entry; the Parcel constructor reads them back in that same order.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class Board implements Parcelable, Validatable {

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("hide_icon")
    @Expose
    public boolean hideIcon;

    @SerializedName("role_id")
    @Expose
    public String roleId;

    @SerializedName("order")
    @Expose
    public int order;

    @SerializedName("rank_value_type")
    @Expose
    public String rankValueType;

    /**
     * Used only when rankValueType is "g4", where every element must be non-empty.
     */
    @SerializedName("rank_value_detail")
    @Expose
    public String[] rankValueDetail;

    @SerializedName("rank_value")
    @Expose
    public String rankValue;

    @SerializedName("attributes")
    @Expose
    public Attribute[][] attributes;

    /**
     * Checks run in a fixed order and the first failure returns null. An order below 1, such as 0,
     * rejects the row; then every attribute cell is checked, then the rank value type. An empty
     * icon does not reject the row and only forces hideIcon to true.
     */
    public Board normalize() {
        if (order < 1) {
            ParamChecker.logWarning("order", "" + order);
            return null;
        }
        if (TextUtils.isEmpty(icon)) {
            hideIcon = true;
        }
        if (entry != null) {
            entry = entry.normalize();
        }
        // A null grid becomes an empty one so that writeToParcel can read attributes.length.
        if (attributes == null) {
            attributes = new Attribute[0][0];
        }
        for (Attribute[] attributeLine : attributes) {
            if (attributeLine == null) {
                attributeLine = new Attribute[0];
            }
            for (Attribute attribute : attributeLine) {
                if (ParamChecker.isInvalid(attribute)) {
                    ParamChecker.logWarning("attribute", "invalid");
                    return null;
                }
            }
        }
        // With no type given, the row falls back to plain text, so a null rankValue becomes "".
        if (TextUtils.isEmpty(rankValueType)) {
            rankValueType = "text";
            if (rankValue == null) {
                rankValue = "";
            }
        } else {
            // Only "text" and "g4" are accepted; any other type, such as "bar", falls out of the
            // switch and returns null. For "g4", details ["1","2"] pass, while ["1",""] rejects
            // the row.
            switch (rankValueType) {
                case "text":
                    if (rankValue == null) {
                        rankValue = "";
                    }
                    return this;
                case "g4":
                    if (rankValueDetail == null) {
                        rankValueDetail = new String[0];
                    }
                    for (String detail : rankValueDetail) {
                        if (TextUtils.isEmpty(detail)) {
                            ParamChecker.logWarning("rankValueDetail", detail);
                            return null;
                        }
                    }
                    return this;
            }
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public Board() {
    }

    protected Board(Parcel in) {
        icon = in.readString();
        hideIcon = in.readByte() != 0;
        roleId = in.readString();
        order = in.readInt();
        rankValueType = in.readString();
        rankValueDetail = in.createStringArray();
        rankValue = in.readString();
        // The grid is read row by row, first the row count and then one typed array per row,
        // matching writeToParcel.
        int attributeLineCount = in.readInt();
        attributes = new Attribute[attributeLineCount][];
        for (int i = 0; i < attributeLineCount; i++) {
            attributes[i] = in.createTypedArray(Attribute.CREATOR);
        }
        entry = in.readParcelable(Jumper.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeByte((byte) (hideIcon ? 1 : 0));
        dest.writeString(roleId);
        dest.writeInt(order);
        dest.writeString(rankValueType);
        dest.writeStringArray(rankValueDetail);
        dest.writeString(rankValue);
        dest.writeInt(attributes.length);
        for (Attribute[] attributeLine : attributes) {
            dest.writeTypedArray(attributeLine, flags);
        }
        dest.writeParcelable(entry, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Board> CREATOR = new Creator<Board>() {
        @Override
        public Board createFromParcel(Parcel in) {
            return new Board(in);
        }

        @Override
        public Board[] newArray(int size) {
            return new Board[size];
        }
    };
}
