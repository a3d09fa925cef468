/*
 * Holds game details: labels, name, icon, genre, player count and a phrase. checkValid first turns
 * missing labels into an empty list and drops any label that matches neither of two decoded
 * values. It then requires the name, icon and genre, and requires either a nonzero player count or
 * a non-empty phrase.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Iterator;

public class GameInfo implements ParamChecker.Validatable {

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_GIFT = "gift";

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("labels")
    public ArrayList<String> labels;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("genre")
    public String genre;

    @Expose
    @SerializedName("player_count")
    public int playerCount;

    @Expose
    @SerializedName("phrase")
    public String phrase;

    public GameInfo checkValid() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        // Keep only the known labels
        for (Iterator<String> it = labels.iterator(); it.hasNext();) {
            String label = it.next();
            if (!text.codec.StringDecoder.decode("").equals(label) && !text.codec.StringDecoder.decode("").equals(label)) {
                it.remove();
            }
        }
        // Label filtering happens even when this check then returns null. Example: playerCount 0
        // with no phrase gives null, while playerCount 1200 with no phrase passes.
        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(genre) ||
                (playerCount == 0 && TextUtils.isEmpty(phrase))) {
            return null;
        }
        return this;
    }
}
