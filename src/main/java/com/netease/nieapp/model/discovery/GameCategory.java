/*
 * Game listing entry with name, phrase, player count, icon, genre and labels. normalize, used by
 * validate, always returns the entry. It makes labels non-null, strips the unwanted labels, and
 * defaults null name, icon and genre to empty strings.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Iterator;

public class GameCategory implements ParamChecker.Validatable {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("phrase")
    @Expose
    public String phrase;

    @SerializedName("player_count")
    @Expose
    public int playerCount;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("genre")
    @Expose
    public String genre;

    @SerializedName("labels")
    @Expose
    public ArrayList<String> labels;

    @Override
    public Object validate() {
        return normalize();
    }

    public GameCategory normalize() {

        if (labels == null) {
            labels = new ArrayList<>();
        }

        // only the "activity" and "gift" labels are kept
        Iterator<String> it = labels.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that a list
        // remove inside this loop would raise. A null label fails both comparisons and is removed
        // too.
        while (it.hasNext()) {
            String label = it.next();
            if (!("activity".equals(label) || "gift".equals(label))) {
                it.remove();
            }
        }

        name = ParamChecker.nullToEmpty(name, "name");
        icon = ParamChecker.nullToEmpty(icon, "icon");
        genre = ParamChecker.nullToEmpty(genre, "genre");

        // phrase is only defaulted when playerCount is 0; with a nonzero count a null phrase stays
        // null.
        if (playerCount == 0 && phrase == null) {
            phrase = "";
        }

        return this;
    }
}
