/*
 * Models a comment that Gson deserializes, that is passed between components as a Parcelable and
 * that is compared to remove duplicates. checkValid rejects comments that lack an id, a valid user
 * or a valid extra, normalizes the rest, and precomputes cachedContent, which getCachedContent
 * returns or computes on first use. The Parcel constructor and writeToParcel must list the fields
 * in the same order. clone delegates to deepCopy, and equals treats comments as the same when they
 * have matching non-empty customIds, or matching content, author and context, which is why
 * hashCode is constant.
 */
package com.netease.nieapp.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Comment implements Parcelable, ParamChecker.Validatable, Cloneable{

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @SerializedName("_id")
    @Expose
    public String commentId;

    @SerializedName("user")
    @Expose
    public BasicUser user;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("images")
    @Expose
    public String[] images;

    @SerializedName("fp_auth")
    @Expose
    public FilePickerUploadInfo.Auth[] pickerAuths;

    @SerializedName("like_count")
    @Expose
    public int likeCount;

    @SerializedName("have_liked")
    @Expose
    public boolean haveLiked;

    @SerializedName("time")
    @Expose
    public long time;

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("tag")
    @Expose
    public String tag;
    
    @SerializedName("extra")
    @Expose
    public Extra extra;

    @SerializedName("parent")
    @Expose
    public Comment parent;

    @SerializedName("custom_id")
    @Expose
    public String customId;

    @SerializedName("image_status")
    @Expose
    public int imageStatus;

    @SerializedName("compressed_file")
    @Expose
    public String compressedFile;

    @SerializedName("image_status_list")
    @Expose
    public ArrayList<Integer> imageStatusList;

    @SerializedName("compressed_file_list")
    @Expose
    public ArrayList<String> compressedFileList;

    /**
     * Display text derived from content; it is filled by checkValid or on first use by
     * getCachedContent, and it is carried through the parcel.
     */
    private String cachedContent;

    public Comment() {

    }

    protected Comment(Parcel in) {
        commentId = in.readString();
        user = in.readParcelable(BasicUser.class.getClassLoader());
        content = in.readString();
        images = in.createStringArray();
        // readParcelableArray returns a Parcelable[], which cannot be cast to Auth[], so the
        // elements are copied into an array of the right type.
        Parcelable[] auths = in.readParcelableArray(FilePickerUploadInfo.Auth.class.getClassLoader());
        pickerAuths = auths == null ? null : Arrays.copyOf(auths, auths.length, FilePickerUploadInfo.Auth[].class);
        likeCount = in.readInt();
        haveLiked = in.readByte() != 0;
        time = in.readLong();
        tag = in.readString();
        parent = in.readParcelable(Comment.class.getClassLoader());
        status = in.readInt();
        customId = in.readString();
        imageStatus = in.readInt();
        compressedFile = in.readString();
        // readList fills an existing list, so one is created first.
        imageStatusList = new ArrayList<Integer>();
        in.readList(imageStatusList, List.class.getClassLoader());
        compressedFileList = in.createStringArrayList();
        cachedContent = in.readString();
    }

    /**
     * super.clone copies fields shallowly, so the copy shares user, arrays and lists with this
     * comment; only the parent chain is copied recursively, giving each level its own parent
     * object.
     */
    public Comment deepCopy() {
        try {
            Comment copy = (Comment) super.clone();
            if (parent != null) {
                copy.parent = parent.deepCopy();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Comment implements Cloneable, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    public Comment checkValid() {
        if (!ParamChecker.checkNotEmpty(commentId, "id")) {
            return null;
        }
        // The assignment keeps whatever checkOrNull returns and rejects the comment when that is
        // null.
        if ((user = ParamChecker.checkOrNull(user, "user")) == null) {
            return null;
        }
        // likeCount and time pass through ParamChecker.clamp with 0 as the bound and fallback
        // arguments.
        likeCount = ParamChecker.clamp(likeCount, 0, null, 0, "likeCount");
        time = ParamChecker.clamp(time, 0L, null, 0L, "time");
        this.content = ParamChecker.nullToEmpty(content, "content");
        this.parent = ParamChecker.validateOrDefault(parent, null,"parent");
        this.tag = ParamChecker.nullToEmpty(tag, "tag");

        // drop the leading image marker before caching the text
        if(this.content.startsWith("[图片] ")){
            cachedContent = this.content.substring(5);
        }else{
            cachedContent = this.content;
        }
        cachedContent = StringUtils.normalizeText(cachedContent);
        
        this.images = ParamChecker.validateNonEmptyArray(images);
        // A missing extra is allowed; only an extra that is present and flagged invalid rejects
        // the whole comment.
        if(extra != null && ParamChecker.isInvalid(extra)) {
            ParamChecker.logWarning("extra", "invalid");
            return null;
        }
        return this;
    }

    public String getCachedContent() {
        // Covers comments that never went through checkValid; the marker is not stripped on this
        // path.
        if (cachedContent == null) {
            cachedContent = StringUtils.normalizeText(content);
        }
        return cachedContent;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeParcelable(user, 0);
        dest.writeString(content);
        dest.writeStringArray(images);
        dest.writeParcelableArray(pickerAuths, 0);
        dest.writeInt(likeCount);
        dest.writeByte(haveLiked ? (byte) 1 : (byte) 0);
        dest.writeLong(time);
        dest.writeString(tag);
        dest.writeParcelable(parent, 0);
        dest.writeInt(status);
        dest.writeString(customId);
        dest.writeInt(imageStatus);
        dest.writeString(compressedFile);
        dest.writeList(imageStatusList);
        dest.writeStringList(compressedFileList);
        dest.writeString(cachedContent);
    }

    /**
     * Equal comments may share no field, since matching customIds or matching content each make
     * them equal, so the hash is a constant.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true, so a non-Comment argument is decided by super.equals, which is Object's
        // identity check.
        boolean result = true;
        if(o instanceof Comment){
            Comment t = (Comment)o;
            // Two equal non-empty customIds skip every check and leave result true; otherwise the
            // comments are compared field by field.
            if (StringUtils.isEmpty(customId) || StringUtils.isEmpty(t.customId) || !customId.equals(t.customId)) {
                if (!t.content.equals(this.content)) {
                    result = false;
                } else if (!user.avatar.equals(t.user.avatar)) {
                    result = false;
                } else if (!user.nickname.equals(t.user.nickname)) {
                    result = false;
                } else {
                    // parent
                    if(this.parent != null) {
                        if(t.parent == null) {
                            return false;
                        } else if(t.parent.commentId.equals(this.parent.commentId) == false) {
                            return false;
                        }
                    } else if(t.parent != null) {
                        return false;
                    }

                    //tag
                    if(this.tag != null) {
                        if(t.tag == null) {
                            return false;
                        } else if(t.tag.equals(this.tag) == false) {
                            return false;
                        }
                    } else if(t.tag != null) {
                        return false;
                    }

                    // customId
                    if(this.customId != null && t.customId != null) {
                        if(t.customId.equals(this.customId) == false) {
                            result = false;
                        }
                    }
                }
            }
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
