/*
 * Models a game entry on a user's homepage, filled from JSON through the Gson-exposed fields and
 * passed between Android components as a Parcelable. normalize, reached through validate, checks
 * the colors, roles and id, fills in a missing name and icon, and returns either this object or
 * null. The Parcel constructor and writeToParcel must keep the same field order. copy gives an
 * independent colors array and roles list but shares the Role objects.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Game implements Parcelable, ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("_id")
    public String gameId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String gameName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("icon")
    public String gameIcon;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("colors")
    public String[] gameColors;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("roles")
    public List<Role> gameRoles;

    public Game() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, icon, colors, then roles
     * through Role.CREATOR. Reordering either side corrupts the restored object.
     */
    protected Game(Parcel in) {
        gameId = in.readString();
        gameName = in.readString();
        gameIcon = in.readString();
        gameColors = in.createStringArray();
        gameRoles = in.createTypedArrayList(Role.CREATOR);
    }

    public Game copy() {
        Game game = new Game();
        game.gameId = gameId;
        game.gameName = gameName;
        game.gameIcon = gameIcon;
        if (gameColors != null) {
            game.gameColors = new String[gameColors.length];
            System.arraycopy(gameColors, 0, game.gameColors, 0, gameColors.length);
        }
        if (gameRoles != null) {
            // The new list holds the same Role instances, so editing a role through the copy is
            // visible in the original.
            game.gameRoles = new ArrayList<>(gameRoles);
        }
        return game;
    }

    // Returns null when the game data is invalid.
    public Game normalize() {
        Game result = this;

        // Replacing a null list first keeps the size() call below from throwing, and leaves the
        // list non-null after normalize even when it returns null.
        if(gameRoles == null) {
            gameRoles = new ArrayList<Role>();
        }

        // Colors may be absent only when there are no roles, and when present they need exactly
        // two non-empty entries. For example, null colors with one role returns null, while two
        // colors with three roles goes on to the id check.
        if (gameColors == null && gameRoles.size() != 0) {
            ParamChecker.logWarning("roles", "size should be 0");
            result = null;
        } else if (gameColors != null && gameColors.length != 2) {
            ParamChecker.logWarning("roles", "size should be 2");
            result = null;
        } else if (gameColors != null && ParamChecker.hasEmpty(gameColors)) {
            ParamChecker.logWarning("colors", "invalid");
            result = null;
        } else if (StringUtils.isEmpty(gameId)) {
            ParamChecker.logWarning("id", gameId);
            result = null;
        }else {
            // Name and icon are defaulted only once the structural checks pass, so a rejected game
            // keeps its nulls.
            gameName = ParamChecker.nullToEmpty(gameName, "name");
            gameIcon = ParamChecker.nullToEmpty(gameIcon, "icon");
            // Roles are checked last, after name and icon have already been rewritten on this
            // object.
            if (ParamChecker.hasInvalidList(gameRoles)) {
                ParamChecker.logWarning("roles", "invalid");
                result = null;
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeStringArray(gameColors);
        dest.writeTypedList(gameRoles);
    }

    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
