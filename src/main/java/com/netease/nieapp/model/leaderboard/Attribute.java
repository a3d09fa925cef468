/*
 * Describes one styled text cell of a leaderboard row: the display text plus a style class name
 * read from the JSON key "class". normalize(), reached through validate(), rejects the cell by
 * returning null when the class name is empty, and otherwise patches a null text to "". Each
 * instance is parcelled as two strings, text then class name.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class Attribute implements Parcelable, Validatable {

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("class")
    @Expose
    public String className;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * The class name is checked first because a cell without a style is dropped. A null text is
     * only logged as an error and defaulted, so "class":"gold" with no text yields an empty gold
     * cell.
     */
    public Attribute normalize(){
        if(StringUtils.isEmpty(className)){
            ParamChecker.logWarning("clazz",className);
            return null;
        }else if(text==null){
            ParamChecker.logError("text", text);
            text = "";
        }
        return this;
    }

    public Attribute() {
    }

    protected Attribute(Parcel in) {
        text = in.readString();
        className = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(className);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
