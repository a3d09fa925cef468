/*
 * Describes one unit placed in a lineup: its id, board position, icon, color and name, parsed by
 * Gson and carried in Parcels inside Lineup. checkValid rejects units with an empty id or a
 * position that fails the range check, Lineup calls it for each unit, and equals supplies the
 * per-unit comparison that Lineup.equals relies on.
 */
package com.netease.nieapp.model.zgmh.embattle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

/**
 * 阵容unit
 */
public class LineupUnit implements Parcelable, ParamChecker.Validatable {
    @SerializedName("id")
    @Expose
    public String unitId;

    @SerializedName("pos")
    @Expose
    public int position;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("color")
    @Expose
    public String color;

    @SerializedName("name")
    @Expose
    public String name;

    /**
     * Returns null when ParamChecker.checkNotEmpty fails for unitId or isInRange fails for
     * position with bounds 1 and 9; icon, color and name are not checked.
     */
    public LineupUnit checkValid() {
        if (!ParamChecker.checkNotEmpty(unitId, "id")) {
            return null;
        }
        if (!ParamChecker.isInRange(position, 1, 9, "position")) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Only unitId and position decide equality, so two units differing just in icon, color or name
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LineupUnit) {
            LineupUnit unit = (LineupUnit) o;
            if (unit.unitId.equals(unitId) && unit.position == position) {
                return true;
            }
            return false;
        }
        return super.equals(o);
    }

    //  ===============================    for parcelable    ===================================

    @Override
    public int describeContents() {
        return 0;
    }

    public LineupUnit() {
    }

    /**
     * Reads icon, name, color in that order, matching writeToParcel rather than the field
     * declaration order.
     */
    private LineupUnit(Parcel in) {
        unitId = in.readString();
        position = in.readInt();
        icon = in.readString();
        name = in.readString();
        color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitId);
        dest.writeInt(position);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<LineupUnit> CREATOR = new Parcelable.Creator<LineupUnit>() {
        @Override
        public LineupUnit createFromParcel(Parcel in) {
            return new LineupUnit(in);
        }

        @Override
        public LineupUnit[] newArray(int size) {
            return new LineupUnit[size];
        }
    };
}
