/*
 * A filter parameter shown in one of three styles, holding a tree of NestedChoice options and the
 * currently selected value. normalize rejects a missing current, name or style, any invalid
 * top-level choice, and any style not equal to one of three decoded strings. After normalize,
 * current and choices are non-null, which both lookups rely on: findCurrentValue returns the label
 * of the selected option, and findChoice returns the node one level above it.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class RankParam implements ParamChecker.Validatable {
    public static final String STYLE_HORIZONTAL = "horizontal";
    public static final String STYLE_DROPDOWN = "dropdown";
    public static final String STYLE_GRID = "grid";

    @Expose
    @SerializedName(value = "name")
    public String name;
    @Expose
    @SerializedName(value = "style")
    public String style;
    @Expose
    @SerializedName(value = "choices")
    public ArrayList<NestedChoice> choices;
    @Expose
    @SerializedName(value = "current")
    public String current;

    @Override
    public Object validate() {
        return normalize();
    }

    @Nullable
    public String findCurrentValue() {
        for (NestedChoice choice : choices) {
            String value = findValue(choice);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Checks the node itself before its children, so a top-level choice can match directly.
     */
    private String findValue(NestedChoice choice) {
        if (current.equals(choice.value)) {
            return choice.display;
        }

        if (choice.choices != null) {
            for (NestedChoice nestedChoice : choice.choices) {
                String value = findValue(nestedChoice);
                if (value != null) {
                    return value;
                }
            }
        }

        return null;
    }

    /**
     * Unlike findCurrentValue, this never returns a match on a top-level choice itself, because
     * only children are compared. For example, choices [A with value "x" and no children] with
     * current "x" give null.
     */
    public NestedChoice findChoice() {
        for (NestedChoice choice : choices) {
            NestedChoice innerChoice = findChoiceNode(choice);
            if(innerChoice != null) {
                return innerChoice;
            }
        }

        return null;
    }

    // Returns the node whose direct child holds the current value.
    private NestedChoice findChoiceNode(NestedChoice choice) {
        if (choice.choices != null) {
            for (NestedChoice nestedChoice : choice.choices) {
                if (current.equals(nestedChoice.value)) {
                    return choice;
                }
                NestedChoice innerChoice = findChoiceNode(nestedChoice);
                if (innerChoice != null) {
                    return innerChoice;
                }
            }
        }

        return null;
    }

    public RankParam normalize() {
        if (current == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(style)) {
            return null;
        }

        // Null choices become an empty list, so the lookups iterate nothing instead of failing.
        if (choices == null) {
            choices = new ArrayList<>();
        }
        for (NestedChoice choice : choices) {
            if (ParamChecker.isInvalid(choice)) {
                return null;
            }
        }

        if (!style.equals(StringDecoder.decode("")) && !style.equals(StringDecoder.decode(""))
                && !style.equals(StringDecoder.decode(""))) {
            return null;
        }

        return this;
    }
}
