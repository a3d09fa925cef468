/*
 * Holds one skill, which Gson fills from JSON and Android passes between components as a
 * Parcelable. The Parcel constructor and writeToParcel mirror each other field for field. validate
 * runs normalize, which sends most string fields through ParamChecker.nullToEmpty and leaves icon
 * and the int fields alone. flagged has no JSON mapping, so it survives a parcel round trip but is
 * never filled by parsing.
 */
package com.netease.nieapp.model.stzb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class Skill implements Parcelable, ParamChecker.Validatable {

    /** 技能描述 */
    @SerializedName("desc") @Expose
    public String desc;

    /** 攻击距离 */
    @SerializedName("distance") @Expose
    public int distance;

    /** 技能图标 */
    @SerializedName("icon") @Expose
    public String icon;

    /** 技能id */
    @SerializedName("id") @Expose
    public int id;

    /** 是否触发 */
    @SerializedName("isAppear") @Expose
    public String isAppear;

    /** 技能名称 */
    @SerializedName("name") @Expose
    public String name;

    /** 备注 */
    @SerializedName("notice") @Expose
    public String notice;

    /** 发动概率 */
    @SerializedName("probability") @Expose
    public String probability;

    /** 技能上限 */
    @SerializedName("skillCount") @Expose
    public int skillCount;

    /** 兵种类型 */
    @SerializedName("soldierType") @Expose
    public String soldierType;

    /** 学习描述 */
    @SerializedName("studyDesc") @Expose
    public String studyDesc;

    /** 学习描述2 */
    @SerializedName("studyDesc2") @Expose
    public String studyDesc2;

    /** 学习技能所需星级 */
    @SerializedName("studyStar") @Expose
    public String studyStar;

    /** 目标展示 */
    @SerializedName("targetShow") @Expose
    public String targetShow;

    /** 目标类型 */
    @SerializedName("targetType") @Expose
    public String targetType;

    /** 技能类别 */
    @SerializedName("type") @Expose
    public String type;

    public boolean flagged;

    public Skill() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected Skill(Parcel in) {
        desc = in.readString();
        distance = in.readInt();
        icon = in.readString();
        id = in.readInt();
        isAppear = in.readString();
        name = in.readString();
        notice = in.readString();
        probability = in.readString();
        skillCount = in.readInt();
        soldierType = in.readString();
        studyDesc = in.readString();
        studyDesc2 = in.readString();
        studyStar = in.readString();
        targetShow = in.readString();
        targetType = in.readString();
        type = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 or 0 written last in
        // writeToParcel.
        flagged = in.readByte() != 0;
    }

    /**
     * The Android framework uses this, for example through readParcelable in TroopConfigVM, to
     * rebuild a Skill from a Parcel or to allocate a typed array.
     */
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

    /**
     * Changes the fields in place and always returns this; icon, distance, id and skillCount are
     * not passed through nullToEmpty, so a null icon stays null after validation.
     */
    public Skill normalize() {
        this.desc = ParamChecker.nullToEmpty(this.desc, "desc");
        this.isAppear = ParamChecker.nullToEmpty(this.isAppear, "isAppear");
        this.name = ParamChecker.nullToEmpty(this.name, "name");
        this.notice = ParamChecker.nullToEmpty(this.notice, "notice");
        this.probability = ParamChecker.nullToEmpty(this.probability, "probability");
        this.soldierType = ParamChecker.nullToEmpty(this.soldierType, "soldierType");
        this.studyDesc = ParamChecker.nullToEmpty(this.studyDesc, "studyDesc");
        this.studyDesc2 = ParamChecker.nullToEmpty(this.studyDesc2, "studyDesc2");
        this.studyStar = ParamChecker.nullToEmpty(this.studyStar, "studyStar");
        this.targetShow = ParamChecker.nullToEmpty(this.targetShow, "targetShow");
        this.targetType = ParamChecker.nullToEmpty(this.targetType, "targetType");
        this.type = ParamChecker.nullToEmpty(this.type, "type");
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

    /**
     * This write order defines the parcel layout that the Parcel constructor reads back, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeInt(distance);
        dest.writeString(icon);
        dest.writeInt(id);
        dest.writeString(isAppear);
        dest.writeString(name);
        dest.writeString(notice);
        dest.writeString(probability);
        dest.writeInt(skillCount);
        dest.writeString(soldierType);
        dest.writeString(studyDesc);
        dest.writeString(studyDesc2);
        dest.writeString(studyStar);
        dest.writeString(targetShow);
        dest.writeString(targetType);
        dest.writeString(type);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }
}
