/*
 * Describes one leaderboard filter: its current value, a tree of RankChoice options and a display
 * style. checkValidity() must return non-null before the lookups are used, since they need current
 * and choices to be set. Both lookups walk the option tree depth-first, one top-level choice at a
 * time, and stop at the first match.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;


import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Iterator;

public class LeaderboardFilter implements ParamChecker.Validatable {
    public static final String STYLE_DROPDOWN = "dropdown";
    public static final String STYLE_HORIZONTAL = "horizontal";
    public static final String STYLE_GRID = "grid";

    @Expose
    @SerializedName(value = "current")
    public String current;

    @Expose
    @SerializedName(value = "name")
    public String name;

    @Expose
    @SerializedName(value = "choices")
    public ArrayList<RankChoice> choices;

    @Expose
    @SerializedName(value = "style")
    public String style;

    @Override
    public Object validate() {
        return checkValidity();
    }

    /**
     * Gives the display text, not the value, of the first choice anywhere in the tree whose value
     * equals current, or null if none matches.
     */
    @Nullable
    public String getCurrentValue() {
        for (RankChoice option : choices) {
            String value = findValue(option);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    // Searches the option tree for the choice matching the current value and returns its display text.
    private String findValue(RankChoice option) {
        // A node is tested before its children, so a parent sharing current's value wins; e.g.
        // with A("a") holding B("b") and current "b", A fails and B's display text is returned.
        if (this.current.equals(option.value)) {
            return option.display;
        }
        if (option.choices != null) {
            for (RankChoice child : option.choices) {
                String value = findValue(child);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }


    /**
     * Compares only child values, so a top-level choice matching current gives null; with A
     * holding B("b") and current "b", A is returned.
     */
    public RankChoice getCurrentParent() {
        for (RankChoice option : choices) {
            RankChoice value = findParent(option);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    // Returns the choice whose direct child holds the current value.
    private RankChoice findParent(RankChoice option) {
        if (option.choices != null) {
            for (RankChoice child : option.choices) {
                if (this.current.equals(child.value)) {
                    return option;
                }
                RankChoice parent = findParent(child);
                if (parent != null) {
                    return parent;
                }
            }
        }
        return null;
    }


    /**
     * Requires a non-null current but lets it be empty, unlike name and style.
     */
    public LeaderboardFilter checkValidity() {
        if (this.current == null || TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.style)) {
            return null;
        }
        // A missing list becomes an empty one, which passes, so the lookups can loop over it
        // without a null check.
        if (this.choices == null) {
            this.choices = new ArrayList<>();
        }
        for (RankChoice choice : this.choices) {
            if (ParamChecker.isInvalid(choice)) {
                return null;
            }
        }
        // Case-sensitive match against the three style constants; e.g. "Grid" returns null.
        if (this.style.equals(STYLE_DROPDOWN) || this.style.equals(STYLE_HORIZONTAL) || this.style.equals(STYLE_GRID)) {
            return this;
        }

        return null;
    }
}
