/*
 * Makes the share fields inherited from ShareInfo Parcelable and adds a validation step that
 * rejects a share without a url. writeToParcel and the Parcel constructor must keep the same field
 * order, and normalizeShareData then hands the remaining clean-up to the inherited normalize.
 */
package com.netease.nieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ShareData extends ShareInfo implements Parcelable, ParamChecker.Validatable {

    @Override
    public int describeContents() {
        return 0;
    }

    public ShareData() {
    }

    /**
     * Field order here defines the parcel layout mirrored by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.style);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeParcelable(this.entry, 0);
        dest.writeStringList(this.allowedPlatforms);
        dest.writeString(this.brief);
    }

    /**
     * Must read in the same order writeToParcel writes, including the string list before brief.
     */
    protected ShareData(Parcel in) {
        this.from = in.readString();
        this.style = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.entry = in.readParcelable(Jumper.class.getClassLoader());
        this.allowedPlatforms = in.createStringArrayList();
        this.brief = in.readString();
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    /**
     * An empty url returns null so the share is dropped; the inherited normalize() then runs for
     * its effect on the fields, and this method itself returns this.
     */
    public ShareData normalizeShareData() {
        if (StringUtils.isEmpty(url)) {
            ParamChecker.logWarning("url", url);
            return null;
        }
        normalize();
        return this;
    }

    @Override
    public Object validate() {
        return normalizeShareData();
    }
}
