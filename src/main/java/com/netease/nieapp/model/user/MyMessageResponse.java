/*
 * Models a message list response whose items carry an author content block, an optional image and
 * optional comment settings, parsed from JSON by Gson and also passed through Android Parcels.
 * Each nested type has a sanitize method that validate delegates to; null means reject and this
 * means accept, possibly after repairs. Item.sanitize rejects an item without an id or with
 * content that ParamChecker.isInvalid flags, but only clears a bad image or comment info. The
 * top-level sanitize hands the item list to ParamChecker.validateNullableList. Each Parcel
 * constructor must read fields in exactly the order its writeToParcel writes them.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.BaseModel;

import java.util.ArrayList;

public class MyMessageResponse  extends BaseModel  implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("items") @com.google.gson.annotations.Expose public ArrayList<Item> items;
    @com.google.gson.annotations.SerializedName("version") @com.google.gson.annotations.Expose public String version;


    /**
     * One message entry. The Parcel layout is itemId, content, time, image, detail, entry,
     * commentInfo; reordering a read or write in only one place would shift every later field.
     */
    public static class Item implements Parcelable, ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("_id") @com.google.gson.annotations.Expose public String itemId;
        @com.google.gson.annotations.SerializedName("time") @com.google.gson.annotations.Expose public long time;
        @com.google.gson.annotations.SerializedName("content") @com.google.gson.annotations.Expose public Content content;
        @com.google.gson.annotations.SerializedName("detail") @com.google.gson.annotations.Expose public String detail;
        @com.google.gson.annotations.SerializedName("entry") @com.google.gson.annotations.Expose public Jumper entry;
        @com.google.gson.annotations.SerializedName("image") @com.google.gson.annotations.Expose public  Image image;
        @com.google.gson.annotations.SerializedName("comment_info") @com.google.gson.annotations.Expose public CommentInfo commentInfo;

        public Item() {}

        protected Item(final Parcel in) {
            itemId = in.readString();
            // Nested parcelables need their own class loader so the matching CREATOR can be found
            // when unmarshalling.
            content = in.readParcelable(Content.class.getClassLoader());
            time = in.readLong();
            image = in.readParcelable(Image.class.getClassLoader());
            detail = in.readString();
            entry = in.readParcelable(Jumper.class.getClassLoader());
            commentInfo = in.readParcelable(CommentInfo.class.getClassLoader());
        }

        /**
         * Required by the Parcelable contract; Android looks up this static field by name to
         * rebuild items and arrays of them.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            public Item createFromParcel(final Parcel source) {
                return new Item(source);
            }

            public Item[] newArray(final int size) {
                return new Item[size];
            }
        };

        /**
         * Checks in order id, content, time, then the optional parts, so the first fatal fault
         * decides the warning logged. A negative time such as -3 is logged as an error and reset
         * to 0 rather than rejecting the item, and an image or comment info failing its own
         * sanitize is set to null while the item survives. detail and entry are not inspected.
         */
        public Item sanitize() {
            if (StringUtils.isEmpty(itemId)) {
                ParamChecker.logWarning("id", itemId);
                return null;
            }

            if (ParamChecker.isInvalid(content)) {
                ParamChecker.logWarning("content", "invalid");
                return null;
            }

            if (time < 0) {
                ParamChecker.logError("time", time + "");
                time = 0;
            }

            if (image != null && image.sanitize() == null) {
                image = null;
            }

            if (commentInfo!=null&&commentInfo.sanitize() == null) {
                commentInfo = null;
            }

            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the same order the Parcel constructor reads them; writeParcelable also
         * records a null, such as a missing image, so the reader gets null back.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.itemId);
            dest.writeParcelable(this.content, 0);
            dest.writeLong(this.time);
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.detail);
            dest.writeParcelable(this.entry, 0);
            dest.writeParcelable(this.commentInfo,0);
        }
    }

    /**
     * Image reference attached to a message item, parceled as url, className, count.
     */
    public static class Image implements Parcelable, ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("url") @com.google.gson.annotations.Expose public String url;
        @com.google.gson.annotations.SerializedName("class") @com.google.gson.annotations.Expose public String className;
        @com.google.gson.annotations.SerializedName("count") @com.google.gson.annotations.Expose public int count;

        public Image() {}

        protected Image(final Parcel in) {
            url = in.readString();
            className = in.readString();
            count = in.readInt();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            public Image createFromParcel(final Parcel source) {
                return new Image(source);
            }

            public Image[] newArray(final int size) {
                return new Image[size];
            }
        };

        /**
         * Returns null, without logging, when either url or className is null or empty; count is
         * not checked, so 0 or negative values pass.
         */
        public Image sanitize() {
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(className)) {
                return null;
            }

            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.url);
            dest.writeString(this.className);
            dest.writeInt(this.count);
        }
    }

    /**
     * Author and body of a message. Parcel order is nickname, avatar, userId, tag, event, text,
     * images.
     */
    public static class Content implements Parcelable, ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("nickname") @com.google.gson.annotations.Expose public String nickname;
        @com.google.gson.annotations.SerializedName("avatar") @com.google.gson.annotations.Expose public String avatar;
        @com.google.gson.annotations.SerializedName("user_id") @com.google.gson.annotations.Expose public String userId;
        @com.google.gson.annotations.SerializedName("tag") @com.google.gson.annotations.Expose public String tag;
        @com.google.gson.annotations.SerializedName("event") @com.google.gson.annotations.Expose public String event;
        @com.google.gson.annotations.SerializedName("text") @com.google.gson.annotations.Expose public String text;
        @com.google.gson.annotations.SerializedName("images") @com.google.gson.annotations.Expose public String[] images;

        public Content() {}

        protected Content(final Parcel in) {
            nickname = in.readString();
            avatar = in.readString();
            userId = in.readString();
            tag = in.readString();
            event = in.readString();
            text = in.readString();
            // createStringArray pairs with writeStringArray and yields null when a null array was
            // written.
            images = in.createStringArray();
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            public Content createFromParcel(final Parcel source) {
                return new Content(source);
            }

            public Content[] newArray(final int size) {
                return new Content[size];
            }
        };

        /**
         * Never rejects: it fills absent nickname, event and tag with empty strings, an absent
         * images array with an empty one, and a null or empty avatar with a fixed default image
         * address, so display code can use these without null checks. userId and text are left as
         * they are and may stay null.
         */
        public Content sanitize() {
            if (nickname == null) {
                nickname = "";
            }

            if (event == null) {
                event = "";
            }

            if (tag == null) {
                tag = "";
            }

            if (StringUtils.isEmpty(avatar)) {
                avatar = "http://static.example/s1_platform/icon/default_avatar.jpg";
            }

            if (images == null) {
                images = new String[]{};
            }

            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeString(this.userId);
            dest.writeString(this.tag);
            dest.writeString(this.event);
            dest.writeString(this.text);
            dest.writeStringArray(this.images);
        }
    }



    /**
     * Comment settings for a message; the two booleans travel through the Parcel as single bytes,
     * 1 for true and 0 for false.
     */
    public static class CommentInfo implements Parcelable, ParamChecker.Validatable {
        @com.google.gson.annotations.SerializedName("_id") @com.google.gson.annotations.Expose public String itemId;
        @com.google.gson.annotations.SerializedName("type") @com.google.gson.annotations.Expose public String type;
        @com.google.gson.annotations.SerializedName("tag") @com.google.gson.annotations.Expose public String tag;
        @com.google.gson.annotations.SerializedName("target_id") @com.google.gson.annotations.Expose public String targetId;
        @com.google.gson.annotations.SerializedName("comment_enabled") @com.google.gson.annotations.Expose public boolean commentEnabled;
        @com.google.gson.annotations.SerializedName("comment_with_image_enabled") @com.google.gson.annotations.Expose public boolean commentWithImageEnabled;

        public CommentInfo() {}

        protected CommentInfo(final Parcel in) {
            itemId = in.readString();
            type = in.readString();
            tag = in.readString();
            targetId = in.readString();
            // Any nonzero byte reads back as true, matching the 1 written for true.
            commentEnabled = in.readByte() != 0;
            commentWithImageEnabled = in.readByte() != 0;
        }

        public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
            public CommentInfo createFromParcel(final Parcel source) {
                return new CommentInfo(source);
            }

            public CommentInfo[] newArray(final int size) {
                return new CommentInfo[size];
            }
        };

        /**
         * Requires itemId, type and targetId to be non-empty and returns null silently otherwise;
         * tag may be empty, and the booleans stay false when absent from JSON.
         */
        public CommentInfo sanitize() {
            if (StringUtils.isEmpty(itemId) || StringUtils.isEmpty(type) || StringUtils.isEmpty(targetId)) {
                return null;
            }
            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.itemId);
            dest.writeString(this.type);
            dest.writeString(this.tag);
            dest.writeString(this.targetId);
            dest.writeByte(commentEnabled ? (byte) 1 : (byte) 0);
            dest.writeByte(commentWithImageEnabled ? (byte) 1 : (byte) 0);
        }
    }


    /**
     * Always returns this, so the response is never rejected here; the item list becomes whatever
     * ParamChecker.validateNullableList returns for it.
     */
    public MyMessageResponse sanitize() {
        items = ParamChecker.validateNullableList(items);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }



}
