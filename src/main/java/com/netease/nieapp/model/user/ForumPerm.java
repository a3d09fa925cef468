/*
 * Holds a user's forum permission level for one game, filled by Gson and passed as a Parcel with
 * gameId written before level. sanitize returns null only when the game id is empty; an empty or
 * unknown level is logged as a warning and replaced with an empty string, and the record is kept.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class ForumPerm implements Parcelable, Validatable {
    @SerializedName("game_id") @Expose
    public String gameId;
    @SerializedName("level") @Expose
    public String level;

    public static final Parcelable.Creator<ForumPerm> CREATOR = new ForumPermCreator();

    protected ForumPerm(Parcel in) {
        gameId = in.readString();
        level = in.readString();
    }

    public ForumPerm() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public ForumPerm sanitize() {
        if (StringUtils.isEmpty((CharSequence) gameId)) {
            ParamChecker.logError("gameId", gameId);
            return null;
        } else if (StringUtils.isEmpty((CharSequence) level)
                || !level.equals("junior") && !level.equals("senior")) {
            // For example a null or "admin" level becomes "", so level is never null after a
            // successful sanitize.
            ParamChecker.logWarning("level", level);
            level = "";
        }
        return this;
    }
}
