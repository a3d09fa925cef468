/*
 * Models one hero record from the hero database JSON, holding nested Extra and DetailInfo objects
 * and a table of basic info rows, and moves it through Parcels. checkValid checks the scalar
 * fields, delegates to DetailInfo.checkValid and Extra.checkValid for nested objects, and
 * normalizes missing optional parts to empty values. getByKey reads a field named by its JSON key
 * through a lazily built reflection cache shared by all instances.
 */
package com.netease.nieapp.model.zgmh.herodb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 英雄数据
 */
public class Hero implements Parcelable, ParamChecker.Validatable {

    @SerializedName(
            value = "name"
    )
    @Expose
    public String name;

    /**
     * Has no SerializedName, so findField never maps it and getByKey cannot reach it; the Parcel
     * round trip still carries it.
     */
    public String alias;

    @SerializedName(
            value = "icon"
    )
    @Expose
    public String icon;

    @SerializedName(
            value = "extra"
    )
    @Expose
    public Extra[] extras;

    @SerializedName(
            value = "detail_info"
    )
    @Expose
    public DetailInfo detailInfo;

    @SerializedName(
            value = "basic_info"
    )
    @Expose
    public String[][] basicInfo;

    @SerializedName(
            value = "pinyin"
    )
    @Expose
    public String pinyin;

    @SerializedName(
            value = "color"
    )
    @Expose
    public String color;

    @SerializedName(
            value = "type"
    )
    @Expose
    public String type;

    @SerializedName(
            value = "id"
    )
    @Expose
    public String heroId;

    public Hero() {

    }

    private Hero(Parcel source) {
        name = source.readString();
        // readParcelableArray returns a Parcelable[], so Arrays.copyOf copies it into a real
        // Extra[] of the same length to fit the extras field.
        Parcelable[] objects = source.readParcelableArray(Extra[].class.getClassLoader());
        extras = Arrays.copyOf(objects, objects.length, Extra[].class);
        color = source.readString();
        alias = source.readString();
        pinyin = source.readString();
        detailInfo = source.readParcelable(DetailInfo.class.getClassLoader());
        // basicInfo arrives as a row count followed by that many string arrays, mirroring the loop
        // in writeToParcel.
        int n = source.readInt();
        basicInfo = new String[n][];
        for (int i = 0; i < n; i++) {
            basicInfo[i] = source.createStringArray();
        }
        type = source.readString();
        heroId = source.readString();
        icon = source.readString();
    }

    /**
     * Filled on first use and shared by all instances; findField is static synchronized, so
     * concurrent first calls build it only once.
     */
    private static HashMap<String, Field> fieldCache;

    // Maps each serialized JSON key to its field, built lazily once
    private synchronized static Field findField(String key) {
        if (fieldCache == null) {
            fieldCache = new HashMap<>();
            // Only fields carrying SerializedName are keyed, under the annotation's value, so
            // "detail_info" maps to the detailInfo field.
            for (Field field : Hero.class.getDeclaredFields()) {
                SerializedName anno = field.getAnnotation(SerializedName.class);
                if (anno != null) {
                    fieldCache.put(anno.value(), field);
                }
            }
        }
        return fieldCache.get(key);
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor exactly; extras and detailInfo
     * are written through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelableArray(extras, flags);
        dest.writeString(color);
        dest.writeString(alias);
        dest.writeString(pinyin);
        dest.writeParcelable(detailInfo, 0);
        int n = basicInfo.length;
        dest.writeInt(n);
        for (int i = 0; i < n; i++) {
            dest.writeStringArray(basicInfo[i]);
        }
        dest.writeString(type);
        dest.writeString(heroId);
        dest.writeString(icon);
    }

    public static final Creator<Hero> CREATOR = new Creator<Hero>() {
        @Override
        public Hero createFromParcel(Parcel source) {
            return new Hero(source);
        }

        @Override
        public Hero[] newArray(int size) {
            return new Hero[size];
        }
    };

    /**
     * Fails fast in this order: name, color, pinyin, type, id, detailInfo, then each extra, then
     * each basicInfo cell, logging the failing field. The icon may be missing and is replaced by
     * the result of nullToEmpty.
     */
    public Hero checkValid() {
        if (StringUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        }
        if (StringUtils.isEmpty(color)) {
            ParamChecker.logWarning("color", color);
            return null;
        }
        if (StringUtils.isEmpty(pinyin)) {
            ParamChecker.logWarning("pinyin", pinyin);
            return null;
        }
        if (StringUtils.isEmpty(type)) {
            ParamChecker.logWarning("type", type);
            return null;
        }
        if (StringUtils.isEmpty(heroId)) {
            ParamChecker.logWarning("id", heroId);
            return null;
        }
        // detailInfo.checkValid mutates and returns the same object, so this call also replaces
        // its null table with an empty one.
        if (detailInfo == null || detailInfo.checkValid() == null) {
            ParamChecker.logWarning("detailInfo", "invalid");
            return null;
        }

        icon = ParamChecker.nullToEmpty(icon, "icon");

        if (extras == null) {
            extras = new Extra[0];
        }

        if (basicInfo == null) {
            basicInfo = new String[0][0];
        }

        // One null or invalid Extra rejects the whole hero rather than being dropped from the
        // array.
        for (Extra value : extras) {
            if (value == null || value.checkValid() == null) {
                ParamChecker.logWarning("extra", "invalid");
                return null;
            }
        }
        for (String[] value : basicInfo) {
            for (String val : value) {
                if (StringUtils.isEmpty(val)) {
                    ParamChecker.logWarning("basicInfo", "has empty item");
                    return null;
                }
            }
        }
        return this;
    }

    /**
     * Returns the value of the field whose JSON key matches, so getByKey("pinyin") returns pinyin.
     * An unknown key yields null, and so does an access failure, after it is logged.
     */
    public String getByKey(String key) {
        Field field = findField(key);
        if (field == null) {
            return null;
        } else {
            try {
                return (String) field.get(this);
            } catch (IllegalAccessException e) {
                AppLogger.logException(e);
                return null;
            }
        }
    }
}
