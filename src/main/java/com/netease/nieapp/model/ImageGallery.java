/*
 * Describes an image viewer session: the images to show, a position among them, a display mode,
 * and which share, like, comment, bookmark and delete actions apply. Instances come from Gson
 * through the annotated fields, from an Android Parcel, or from static factories. fromJumper
 * parses an "album" Jumper's JSON params, fromWallImage and fromWallImageOptions wrap one
 * show-wall image, and fromUrl and fromUrls wrap bare URLs with every action off. ImageGalleryItem
 * holds one image and is parcelled as a typed list inside the gallery.
 */
package com.netease.nieapp.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.widget.LoginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageGallery implements Parcelable {

    /**
     * Position within images. The factories set it to 0, to the caller's value, or to the album's
     * "pos" key.
     */
    @SerializedName("pos")
    @Expose
    public int pos;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("like_count")
    @Expose
    public int likeCount;

    @SerializedName("like_enable")
    @Expose
    public boolean likeEnable;

    /**
     * The factories here set either "normal" or "simple". In fromJumper, "simple" skips reading
     * every action flag.
     */
    @SerializedName("mode")
    @Expose
    public String mode;

    /**
     * fromWallImageOptions sets "wall-image", and albumId then carries the wall image's id.
     */
    @SerializedName("target_type")
    @Expose
    public String targetType;

    @SerializedName("album_id")
    @Expose
    public String albumId;

    @SerializedName("images")
    @Expose
    public ArrayList<ImageGalleryItem> images;

    @SerializedName("commentable")
    @Expose
    public boolean commentable;

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @SerializedName("likeable")
    @Expose
    public boolean likeable;

    @SerializedName("bookmarkable")
    @Expose
    public boolean bookmarkable;

    @SerializedName("shareable")
    @Expose
    public boolean shareable;

    @SerializedName("comment_image_portrait")
    @Expose
    public boolean commentImagePortrait;

    @SerializedName("comment_with_image_enabled")
    @Expose
    public boolean commentWithImageEnabled;

    // for share

    @SerializedName("share_data")
    @Expose
    public ShareData shareData;

    @SerializedName("wall_id")
    @Expose
    public String wallId;

    // for delete

    @SerializedName("deletable")
    @Expose
    public boolean deletable;




    public ImageGallery() {

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field in
     * one method but not the other shifts every later read.
     */
    protected ImageGallery(Parcel in) {
        bookmarkable = in.readByte() != 0;
        likeable = in.readByte() != 0;
        likeCount = in.readInt();
        likeEnable = in.readByte() != 0;
        commentable = in.readByte() != 0;
        commentCount = in.readInt();
        commentWithImageEnabled = in.readByte() != 0;
        commentImagePortrait = in.readByte() != 0;
        shareable = in.readByte() != 0;
        // Rebuilding the nested ShareData needs its class loader. A null written by writeToParcel
        // reads back as null.
        shareData = in.readParcelable(ShareData.class.getClassLoader());
        targetType = in.readString();
        albumId = in.readString();
        pos = in.readInt();
        // Rebuilds the list written by writeTypedList, one ImageGalleryItem.CREATOR call per
        // element.
        images = in.createTypedArrayList(ImageGalleryItem.CREATOR);
        mode = in.readString();
        title = in.readString();
        deletable = in.readByte() != 0;
        wallId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (bookmarkable ? 1 : 0));
        dest.writeByte((byte) (likeable ? 1 : 0));
        dest.writeInt(likeCount);
        dest.writeByte((byte) (likeEnable ? 1 : 0));
        dest.writeByte((byte) (commentable ? 1 : 0));
        dest.writeInt(commentCount);
        dest.writeByte((byte) (commentWithImageEnabled ? 1 : 0));
        dest.writeByte((byte) (commentImagePortrait ? 1 : 0));
        dest.writeByte((byte) (shareable ? 1 : 0));
        dest.writeParcelable(shareData, 0);
        dest.writeString(targetType);
        dest.writeString(albumId);
        dest.writeInt(pos);
        dest.writeTypedList(images);
        dest.writeString(mode);
        dest.writeString(title);
        dest.writeByte((byte) (deletable ? 1 : 0));
        dest.writeString(wallId);
    }

    public static final Creator<ImageGallery> CREATOR = new Creator<ImageGallery>() {
        @Override
        public ImageGallery createFromParcel(Parcel in) {
            return new ImageGallery(in);
        }

        @Override
        public ImageGallery[] newArray(int size) {
            return new ImageGallery[size];
        }
    };

    /**
     * Returns null for any Jumper type other than "album". A non-negative pos, likeCount or
     * commentCount argument overrides the JSON. A negative one, such as -1, means the value is
     * read from "pos", "like_count" or "comment_count" instead. For example, pos 3 stores 3
     * whatever the album's "pos" says.
     */
    public static ImageGallery fromJumper(Jumper jumper, int pos, int likeCount, int commentCount) {
        if (!jumper.type.equals("album")) {
            return null;
        }
        // Any failure inside this block yields null rather than a partial gallery. Examples are a
        // missing key making get() return null and a value of the wrong JSON type.
        try {
            ImageGallery gallery = new ImageGallery();
            JsonObject params = jumper.params.getAsJsonObject();
            JsonArray images = params.getAsJsonArray("images");
            JsonObject state = params.getAsJsonObject("state");
            // show_type "desc" selects normal mode. Any other value selects simple mode, which
            // leaves every action flag false and every count 0.
            if (state.get("show_type").getAsString().equals("desc")) {
                gallery.mode = "normal";
            } else {
                gallery.mode = "simple";
            }
            gallery.targetType = state.get("target_type").getAsString();
            gallery.albumId = params.get("album_id").getAsString();
            if (pos >= 0) {
                gallery.pos = pos;
            } else {
                gallery.pos = params.get("pos").getAsInt();
            }
            gallery.images = new ArrayList<ImageGalleryItem>();
            for (int i = 0; i < images.size(); i++) {
                JsonObject image = images.get(i).getAsJsonObject();
                ImageGalleryItem item = new ImageGalleryItem();
                // Album images carry no name, so it is set to empty. desc, quality and url are
                // required, and a missing one aborts the whole parse.
                item.name = "";
                item.desc = image.get("desc").getAsString();
                item.quality = image.get("quality").getAsInt();
                item.url = image.get("url").getAsString();
                gallery.images.add(item);
            }

            if (!gallery.mode.equals("simple")) {
                gallery.bookmarkable = state.get("bookmarkable").getAsBoolean();
                gallery.shareable = state.get("shareable").getAsBoolean();
                // share_data is read only when shareable is true, so a non-shareable album may
                // omit it.
                if (gallery.shareable) {
                    JsonObject shareDataJson = state.get("share_data").getAsJsonObject();
                    gallery.shareData = new ShareData();
                    gallery.shareData.title = shareDataJson.get("title").getAsString();
                    gallery.shareData.content = shareDataJson.get("content").getAsString();
                    gallery.shareData.icon = shareDataJson.get("icon").getAsString();
                    gallery.shareData.url = shareDataJson.get("url").getAsString();
                }
                gallery.likeable = state.get("likeable").getAsBoolean();
                if (gallery.likeable) {
                    if (likeCount >= 0) {
                        gallery.likeCount = likeCount;
                    } else {
                        gallery.likeCount = state.get("like_count").getAsInt();
                    }
                    // likeEnable is always true for a likeable album. Only fromWallImageOptions
                    // can set it to false.
                    gallery.likeEnable = true;
                }
                gallery.commentable = state.get("commentable").getAsBoolean();
                if (gallery.commentable) {
                    if (commentCount >= 0) {
                        gallery.commentCount = commentCount;
                    } else {
                        gallery.commentCount = state.get("comment_count").getAsInt();
                    }

                    // Both keys here are optional. A missing comment_image_portrait means false,
                    // and a missing comment_with_image_enabled means true.
                    if (state.has("comment_image_portrait")) {
                        gallery.commentImagePortrait = state.get("comment_image_portrait").getAsBoolean();
                    } else {
                        gallery.commentImagePortrait = false;
                    }

                    if (state.has("comment_with_image_enabled")) {
                        gallery.commentWithImageEnabled = state.get("comment_with_image_enabled").getAsBoolean();
                    } else {
                        gallery.commentWithImageEnabled = true;
                    }
                }
            }
            return gallery;
        } catch (Exception e) {
            return null;
        }
    }

    public static ImageGallery fromWallImage(ShowWallImage image) {
        return fromWallImageOptions(image, true);
    }

    /**
     * Wraps one show-wall image with sharing, commenting and liking on and bookmarking off.
     * likeEnable is copied as given, while likeable stays true.
     */
    public static ImageGallery fromWallImageOptions(ShowWallImage image, boolean likeEnable) {
        ImageGallery imageGallery = new ImageGallery();

        imageGallery.shareable = true;
        imageGallery.shareData = image.shareData;

        imageGallery.commentable = true;
        imageGallery.commentCount = image.commentCount;
        imageGallery.commentWithImageEnabled = true;
        imageGallery.commentImagePortrait = false;

        imageGallery.bookmarkable = false;

        imageGallery.likeable = true;
        imageGallery.likeCount = image.likeCount;
        imageGallery.likeEnable = likeEnable;

        imageGallery.targetType = "wall-image";
        imageGallery.albumId = image.id;
        imageGallery.pos = 0;

        imageGallery.mode = "normal";
        imageGallery.title = "";

        // deletable is set only when a user is logged in and their userId equals the image
        // owner's. Otherwise it keeps its default of false.
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.userId.equals(image.user.userId)) {
            imageGallery.deletable = true;
        }

        imageGallery.wallId = image.wallId;

        imageGallery.images = new ArrayList<ImageGalleryItem>();
        ImageGalleryItem item = new ImageGalleryItem();
        item.desc = image.description;
        item.url = image.url;
        // The single item gets quality 1, as in the URL factories. Its name stays null because
        // withDefaults is not called here.
        item.quality = 1;
        imageGallery.images.add(item);

        return imageGallery;
    }

    /**
     * Wraps one URL in normal mode with every action off, at position 0, with an empty
     * description.
     */
    public static ImageGallery fromUrl(String url) {
        ImageGallery gallery = new ImageGallery();
        gallery.shareable = false;
        gallery.commentable = false;
        gallery.bookmarkable = false;
        gallery.likeable = false;
        gallery.pos = 0;
        gallery.mode = "normal";
        gallery.title = "";
        gallery.deletable = false;
        gallery.images = new ArrayList<ImageGalleryItem>();
        ImageGalleryItem item = new ImageGalleryItem();
        item.desc = "";
        item.url = url;
        item.quality = 1;
        gallery.images = new ArrayList<ImageGalleryItem>();
        gallery.images.add(item);
        return gallery;
    }

    /**
     * Wraps each URL, in order, as an item with an empty desc and quality 1, in simple mode with
     * every action off. pos is stored as given, with no range check against urls.size(). An empty
     * list gives an empty images list.
     */
    public static ImageGallery fromUrls(List<String> urls, int pos) {
        ImageGallery gallery = new ImageGallery();
        gallery.shareable = false;
        gallery.commentable = false;
        gallery.bookmarkable = false;
        gallery.likeable = false;
        gallery.deletable = false;
        gallery.pos = pos;
        gallery.mode = "simple";
        gallery.title = "";
        gallery.images = new ArrayList<ImageGalleryItem>();
        for (String url : urls) {
            ImageGalleryItem item = new ImageGalleryItem();
            item.desc = "";
            item.url = url;
            item.quality = 1;
            gallery.images.add(item);
        }
        return gallery;
    }

    /**
     * One image entry. It is Parcelable so it can nest inside ImageGallery parcels, and it is also
     * Serializable.
     */
    public static class ImageGalleryItem implements Parcelable, ParamChecker.Validatable, Serializable {
        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("desc")
        @Expose
        public String desc;

        @SerializedName("quality")
        @Expose
        public int quality;

        @SerializedName("url")
        @Expose
        public String url;

        /**
         * Reads name, desc, quality and url in the same order writeToParcel writes them.
         */
        private ImageGalleryItem(Parcel in) {
            name = in.readString();
            desc = in.readString();
            quality = in.readInt();
            url = in.readString();
        }

        public ImageGalleryItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeInt(quality);
            dest.writeString(url);
        }

        public static final Creator<ImageGalleryItem> CREATOR = new Creator<ImageGalleryItem>() {
            @Override
            public ImageGalleryItem createFromParcel(Parcel in) {
                return new ImageGalleryItem(in);
            }

            @Override
            public ImageGalleryItem[] newArray(int size) {
                return new ImageGalleryItem[size];
            }
        };

        /**
         * Replaces null strings with empty ones. quality is an int and keeps its value, which is 0
         * when the JSON omits it.
         */
        public ImageGalleryItem withDefaults() {
            name = name == null ? "" : name;
            desc = desc == null ? "" : desc;
            url = url == null ? "" : url;
            return this;
        }

        @Override
        public Object validate() {
            return withDefaults();
        }
    }

}
