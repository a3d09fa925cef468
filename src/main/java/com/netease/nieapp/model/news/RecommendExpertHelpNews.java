/*
 * News item carrying a banner, parsed for the recommended-expert-help style. normalize drops the
 * item when banner is empty, before any base processing. Otherwise it returns BaseNews.normalize's
 * result, so the target check still applies. Parcel data is the base fields then banner.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class RecommendExpertHelpNews extends BaseNews {

    @SerializedName("banner")
    @com.google.gson.annotations.Expose
    public String banner;


    protected RecommendExpertHelpNews(Parcel in) {
        super(in);
        banner = in.readString();
    }

    public RecommendExpertHelpNews() {

    }

    @Override
    public BaseNews normalize() {
        // Checked first, so a rejected item skips all base defaults such as the style fallback.
        if (StringUtils.isEmpty((CharSequence) banner)) {
            ParamChecker.logWarning("banner", banner);
            return null;
        }
        return super.normalize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, matching the read order in the Parcel constructor.
        dest.writeString(banner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RecommendExpertHelpNews> CREATOR = new Parcelable.Creator<RecommendExpertHelpNews>() {
        @Override
        public RecommendExpertHelpNews createFromParcel(Parcel in) {
            return new RecommendExpertHelpNews(in);
        }

        @Override
        public RecommendExpertHelpNews[] newArray(int size) {
            return new RecommendExpertHelpNews[size];
        }
    };
}
