/*
 * Carries the user's forum permission level for a comment. checkValid never rejects: it maps any
 * value other than "", "junior" or "senior", including null, to "" and returns this, so later code
 * sees only those three strings. The parcel holds just this one string.
 */
package com.netease.nieapp.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class ForumExtra implements Parcelable, ParamChecker.Validatable {
    
    public static final Creator<ForumExtra> CREATOR = new Creator<ForumExtra>() {
        @Override
        public ForumExtra createFromParcel(Parcel source) {
            return new ForumExtra(source);
        }

        @Override
        public ForumExtra[] newArray(int size) {
            return new ForumExtra[size];
        }
    };

    @SerializedName("user_perm_level")
    @Expose
    public String userPermLevel;
    
    public ForumExtra() {
        
    }

    /**
     * Must read the same single string that writeToParcel writes.
     */
    protected ForumExtra(Parcel in) {
        userPermLevel = in.readString();
    }

    public ForumExtra checkValid() {
        // unknown permission levels are treated as none
        if (userPermLevel == null || (!userPermLevel.equals("") && !userPermLevel.equals("junior") && !userPermLevel.equals("senior"))) {
            userPermLevel = "";
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userPermLevel);
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
