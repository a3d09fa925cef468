/*
 * Represents a user profile that Gson parses from JSON, cleans up after parsing, and passes
 * between Android components as a Parcelable. normalize, reached through validate, either rejects
 * the user by returning null or coerces fields to known values. Unexpected enum-like strings
 * become empty and null text becomes empty, while the nested privacy, region, audio, images and
 * forum permissions are checked or rebuilt. The Parcel constructor and writeToParcel must list
 * fields in the same order, and equality rests on userId alone.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.userhomepage.Privacy;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class User extends BaseModel implements ParamChecker.Validatable, Parcelable {

    @SerializedName("_id")
    @Expose
    public String userId = "";

    @SerializedName("avatar")
    @Expose
    public String avatar = "";

    @SerializedName("is_default_avatar")
    @Expose
    public boolean isDefaultAvatar;

    @SerializedName("nickname")
    @Expose
    public String nickname = "";

    @SerializedName("is_default_nickname")
    @Expose
    public boolean isDefaultNickname;

    @SerializedName("tag")
    @Expose
    public String tag = "";

    @SerializedName("forum_perm")
    @Expose
    public ArrayList<ForumPerm> forumPerms = new ArrayList<>();

    @SerializedName("inform")
    @Expose
    public boolean inform;

    @SerializedName("gender")
    @Expose
    public String gender = "";

    @SerializedName("desc")
    @Expose
    public String desc = "";

    @SerializedName("manifesto")
    @Expose
    public String manifesto = "";

    @SerializedName("favored_gender")
    @Expose
    public String favoredGender = "";

    @SerializedName("background")
    @Expose
    public String background;

    @SerializedName("images")
    @Expose
    public ArrayList<Image> images;

    @SerializedName("privacy")
    @Expose
    public Privacy privacy;

    @SerializedName("region")
    @Expose
    public Region region;

    @SerializedName("liked_games")
    @Expose
    public ArrayList<String> likedGames;

    @SerializedName("status_cert")
    @Expose
    public String statusCert = "";

    @SerializedName("audio")
    @Expose
    public Audio audio;

    public User() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Each boolean comes back from a single byte,
     * where any nonzero value means true. Lists and nested objects are rebuilt through their own
     * CREATORs or class loaders.
     */
    protected User(Parcel in) {
        userId = in.readString();
        avatar = in.readString();
        isDefaultAvatar = in.readByte() != 0;
        nickname = in.readString();
        isDefaultNickname = in.readByte() != 0;
        tag = in.readString();
        forumPerms = in.createTypedArrayList(ForumPerm.CREATOR);
        inform = in.readByte() != 0;
        gender = in.readString();
        desc = in.readString();
        manifesto = in.readString();
        favoredGender = in.readString();
        background = in.readString();
        privacy = in.readParcelable(Privacy.class.getClassLoader());
        region = in.readParcelable(Region.class.getClassLoader());
        likedGames = in.createStringArrayList();
        statusCert = in.readString();
        images = in.createTypedArrayList(Image.CREATOR);
        audio = in.readParcelable(Audio.class.getClassLoader());
    }

    /**
     * Copies only five fields into a new BasicUser, and statusCert is stored as certStatus.
     */
    public BasicUser toBasicUser(){
        BasicUser result = new BasicUser();
        result.avatar = this.avatar;
        result.nickname = this.nickname;
        result.userId = this.userId;
        result.tag = this.tag;
        result.certStatus = this.statusCert;
        return result;
    }

    public User normalize() {
        // If ParamChecker.hasEmpty flags userId, avatar or nickname, the whole user is rejected:
        // normalize, and therefore validate, returns null instead of this.
        if (ParamChecker.hasEmpty(userId, avatar, nickname))
            return null;

        // Whitelists tag: null or any value outside the six listed, such as "moderator", becomes
        // "".
        if (tag == null || (!tag.equals("expert")
                && !tag.equals("editor") && !tag.equals("") && !tag.equals("on_flower_rank") && !tag.equals("junior_forum_admin") && !tag.equals("senior_forum_admin")))
            tag = "";

        // Gender follows the same rule: anything other than "male", "female" or "" becomes "".
        if (gender == null || (!gender.equals("male")
                && !gender.equals("female") && !gender.equals("")))
            gender = "";

        if (desc == null)
            desc = "";

        if (manifesto == null)
            manifesto = "";

        if (favoredGender == null)
            favoredGender = "";

        // Unlike the text fields above, an empty background is turned into null, so both null and
        // "" end up as null.
        if ("".equals(background)) {
            background = null;
        }

        // A privacy object that ParamChecker.isInvalid flags is replaced with null.
        if (privacy != null && ParamChecker.isInvalid(privacy))
            privacy = null;

        if (region != null)
            region = region.normalize();

        if (likedGames != null)
            likedGames = ParamChecker.filterNonEmpty(likedGames);

        // Replacing null first lets the whitelist check below call statusCert.equals without its
        // own null check.
        if (statusCert == null)
            statusCert = "";

        // Only "", "reject", "init" and "pass" are kept. For example, "pending" is logged under
        // certificationStatus and reset to "".
        if (!statusCert.equals("") && !statusCert.equals("reject") &&
                !statusCert.equals("init") && !statusCert.equals("pass")) {
            ParamChecker.logError("certificationStatus", this.statusCert);
            statusCert = "";
        }

        // A missing images list becomes an empty list instead of staying null.
        if (images != null)
            images = ParamChecker.validateList(images);
        else
            images = new ArrayList<>();

        if (audio != null) {
            audio = audio.sanitize();
        }

        forumPerms = ParamChecker.validateNullableList(forumPerms);

        return this;
    }

    /**
     * Returns the level of the first permission whose game id matches, or "" if none does.
     */
    public String getForumPermValue(String permName) {
        for (ForumPerm perm : forumPerms) {
            if (perm.gameId.equals(permName)) {
                return perm.level;
            }
        }

        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(avatar);
        // Each boolean is written as one byte, 1 or 0, which matches the != 0 reads in the Parcel
        // constructor.
        dest.writeByte((byte) (isDefaultAvatar ? 1 : 0));
        dest.writeString(nickname);
        dest.writeByte((byte) (isDefaultNickname ? 1 : 0));
        dest.writeString(tag);
        dest.writeTypedList(forumPerms);
        dest.writeByte((byte) (inform ? 1 : 0));
        dest.writeString(gender);
        dest.writeString(desc);
        dest.writeString(manifesto);
        dest.writeString(favoredGender);
        dest.writeString(background);
        dest.writeParcelable(privacy, 0);
        dest.writeParcelable(region, 0);
        dest.writeStringList(likedGames);
        dest.writeString(statusCert);
        dest.writeTypedList(images);
        dest.writeParcelable(audio, 0);
    }

    @Override
    public boolean equals(Object o) {
        // Two users are equal when their userIds match, whatever their other fields hold. The null
        // and type checks run before the cast.
        return o != null && o instanceof User && userId.equals(((User) o).userId);
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
