package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class Role implements Parcelable, ParamChecker.Validatable {

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "icon")
    public String icon;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "level_str")
    public String levelStr;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "server")
    public String server;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "name")
    public String name;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "role_id")
    public String roleId;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "on_board")
    public boolean onBoard;

    public Role() {

    }

    /**
     * Order is roleId, name, icon, levelStr, server, then onBoard as a byte where non-zero means
     * true. This differs from declaration order and must stay in step with writeToParcel.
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
     * Never rejects a role: each null string becomes "", and onBoard is not checked.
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
        // Write order must match the Parcel constructor.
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
