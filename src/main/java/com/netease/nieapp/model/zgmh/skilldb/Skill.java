/*
 * Holds one skill-database entry that Gson fills from JSON using the @SerializedName keys. The
 * same keys drive a lazily built reflection map, so getStringField can read a String field by its
 * JSON name. sanitize, which validate also calls, rejects an entry that lacks a required string or
 * data, and rewrites icon, data and desc in place. The entry moves between Android components as a
 * Parcelable, and the Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.netease.nieapp.model.zgmh.skilldb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class Skill implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("pinyin")
    public String pinyin;

    @Expose
    @SerializedName("color")
    public String color;

    @Expose
    @SerializedName("class")
    public String className;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("data")
    public ArrayList<ArrayList<String>> data;

    @Expose
    @SerializedName("desc")
    public ArrayList<String> desc;

    /**
     * Maps each JSON key to its declared Field; it stays null until the first findFieldByKey call
     * and is built only once after that.
     */
    private static HashMap<String, Field> fieldCache = null;

    public Skill() {}

    /**
     * Synchronized on the class, so two first callers cannot both see null and fill the map at the
     * same time. Only annotated fields are added, so the key is the JSON name: "class" finds
     * className, while "className" returns null.
     */
    private static synchronized Field findFieldByKey(String key) {
        if (fieldCache == null) {
            fieldCache = new HashMap<String, Field>();
            for (Field field : Skill.class.getDeclaredFields()) {
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    fieldCache.put(annotation.value(), field);
                }
            }
        }

        return fieldCache.get(key);
    }

    // Returns null when a required field is missing; keeps only data rows with exactly two values.
    public Skill sanitize() {
        if (StringUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        } else if (StringUtils.isEmpty(color)) {
            ParamChecker.logWarning("colorName", color);
            return null;
        } else if (StringUtils.isEmpty(className)) {
            ParamChecker.logWarning("cls", className);
            return null;
        } else if (StringUtils.isEmpty(pinyin)) {
            ParamChecker.logWarning("pinyin", pinyin);
            return null;
        } else if (data == null) {
            ParamChecker.logWarning("data", "null");
            return null;
        }

        // icon is optional: a missing value goes through nullToEmpty instead of rejecting the
        // entry.
        icon = ParamChecker.nullToEmpty(icon, "icon");

        ArrayList<ArrayList<String>> newData = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> vList : data) {
            ArrayList<String> filtered = ParamChecker.filterNonEmpty(vList);
            // A row is also dropped when filterNonEmpty returns null for it, so if no row
            // qualifies, data ends up empty while the skill itself is still returned.
            if (filtered != null && filtered.size() == 2) {
                newData.add(filtered);
            }
        }
        // Rows are collected into a new list and then swapped in, so data is never changed while
        // the loop walks it.
        data = newData;

        // desc is not required: whatever filterNonEmpty returns is stored, and the skill is kept
        // either way.
        desc = ParamChecker.filterNonEmpty(desc);

        return this;
    }

    /**
     * Takes a JSON key and returns null when no field has that key, or logs the error and returns
     * null when access fails. Only keys of String fields work, because for "data" or "desc" the
     * cast throws ClassCastException.
     */
    public String getStringField(String key) {
        Field field = findFieldByKey(key);
        if (field == null) {
            return null;
        }

        try {
            return (String) field.get(this);
        } catch (IllegalAccessException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    @Override
    public Object validate() {
        // Callers that use the Validatable interface receive either this sanitized instance or
        // null.
        return sanitize();
    }


    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel exactly (name, color, className, icon, pinyin, then
     * the two lists); changing one side alone shifts every later field.
     */
    private Skill(Parcel in) {
        name = in.readString();
        color = in.readString();
        className = in.readString();
        icon = in.readString();
        pinyin = in.readString();
        data = (ArrayList<ArrayList<String>>) in.readSerializable();
        desc = (ArrayList<String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(color);
        out.writeString(className);
        out.writeString(icon);
        out.writeString(pinyin);
        out.writeSerializable(data);
        out.writeSerializable(desc);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Skill objects from a Parcel.
     */
    public static final Parcelable.Creator<Skill> CREATOR = new Creator<Skill>() {
        public Skill createFromParcel(Parcel source) {
            return new Skill(source);
        }

        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };

}
