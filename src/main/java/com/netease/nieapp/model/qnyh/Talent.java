/*
 * Holds one talent entry that Gson fills from the keys named in the SerializedName annotations,
 * and passes it between Android components as a Parcelable. Before use, validate delegates to
 * sanitize, which runs the array and string fields through ParamChecker helpers and returns either
 * the same instance or null when the property code is rejected. The Parcel constructor and
 * writeToParcel must keep the same field order, because the Parcel stores values by position,
 * without keys.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

/**
 * 天赋
 */
public class Talent implements Parcelable, Validatable {

    /**
     * Android calls this to rebuild instances; each callback forwards to a helper that either runs
     * the Parcel constructor or allocates an array of the requested size.
     */
    public static final Parcelable.Creator<Talent> CREATOR = new Parcelable.Creator<Talent>() {
        public Talent createTalent(Parcel source) {
            return new Talent(source);
        }
        public Talent[] createTalentArray(int size) {
            return new Talent[size];
        }
        @Override
        public Talent createFromParcel(Parcel source) {
            return createTalent(source);
        }
        @Override
        public Talent[] newArray(int size) {
            return createTalentArray(size);
        }
    };

    @SerializedName(value = "desc")
    @Expose
    public int description;
    @SerializedName(value = "desc_param")
    @Expose
    public String[] descParams;
    @SerializedName(value = "id")
    @Expose
    public String talentId;
    @SerializedName(value = "lv")
    @Expose
    public int level;
    @SerializedName(value = "name")
    @Expose
    public String talentName;
    @SerializedName(value = "icon")
    @Expose
    public String icon;
    @SerializedName(value = "prop")
    @Expose
    public int property;
    @SerializedName(value = "req_lv")
    @Expose
    public int requiredLevel;
    @SerializedName(value = "req_cul")
    @Expose
    public int requiredCulture;

    public Talent() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
     * one side only shifts every later read.
     */
    protected Talent(Parcel in) {
        this.description = in.readInt();
        this.descParams = in.createStringArray();
        this.talentId = in.readString();
        this.level = in.readInt();
        this.talentName = in.readString();
        this.icon = in.readString();
        this.property = in.readInt();
        this.requiredLevel = in.readInt();
        this.requiredCulture = in.readInt();
    }

    /**
     * Changes this instance in place; a property of 3, for example, logs the value under the key
     * "prop" and returns null, so callers must check for null before using the result.
     */
    public Talent sanitize() {
        descParams = ParamChecker.validateNonEmptyArray(descParams);
        talentId = ParamChecker.nullToEmpty(talentId, "id");
        talentName = ParamChecker.nullToEmpty(talentName, "name");
        icon = ParamChecker.nullToEmpty(icon, "icon");
        // Only property values 1 and 2 are accepted; anything else discards the talent.
        if (property != 1 && property != 2) {
            ParamChecker.logError("prop", String.valueOf(property));
            return null;
        }
        return this;
    }

    /**
     * Returns whatever sanitize returns, either this Talent or null.
     */
    @Override
    public Object validate() {
        return sanitize();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order sets the layout that the Parcel constructor reads back.
        dest.writeInt(this.description);
        dest.writeStringArray(this.descParams);
        dest.writeString(this.talentId);
        dest.writeInt(this.level);
        dest.writeString(this.talentName);
        dest.writeString(this.icon);
        dest.writeInt(this.property);
        dest.writeInt(this.requiredLevel);
        dest.writeInt(this.requiredCulture);
    }
}
