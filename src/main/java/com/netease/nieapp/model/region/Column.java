/*
 * Column holds one column entry (id, icon URL, title and jumper) that Gson reads from the named
 * JSON keys. checkValid returns the column itself only when the jumper passes
 * ParamChecker.isInvalid and all three strings are non-empty. In every other case it returns null,
 * and validate passes that result on to ParamChecker. Parceling writes id, iconUrl, title and
 * jumper, and the Parcel constructor reads them back in the identical order.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class Column implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("icon")
    public String iconUrl;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("entry")
    public Jumper jumper;

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Stricter than Banner because the title is also required. Example: a column with an id, an
     * icon and a valid jumper but an empty title gives null.
     */
    public Column checkValid() {
        if (ParamChecker.isInvalid(jumper)) return null;
        if (TextUtils.isEmpty(iconUrl)) return null;
        if (TextUtils.isEmpty(title)) return null;
        if (TextUtils.isEmpty(id)) return null;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.iconUrl);
        dest.writeString(this.title);
        dest.writeParcelable(this.jumper, 0);
    }

    public Column() {
    }

    /**
     * Must mirror writeToParcel field for field. Adding a field means adding it at the same
     * position in both methods.
     */
    protected Column(Parcel in) {
        this.id = in.readString();
        this.iconUrl = in.readString();
        this.title = in.readString();
        this.jumper = in.readParcelable(Jumper.class.getClassLoader());
    }

    public static final Creator<Column> CREATOR = new Creator<Column>() {
        public Column createFromParcel(Parcel source) {
            return new Column(source);
        }

        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
