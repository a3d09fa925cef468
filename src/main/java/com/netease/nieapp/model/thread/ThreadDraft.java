/*
 * Holds a thread post draft that Gson fills from JSON keys and that Android can pass between
 * components as a Parcel. sanitize checks the fields in place and returns the same object or null,
 * and validate forwards to it for the ParamChecker interface. The Parcel constructor must read the
 * four fields in exactly the order writeToParcel writes them.
 */
package com.netease.nieapp.model.thread;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;

import java.util.List;

public class ThreadDraft implements Parcelable, Validatable {
    @SerializedName("title") @Expose
    public String title;
    @SerializedName("content") @Expose
    public String content;
    @SerializedName("images") @Expose
    public List<String> images;
    @SerializedName("reward_flower_count") @Expose
    public int rewardFlowerCount;

    public ThreadDraft() {
    }

    /**
     * Reads title, content, images and rewardFlowerCount in writeToParcel's order; reordering
     * either side shifts every later field.
     */
    protected ThreadDraft(Parcel in) {
        title = in.readString();
        content = in.readString();
        images = in.createStringArrayList();
        rewardFlowerCount = in.readInt();
    }

    /**
     * Shared creator that Android uses to rebuild drafts through the protected Parcel constructor.
     */
    public static final Creator<ThreadDraft> CREATOR = new ThreadDraftCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeInt(rewardFlowerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    // A draft needs a title and either text or images; a negative reward is reset to zero.
    public ThreadDraft sanitize() {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        if (TextUtils.isEmpty(content) && (images == null || images.size() == 0)) {
            return null;
        }
        // Any null or empty entry rejects the whole draft, even when content is present; for
        // example images ["a.jpg", ""] returns null.
        if (images != null) {
            for (String imageUri : images) {
                if (TextUtils.isEmpty(imageUri)) {
                    return null;
                }
            }
        }
        if (rewardFlowerCount < 0) {
            rewardFlowerCount = 0;
        }
        return this;
    }
}
