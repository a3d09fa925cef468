/*
 * Describes a game record that Gson fills from JSON and that Android passes between components as
 * a Parcelable, with a nested Video. checkValid, reached through validate, rejects records missing
 * id, code or category, and otherwise rewrites fields in place into usable forms, checking nested
 * Common, Role and Video objects along the way. The Parcel constructor and writeToParcel must list
 * the fields in the same order with matching read and write calls, since a Parcel carries no field
 * names.
 */
package com.netease.nieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.region.Common;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class Game implements Parcelable, ParamChecker.Validatable {

    @SerializedName(value = "_id")
    @Expose
    public String gameId;
    @SerializedName(value = "name")
    @Expose
    public String name;
    @SerializedName(value = "code")
    @Expose
    public String code;
    @SerializedName(value = "brief")
    @Expose
    public String brief;
    @SerializedName(value = "genre")
    @Expose
    public String genre;
    @SerializedName(value = "icon")
    @Expose
    public String icon;
    @SerializedName(value = "default_avatar")
    @Expose
    public String defaultAvatar;
    @SerializedName(value = "background")
    @Expose
    public String background;
    @SerializedName(value = "pinyin_short")
    @Expose
    public String pinyinShort;
    @SerializedName(value = "category")
    @Expose
    public String category;
    @SerializedName(value = "size")
    @Expose
    public String size;
    @SerializedName(value = "time_update")
    @Expose
    public Long timeUpdate;
    @SerializedName(value = "download_url")
    @Expose
    public String downloadUrl;
    @SerializedName(value = "package")
    @Expose
    public String packageName;
    @SerializedName(value = "period")
    @Expose
    public String period;
    @SerializedName(value = "desc")
    @Expose
    public String description;
    @SerializedName(value = "width_present")
    @Expose
    public int widthPresent;
    @SerializedName(value = "height_present")
    @Expose
    public int heightPresent;
    @SerializedName(value = "orientation")
    @Expose
    public String orientation;
    @SerializedName(value = "albums")
    @Expose
    public String[] albums;
    @SerializedName(value = "video")
    @Expose
    public Video video;
    @SerializedName(value = "status")
    @Expose
    public String status;
    @SerializedName(value = "is_rec")
    @Expose
    public boolean isRecommended;
    @SerializedName(value = "player_count")
    @Expose
    public int playerCount;
    @SerializedName(value = "phrase")
    @Expose
    public String phrase;
    @SerializedName(value = "like_count")
    @Expose
    public int likeCount;
    @SerializedName(value = "common")
    @Expose
    public Common common;
    @SerializedName(value = "roles")
    @Expose
    public Role[] roles;
    @SerializedName(value = "role")
    @Expose
    public Role role;
    /**
     * Not tied to a JSON key by annotation, unlike its neighbours; checkValid sets it from
     * orientation, and the Parcel carries it.
     */
    public boolean isLandscape;
    @SerializedName(value = "is_blocked")
    @Expose
    public boolean isBlocked;
    @SerializedName(value = "support_role")
    @Expose
    public boolean supportRole;
    @SerializedName(value = "publisher")
    @Expose
    public String publisher;

    public Game() {
    }

    protected Game(Parcel in) {
        gameId = in.readString();
        name = in.readString();
        code = in.readString();
        brief = in.readString();
        genre = in.readString();
        icon = in.readString();
        defaultAvatar = in.readString();
        background = in.readString();
        pinyinShort = in.readString();
        category = in.readString();
        size = in.readString();
        // readValue pairs with writeValue so that a null timeUpdate survives the round trip, which
        // a plain readLong could not express.
        timeUpdate = (Long) in.readValue(Long.class.getClassLoader());
        downloadUrl = in.readString();
        packageName = in.readString();
        period = in.readString();
        description = in.readString();
        widthPresent = in.readInt();
        heightPresent = in.readInt();
        orientation = in.readString();
        albums = in.createStringArray();
        video = in.readParcelable(Video.class.getClassLoader());
        status = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel;
        // any nonzero byte reads back as true.
        isRecommended = in.readByte() != 0;
        playerCount = in.readInt();
        phrase = in.readString();
        likeCount = in.readInt();
        common = in.readParcelable(Common.class.getClassLoader());
        roles = in.createTypedArray(Role.CREATOR);
        role = in.readParcelable(Role.class.getClassLoader());
        isLandscape = in.readByte() != 0;
        isBlocked = in.readByte() != 0;
        supportRole = in.readByte() != 0;
        publisher = in.readString();
    }

    /**
     * Returns this after normalizing fields in place, or null when gameId, code or category fails
     * the emptiness check, or when playerCount is 0 with no phrase. Fields are already changed
     * before that last check, so a rejected object is still left modified.
     */
    public Game checkValid() {
        Game object = this;

        if (!ParamChecker.checkNotEmpty(gameId, "id")) object = null;
        else if (!ParamChecker.checkNotEmpty(code, "code")) object = null;
        else if (!ParamChecker.checkNotEmpty(category, "category")) object = null;
        else {
            icon = ParamChecker.nullToEmpty(icon, "icon");
            brief = ParamChecker.nullToEmpty(brief, "brief");
            description = ParamChecker.nullToEmpty(description, "desc");
            name = ParamChecker.nullToEmpty(name, "name");
            timeUpdate = ParamChecker.clamp(timeUpdate, 0L, null, 0L, "updateTime");

            widthPresent = ParamChecker.clamp(widthPresent, 1, null, 1, "widthPresent");
            heightPresent = ParamChecker.clamp(heightPresent, 1, null, 1, "heightPresent");
            defaultAvatar = StringUtils.defaultIfEmpty(defaultAvatar,
                                                       "http://res.example/s1_platform/icon/default_avatar.jpg");
            background = StringUtils.defaultIfEmpty(background, null);
            albums = ParamChecker.validateNonEmptyArray(albums);
            // Missing roles become an empty array before they are validated and before
            // roles.length is read in the fallback below.
            if (roles == null) roles = new Role[0];
            if (common != null && common.checkValid() == null)
                common = null;
            roles = ParamChecker.validateArray(roles, Role.class);
            // When the single role fails normalize, the first entry of the validated roles array
            // takes its place, or role is cleared if that array is empty; a null role stays null.
            if (role != null && role.normalize() == null) {
                if (roles.length >= 1) {
                    role = roles[0];
                } else
                    role = null;
            }


            if (downloadUrl != null) {
                downloadUrl = downloadUrl.trim();
                if (!downloadUrl
                        .matches("^(?:http|https|ftp)://.+/.+$")) {
                    downloadUrl = null;
                }
            }

            // Any value other than exactly "portrait", including null or "Portrait", is rewritten
            // to "landscape". Orientation therefore ends up as one of those two strings, and
            // isLandscape is its boolean form.
            if (orientation == null || !orientation.equals("portrait")) {
                orientation = "landscape";
            }
            isLandscape = orientation.equals("landscape");
            // Category has already passed the emptiness check above and is compared here against
            // the allowed list of mobile and pc.
            category = ParamChecker
                    .checkAllowed(category, "pc", "category", new String[]{"mobile", "pc"});
            video = ParamChecker.validateOrNull(video, "video");
            // Rejects a record that has neither a player count nor a phrase; a phrase alone, even
            // with playerCount 0, is accepted.
            if (playerCount == 0 && phrase == null) {
                ParamChecker.logError("playerCount and phrase", "not match");
                object = null;
            }
        }

        return object;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them, so a new field has to
     * be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(brief);
        dest.writeString(genre);
        dest.writeString(icon);
        dest.writeString(defaultAvatar);
        dest.writeString(background);
        dest.writeString(pinyinShort);
        dest.writeString(category);
        dest.writeString(size);
        dest.writeValue(timeUpdate);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeString(period);
        dest.writeString(description);
        dest.writeInt(widthPresent);
        dest.writeInt(heightPresent);
        dest.writeString(orientation);
        dest.writeStringArray(albums);
        // Nested video, common and role go through writeParcelable and come back through
        // readParcelable; roles uses writeTypedArray, paired with createTypedArray(Role.CREATOR)
        // on the reading side.
        dest.writeParcelable(video, 0);
        dest.writeString(status);
        dest.writeByte(isRecommended ? (byte) 1 : (byte) 0);
        dest.writeInt(playerCount);
        dest.writeString(phrase);
        dest.writeInt(likeCount);
        dest.writeParcelable(common, 0);
        dest.writeTypedArray(roles, 0);
        dest.writeParcelable(role, 0);
        dest.writeByte(isLandscape ? (byte) 1 : (byte) 0);
        dest.writeByte(isBlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(supportRole ? (byte) 1 : (byte) 0);
        dest.writeString(publisher);
    }

    public static final class Video implements Parcelable, ParamChecker.Validatable {
        @SerializedName(value = "play_url")
        @Expose
        public String playUrl;
        @SerializedName(value = "play_url_low")
        @Expose
        public String playUrlLow;
        @SerializedName(value = "cover")
        @Expose
        public String cover;
        @SerializedName(value = "orientation")
        @Expose
        public String orientation;
        public boolean isLandscape;


        public Video() {
        }

        /**
         * Private, so Video instances are rebuilt from a Parcel only through CREATOR; the reading
         * order matches writeToParcel below.
         */
        private Video(Parcel in) {
            playUrl = in.readString();
            playUrlLow = in.readString();
            cover = in.readString();
            orientation = in.readString();
            isLandscape = in.readByte() != 0;
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };

        /**
         * Requires both playUrl and playUrlLow. Otherwise it passes cover through nullToEmpty and
         * sets isLandscape true unless orientation is exactly "portrait", leaving orientation
         * itself unchanged, unlike Game.checkValid.
         */
        public Video checkValid() {
            Video object = this;

            if (!ParamChecker.checkNotEmpty(playUrl, "playUrl")) object = null;
            else if (!ParamChecker.checkNotEmpty(playUrlLow, "playUrlLow")) object = null;
            else {
                cover = ParamChecker.nullToEmpty(cover, "cover");
                isLandscape = orientation == null || !orientation.equals("portrait");
            }

            return object;
        }

        @Override
        public Object validate() {
            return checkValid();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(playUrl);
            dest.writeString(playUrlLow);
            dest.writeString(cover);
            dest.writeString(orientation);
            dest.writeByte(isLandscape ? (byte) 1 : (byte) 0);
        }
    }
}
