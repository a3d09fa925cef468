/*
 * Holds one game role as parsed by Gson from the server's JSON, plus the locally attached game and
 * login user, and carries it between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must walk the fields in the same order. normalize, reached through validate,
 * rejects a role without an id and otherwise fills defaults and re-checks the nested entry,
 * banners, columns and entrances in place.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.region.Banner;
import com.netease.nieapp.model.region.Column;
import com.netease.nieapp.model.region.Entrance;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class Role implements Parcelable, ParamChecker.Validatable {

    @SerializedName("role_id")
    @Expose
    public String roleId; // 角色id

    @SerializedName("name")
    @Expose
    public String name; // 角色名

    @SerializedName("icon")
    @Expose
    public String icon; // 角色头像

    @SerializedName("level")
    @Expose
    public int level; // 角色等级

    @SerializedName("level_str")
    @Expose
    public String levelStr; // 角色等级名称

    @SerializedName("server")
    @Expose
    public String server; // 所在服务器

    @SerializedName("banners")
    @Expose
    public Banner[] banners;

    @SerializedName("columns")
    @Expose
    public Column[] columns;

    @SerializedName("entrances")
    @Expose
    public Entrance[] entrances;

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    // local only
    public Game game;
    /**
     * Like game above, user has no Gson annotation, so deserialization leaves it null; both still
     * cross the parcel, written last.
     */
    public LoginUser user;

    public Role() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected Role(Parcel in) {
        this.roleId = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.level = in.readInt();
        this.levelStr = in.readString();
        this.server = in.readString();
        this.banners = in.createTypedArray(Banner.CREATOR);
        this.columns = in.createTypedArray(Column.CREATOR);
        this.entrances = in.createTypedArray(Entrance.CREATOR);
        this.entry = in.readParcelable(Jumper.class.getClassLoader());
        this.game = in.readParcelable(Game.class.getClassLoader());
        this.user = in.readParcelable(LoginUser.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roleId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.level);
        dest.writeString(this.levelStr);
        dest.writeString(this.server);
        dest.writeTypedArray(this.banners, 0);
        dest.writeTypedArray(this.columns, 0);
        dest.writeTypedArray(this.entrances, 0);
        dest.writeParcelable(this.entry, 0);
        dest.writeParcelable(this.game, 0);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Android uses this static CREATOR to rebuild Role objects and arrays from a parcel.
     */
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

    /**
     * Returns null when roleId is empty so the caller can drop the role; otherwise the object is
     * fixed in place and returned as this.
     */
    public Role normalize() {
        if (StringUtils.isEmpty(roleId)) {
            ParamChecker.logWarning("id", roleId);
            return null;
        }

        name = StringUtils.defaultIfEmpty(name, "");
        icon = StringUtils.defaultIfEmpty(icon, "");
        server = StringUtils.defaultIfEmpty(server, "");
        // A negative level is clamped, so a level of -3 becomes 0.
        if (level < 0) {
            level = 0;
        }
        if (StringUtils.isEmpty(levelStr)) {
            levelStr = "";
        }
        // A missing entry is logged and replaced by an empty Jumper, so later code does not need a
        // null check; a present one is normalized in turn.
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        // Each nested array is passed to ParamChecker.validateArray with its element class, and
        // the result replaces the field.
        banners = ParamChecker.validateArray(banners, Banner.class);
        columns = ParamChecker.validateArray(columns, Column.class);
        entrances = ParamChecker.validateArray(entrances, Entrance.class);

        return this;
    }

    /**
     * Lets ParamChecker treat a Role like any other Validatable; a null result marks the role as
     * rejected.
     */
    @Override
    public Object validate() {
        return normalize();
    }
}
