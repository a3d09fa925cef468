package jsbridge;

import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.util.BitmapUtils;
import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class WebViewRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "url")
    public String url;

    @at.a_2
    @at.c_2(a = "title")
    public String title;

    @at.a_2
    @at.c_2(a = "data")
    public com.google.gson.l_2 data;

    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @at.a_2
    @at.c_2(a = "bg_color")
    public String bgColor;

    @at.a_2
    @at.c_2(a = "show_title")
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
            data = new com.google.gson.n_2();
        }
        if (title == null) {
            title = "";
        }
        int defaultColor = NieApplication.getInstance().getResources().getColor(R.color.background_light);
        int color = BitmapUtils.parseColor(bgColor, defaultColor);
        bgColor = Integer.toHexString(color);
        return this;
    }

}
