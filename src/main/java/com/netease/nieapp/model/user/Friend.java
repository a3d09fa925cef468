/*
 * Represents a friend entry: a nested BasicUser, an initial string and a pinyin field held as a
 * list of string lists. sanitize accepts the entry only when the nested user sanitizes and every
 * initial and pinyin string is present, otherwise it logs and returns null. The Parcel form writes
 * the user as a Parcelable, then the initial, then the pinyin list, and the constructor reads them
 * back in that order.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

import java.util.ArrayList;
import java.util.List;

public class Friend implements Parcelable, Validatable {
    @SerializedName("user") @Expose
    public BasicUser user;
    @SerializedName("initial") @Expose
    public String initial;
    @SerializedName("pinyin") @Expose
    public ArrayList<ArrayList<String>> pinyin;

    public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();

    protected Friend(Parcel in) {
        // Uses BasicUser's class loader so the nested Parcelable can be resolved.
        user = in.readParcelable(BasicUser.class.getClassLoader());
        initial = in.readString();
        pinyin = new ArrayList<ArrayList<String>>();
        in.readList(pinyin, List.class.getClassLoader());
    }

    public Friend() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, 0);
        dest.writeString(initial);
        dest.writeList(pinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public Friend sanitize() {
        // Sanitizes the nested user in place, so its defaults are applied even if a later check
        // here fails.
        if (user == null || user.sanitize() == null) {
            ParamChecker.logError("user", "invalid");
            return null;
        }
        if (TextUtils.isEmpty(initial)) {
            ParamChecker.logError("initial", initial);
            return null;
        }
        if (pinyin == null || pinyin.size() == 0) {
            ParamChecker.logError("pinyin", "empty");
            return null;
        }
        // Each segment must be non-empty and hold no empty strings; for example [["zhang"], [""]]
        // fails on the second segment.
        for (ArrayList<String> segment : pinyin) {
            if (segment == null || segment.size() == 0) {
                ParamChecker.logError("pinyin", "error");
                return null;
            }
            for (String alphabet : segment) {
                if (TextUtils.isEmpty(alphabet)) {
                    ParamChecker.logError("pinyin", "empty");
                    return null;
                }
            }
        }
        return this;
    }
}
