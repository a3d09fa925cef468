/*
 * Describes one game role listed under a Game, filled from JSON and carried in Parcels, including
 * inside Game's typed role list. normalize passes each string field through
 * ParamChecker.nullToEmpty with a label and always returns this, so a role is never rejected.
 * onBoard is a primitive and needs no default.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class Role implements Parcelable, ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("icon")
    public String icon;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("level_str")
    public String levelStr;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("server")
    public String server;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("role_id")
    public String roleId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("on_board")
    public boolean onBoard;

    public Role() {

    }

    /**
     * Reads roleId, name, icon, levelStr, server, then the onBoard byte, and this order must match
     * writeToParcel exactly.
     */
    protected Role(Parcel in) {
        roleId = in.readString();
        name = in.readString();
        icon = in.readString();
        levelStr = in.readString();
        server = in.readString();
        onBoard = in.readByte() != 0;
    }

    /**
     * The returned values are assigned back to the fields, so the instance is changed in place and
     * the returned reference is this same object.
     */
    public Role normalize() {
        roleId = ParamChecker.nullToEmpty(this.roleId, "roleId");
        name = ParamChecker.nullToEmpty(this.name, "name");
        icon = ParamChecker.nullToEmpty(this.icon, "icon");
        levelStr = ParamChecker.nullToEmpty(this.levelStr, "level");
        server = ParamChecker.nullToEmpty(this.server, "server");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(levelStr);
        dest.writeString(server);
        dest.writeByte((byte) (onBoard ? 1 : 0));
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
