/*
 * Bridge request to open a web view with url, title, JSON data, callback, background color and a
 * show-title flag. normalize rejects only a null url, so an empty one passes. It then fills in a
 * decoded default callback, an empty JSON object for data and an empty title. Finally it rewrites
 * bgColor as a hex string.
 */
package jsbridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.util.BitmapUtils;
import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class WebViewRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("data")
    public JsonElement data;

    @Expose
    @SerializedName("callback")
    public String callback;

    @Expose
    @SerializedName("bg_color")
    public String bgColor;

    @Expose
    @SerializedName("show_title")
    public boolean showTitle;

    @Override
    public Object validate() {
        return normalize();
    }

    public WebViewRequest normalize() {
        if (url == null) {
            return null;
        }
        if (!isNotEmpty(callback)) {
            callback = StringDecoder.decode("");
        }
        if (data == null) {
            data = new JsonObject();
        }
        if (title == null) {
            title = "";
        }
        // The light background color from app resources is the fallback whenever
        // BitmapUtils.parseColor cannot use bgColor.
        int defaultColor = NieApplication.getInstance().getResources().getColor(R.color.background_light);
        int color = BitmapUtils.parseColor(bgColor, defaultColor);
        // Integer.toHexString adds no '#' and drops leading zeros. For example, 0xFFFFFFFF gives
        // "ffffffff" and 0x0000FF00 gives "ff00".
        bgColor = Integer.toHexString(color);
        return this;
    }

}
