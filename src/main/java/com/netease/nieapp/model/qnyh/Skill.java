/*
 * Describes a skill with a description type and parameters, icon, id, level, name, prerequisite,
 * property type and required level, parcelled in that field order. normalize returns null for an
 * empty icon or an unsupported prop type, and otherwise fills in name, prerequisite, id and
 * descParams in place. equals and hashCode are keyed on skillId, so skills with the same id count
 * as equal in hashed collections.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

public class Skill implements Parcelable, Validatable {
    public static final Creator<Skill> CREATOR = new Creator<Skill>() {
        @Override
        public Skill createFromParcel(Parcel in) {
            return new Skill(in);
        }

        @Override
        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };

    @SerializedName("desc")
    @Expose
    public int descType;

    @SerializedName("desc_param")
    @Expose
    public String[] descParams;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("id")
    @Expose
    public String skillId;

    @SerializedName("lv")
    @Expose
    public int level;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("pre")
    @Expose
    public String prerequisite;

    @SerializedName("prop")
    @Expose
    public int propType;

    @SerializedName("req_lv")
    @Expose
    public int requiredLevel;

    public Skill() {
    }

    /**
     * Reads in the same order writeToParcel writes: descParams as a string array between the int
     * descType and the icon string.
     */
    protected Skill(Parcel in) {
        this.descType = in.readInt();
        this.descParams = in.createStringArray();
        this.icon = in.readString();
        this.skillId = in.readString();
        this.level = in.readInt();
        this.name = in.readString();
        this.prerequisite = in.readString();
        this.propType = in.readInt();
        this.requiredLevel = in.readInt();
    }

    /**
     * The icon is checked first, so a skill without one is rejected before any field is changed.
     * level and requiredLevel are not checked at all.
     */
    public Skill normalize() {
        if (StringUtils.isEmpty((CharSequence) icon)) {
            ParamChecker.logError("icon", icon);
            return null;
        }
        // Only name is replaced directly with an empty string. prerequisite and skillId go through
        // nullToEmpty, which also receives a log key.
        if (name == null) name = "";
        prerequisite = ParamChecker.nullToEmpty(prerequisite, "pre");
        skillId = ParamChecker.nullToEmpty(skillId, "id");
        descParams = ParamChecker.validateNonEmptyArray(descParams);
        // only prop types 1, 2 and 3 are accepted
        if (propType != 1 &&
                propType != 2 &&
                propType != 3) {
            // The prop check runs after the fills, so a skill rejected here already has its fields
            // rewritten. For example, propType 4 with a null name leaves the name empty and
            // returns null.
            ParamChecker.logError("prop", "" + propType);
            return null;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.descType);
        dest.writeStringArray(this.descParams);
        dest.writeString(this.icon);
        dest.writeString(this.skillId);
        dest.writeInt(this.level);
        dest.writeString(this.name);
        dest.writeString(this.prerequisite);
        dest.writeInt(this.propType);
        dest.writeInt(this.requiredLevel);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Skill)) return false;
        // Two skills are equal when this skillId is non-null and matches the other's, or when
        // super.equals holds. Since Skill extends Object, super.equals means the same instance, so
        // skills with null ids are equal only to themselves.
        return (skillId != null && skillId.equals(((Skill) o).skillId)) || super.equals(o);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and otherwise the id's own hash is used. Skills that are equal by
        // id therefore share a hash code.
        return skillId == null ? 0 : skillId.hashCode();
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
