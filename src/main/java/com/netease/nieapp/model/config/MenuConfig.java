/*
 * Checks a menu layout of tab names and a grid of menu items read from JSON. MenuConfig.normalize
 * checks its tabs, then funcs; MenuGroup checks its item grid through
 * ParamChecker.hasInvalidMatrix, and MenuItem2 requires an entry, an icon and a text. At each
 * level normalize returns this when valid and null when not, and validate delegates to it.
 */
package com.netease.nieapp.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuConfig implements ParamChecker.Validatable {

    public static class MenuItem2 implements ParamChecker.Validatable {

        @SerializedName("text")
        @Expose
        public String text;

        @SerializedName("entry")
        @Expose
        public Jumper entry;

        @SerializedName("icon")
        @Expose
        public String icon;

        @Override
        public Object validate() {
            return normalize();
        }

        public MenuItem2 normalize() {
            MenuItem2 result = this;
            // The checks run in the order entry, icon, text, so only the first missing field is
            // logged.
            if (ParamChecker.isInvalid(entry)) {
                ParamChecker.logWarning("jumper", "invalid");
                result = null;
            } else if (StringUtils.isEmpty(icon)) {
                ParamChecker.logWarning("icon", icon);
                result = null;
            } else if (StringUtils.isEmpty(text)) {
                ParamChecker.logWarning("text", text);
                result = null;
            }
            return result;
        }
    }

    public static class MenuGroup implements ParamChecker.Validatable {

        @SerializedName("my")
        @Expose
        public MenuItem2[][] items;

        @Override
        public Object validate() {
            return normalize();
        }

        public MenuGroup normalize() {
            MenuGroup result = this;
            // A missing grid becomes a 0×0 array before the check, so hasInvalidMatrix never
            // receives null.
            if (items == null) {
                items = new MenuItem2[0][0];
            }
            if (ParamChecker.hasInvalidMatrix(items)) {
                ParamChecker.logWarning("my", "invalid");
                result = null;
            }
            return result;
        }
    }

    @SerializedName("tabs")
    @Expose
    public List<String> tabs;

    @SerializedName("funcs")
    @Expose
    public MenuGroup funcs;


    // Returns null on the first empty tab or when funcs is invalid.
    public MenuConfig normalize() {
        MenuConfig result = this;
        // An absent tabs list is accepted as empty.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        // A single empty or null tab rejects the whole config at once, and funcs is then not
        // checked.
        for (String item : tabs) {
            if (StringUtils.isEmpty(item)) {
                ParamChecker.logWarning("tabs", "invalid");
                result = null;
                return result;
            }
        }

        if (ParamChecker.isInvalid(funcs)) {
            ParamChecker.logWarning("funcs", "invalid");
            result = null;
        }

        return result;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
