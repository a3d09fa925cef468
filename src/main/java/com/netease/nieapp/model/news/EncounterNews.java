/*
 * News item with an avatar and a description. normalize rejects items without an avatar before the
 * base checks run, replaces an empty description with an empty string, then defers to
 * BaseNews.normalize for the shared defaults and the target check. Parcel data is the base fields
 * followed by avatar and desc.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

//遇见
public class EncounterNews extends BaseNews {

    @SerializedName("avatar")
    @com.google.gson.annotations.Expose
    public String avatar;

    @SerializedName("desc")
    @com.google.gson.annotations.Expose
    public String desc;

    protected EncounterNews(Parcel in) {
        super(in);
        avatar = in.readString();
        desc = in.readString();
    }

    public EncounterNews() {

    }

    @Override
    public BaseNews normalize() {
        // An empty avatar drops the item at once, so base defaults such as the style fallback are
        // never applied to it.
        if (StringUtils.isEmpty((CharSequence) avatar)) {
            ParamChecker.logWarning("avatar", avatar);
            return null;
        }
        // An empty desc is only logged and replaced; it is no reason to drop the item.
        if (StringUtils.isEmpty((CharSequence) desc)) {
            ParamChecker.logError("desc", desc);
            desc = "";
        }
        return super.normalize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EncounterNews> CREATOR = new Parcelable.Creator<EncounterNews>() {
        @Override
        public EncounterNews createFromParcel(Parcel in) {
            return new EncounterNews(in);
        }

        @Override
        public EncounterNews[] newArray(int size) {
            return new EncounterNews[size];
        }
    };
}
