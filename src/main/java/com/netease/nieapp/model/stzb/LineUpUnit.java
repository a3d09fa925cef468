/*
 * Describes one unit of a lineup, a hero with its position and stats, mapped from JSON and carried
 * inside LineUp's parcel as a typed list. sanitize, reached through validate, returns null when
 * the id or position is missing; otherwise it fills defaults and clamps negative numbers.
 */
package com.netease.nieapp.model.stzb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class LineUpUnit implements Parcelable, ParamChecker.Validatable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("pos")
    @Expose
    public String position;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("speed")
    @Expose
    public int speed;

    @SerializedName("siege")
    @Expose
    public int siege;

    @SerializedName("cost")
    @Expose
    public float cost;

    public LineUpUnit() {
    }

    /**
     * The field order and types must mirror writeToParcel exactly, because LineUp reads the list
     * back through CREATOR.
     */
    protected LineUpUnit(Parcel in) {
        id = in.readString();
        position = in.readString();
        icon = in.readString();
        name = in.readString();
        type = in.readString();
        speed = in.readInt();
        siege = in.readInt();
        cost = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(position);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(speed);
        dest.writeInt(siege);
        dest.writeFloat(cost);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LineUpUnit> CREATOR = new Creator<LineUpUnit>() {
        @Override
        public LineUpUnit createFromParcel(Parcel in) {
            return new LineUpUnit(in);
        }

        @Override
        public LineUpUnit[] newArray(int size) {
            return new LineUpUnit[size];
        }
    };

    // Returns null when id or position is missing; negative stats are reset to 0
    public LineUpUnit sanitize() {
        // The id is checked before the position, so a unit missing both logs only the id warning.
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            return null;
        } else if (StringUtils.isEmpty(position)) {
            ParamChecker.logWarning("pos", position);
            return null;
        }

        // An empty icon falls back to a single space and an empty name to a fixed placeholder
        // name, instead of rejecting the unit.
        icon = ParamChecker.defaultIfEmpty(icon, " ", "icon");
        name = ParamChecker.defaultIfEmpty(name, "未知武将", "name");

        // Negative stats are logged and set to 0; a cost of -1.5 becomes 0.0f, while 0 itself
        // passes unchanged.
        if (speed < 0) {
            ParamChecker.logError("speed", "" + speed);
            speed = 0;
        }

        if (siege < 0) {
            ParamChecker.logError("siege", "" + siege);
            siege = 0;
        }
        
        if (cost < 0) {
            ParamChecker.logError("cost", "" + cost);
            cost = 0.0f;
        }

        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
