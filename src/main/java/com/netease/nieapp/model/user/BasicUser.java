/*
 * Models a user as sent in JSON, with static helpers that bind tags, forum permission badges and
 * avatars onto a HeadIconImageView. sanitize normalises the fields in place: unknown tag,
 * certification and forum level values become empty strings with a warning, a missing nickname or
 * avatar gets a default, and a small-size avatar URL is cached. The Parcel constructor reads seven
 * strings in writeToParcel's order, including that cached URL. Each instance also carries a click
 * listener that opens its user's home page.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class BasicUser implements Parcelable, Validatable {
    @SerializedName("nickname") @Expose
    public String nickname;
    @SerializedName("avatar") @Expose
    public String avatar;
    @SerializedName("_id") @Expose
    public String userId;
    @SerializedName("tag") @Expose
    public String tag;
    @SerializedName("status_cert") @Expose
    public String certStatus;
    @SerializedName("forum_perm_level") @Expose
    public String forumPermLevel;
    /**
     * Cached small-image form of avatar, set by sanitize or lazily by getAvatarUrl, and parcelled
     * so it survives transfer.
     */
    private String avatarUrl;


    public static final Parcelable.Creator<BasicUser> CREATOR = new BasicUserCreator();

    protected BasicUser(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        userId = in.readString();
        tag = in.readString();
        certStatus = in.readString();
        forumPermLevel = in.readString();
        avatarUrl = in.readString();
    }

    public BasicUser() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(userId);
        dest.writeString(tag);
        dest.writeString(certStatus);
        dest.writeString(forumPermLevel);
        dest.writeString(avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    // Only a missing user id rejects the user; unknown tag, certification or permission values are reset.
    public BasicUser sanitize() {
        if (tag == null) {
            tag = "";
        }
        // Tag whitelist; for example "moderator" is logged and cleared, while a null tag was
        // already turned into "" above.
        if (!tag.equals("") && !tag.equals("expert") && !tag.equals("editor") && !tag.equals("on_flower_rank")
                && !tag.equals("junior_forum_admin") && !tag.equals("senior_forum_admin")) {
            ParamChecker.logWarning("tag", "tag not supported: " + tag);
            tag = "";
        }
        if (nickname == null) {
            nickname = "无昵称";
        }
        if (avatar == null) {
            avatar = "http://static.example/s1_platform/icon/default_avatar.jpg";
        }
        // Checked after the defaults are applied, so a rejected user may still have had its tag,
        // nickname and avatar rewritten.
        if (userId == null) {
            ParamChecker.logError("uid", userId);
            return null;
        }
        if (certStatus == null) {
            certStatus = "";
        }
        if (!certStatus.equals("") && !certStatus.equals("reject") && !certStatus.equals("init") &&
                !certStatus.equals("pass")) {
            ParamChecker.logWarning("certificationStatus", "new cert status " + certStatus);
            certStatus = "";
        }
        // Recomputed on every sanitize so it follows the avatar, including the default set above.
        avatarUrl = ImageUrls.smallImageUrl(avatar);
        // Unlike tag and certStatus, a null level stays null; only unknown non-null values are
        // reset.
        if (forumPermLevel != null && !forumPermLevel.equals("junior") && !forumPermLevel.equals("senior")
                && !forumPermLevel.equals("")) {
            ParamChecker.logWarning("forumPermLevel", forumPermLevel);
            forumPermLevel = "";
        }
        return this;
    }

    /**
     * Computes the small URL when sanitize has not run; the result is cached and not refreshed if
     * avatar changes later.
     */
    public String getAvatarUrl() {
        if (avatarUrl == null) {
            avatarUrl = ImageUrls.smallImageUrl(avatar);
        }
        return avatarUrl;
    }

    public static void bindHeadIconTag(HeadIconImageView view, String tag) {
        view.setHeadIconTag(tag);
    }

    /**
     * A non-empty forum permission level takes precedence over the user's tag for the badge shown.
     */
    public static void bindHeadIcon(HeadIconImageView view, BasicUser user) {
        if (user.forumPermLevel != null && !user.forumPermLevel.equals("")) {
            view.setForumPerm(user.forumPermLevel);
        } else {
            view.setHeadIconTag(user.tag);
        }
    }

    /**
     * Converts the given URL to its small form itself, so callers can pass the raw avatar value; a
     * null URL skips the loader and shows the bundled default avatar drawable.
     */
    public static void loadAvatar(HeadIconImageView view, String avatarUrl) {
        if (avatarUrl != null) {
            AppImageLoader.getInstance().displayImageWithFallback(
                ImageUrls.smallImageUrl(avatarUrl),
                new ImageViewAware(view),
                AppImageLoader.getInstance().getDefaultOptions(),
                null,
                null,
                AppImageLoader.ExtraDisplayOptions.create().setClearBeforeLoad(false)
            );
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.img_default_avatar_big));
        }
    }

    /**
     * Built with this instance, so a click uses whatever userId holds at click time; not written
     * to the Parcel, but recreated by the field initializer in either constructor.
     */
    public View.OnClickListener homePageClickListener = new HomePageClickListener(this);
}
