package com.netease.nieapp.model.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

/**
 * Whether an attribute is valid depends on className alone; text is optional.
 */
public class Attribute implements Parcelable, Validatable {

    @OQ00Q(QDDQO = "text")
    @QDDQO
    public String text;

    @OQ00Q(QDDQO = "class")
    @QDDQO
    public String className;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * An empty className rejects the attribute with null. When className is present, a null text
     * is kept and set to "".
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

    /**
     * text is written before className, and the Parcel constructor reads them in the same order.
     */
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
