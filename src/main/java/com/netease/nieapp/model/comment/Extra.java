/*
 * Wraps the forum-specific extras of a comment. checkValid returns null when
 * ParamChecker.isInvalid flags the ForumExtra, which makes Comment.checkValid reject the whole
 * comment; otherwise it returns this. The parcel holds only the forum object.
 */
package com.netease.nieapp.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class Extra implements Parcelable, ParamChecker.Validatable {

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel source) {
            return new Extra(source);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    @SerializedName("forum")
    @Expose
    public ForumExtra forum;
    
    public Extra() {
        
    }

    /**
     * Reads forum with ForumExtra's class loader so that its CREATOR can be found.
     */
    protected Extra(Parcel in) {
        forum = in.readParcelable(ForumExtra.class.getClassLoader());
    }

    public Extra checkValid() {
        if(ParamChecker.isInvalid(forum)) {
            ParamChecker.logWarning("forumExtra", "invalid");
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
        dest.writeParcelable(forum, flags);
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
