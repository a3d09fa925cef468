/*
 * Describes a web page to open over the bridge, with a title, background color, URL, callback and
 * arbitrary JSON data. sanitize rejects only a null URL and otherwise fills defaults, so callers
 * can read every field without null checks once it returns this object.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ColorParser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;

public class WebPageParam implements Validatable {
    @SerializedName("show_title")
    @Expose
    public boolean showTitle;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("bg_color")
    @Expose
    public String bgColor;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("callback")
    @Expose
    public String callback;
    @SerializedName("data")
    @Expose
    public JsonElement data;

    @Override
    public Object validate() {
        return sanitize();
    }

    public WebPageParam sanitize() {
        if (url == null) {
            ParamChecker.logWarning("url", "null");
            return null;
        }
        // A missing callback is logged as an error but replaced with "void" instead of rejecting
        // the page.
        if (!ParamChecker.isNotEmpty(callback)) {
            ParamChecker.logError("callback", callback);
            callback = "void";
        }
        if (data == null) {
            data = new JsonObject();
        }
        if (title == null) {
            title = "";
        }
        // Normalize the background color to a hex string, falling back to the light background.
        final int defaultColor = NieApplication.getInstance().getResources().getColor(R.color.background_light);
        // The stored value is the hex of the parsed int, with no leading # or zero padding; for
        // example, the int 0xFF00FF00 becomes "ff00ff00".
        bgColor = Integer.toHexString(ColorParser.parseColor(bgColor, defaultColor));
        return this;
    }

}
