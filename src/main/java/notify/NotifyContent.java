package notify;

import annotation.NonNull;

import com.google.gson.l_2;
import com.google.gson.n_2;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;
import text.codec.StringDecoder;

public class NotifyContent implements ValidationUtils.Validatable {

    @SerializedName(value = "title")
    @JsonField
    public String title;

    @SerializedName(value = "content")
    @JsonField
    public String content;

    @SerializedName(value = "notifyType")
    @JsonField
    public NotifyOptions notifyType;

    @SerializedName(value = "extra")
    @JsonField
    public l_2 extra;

    public NotifyTarget target;

    @NonNull
    public NotifyContent normalize() {
        if (null == title) title = "";
        if (null == content) content = "";
        if (null == notifyType) notifyType = new NotifyOptions();
        notifyType = notifyType.normalize();
        if (null == extra) extra = new n_2();

        GsonHelper h = new GsonHelper();
        target = h.fromJson(extra, NotifyTarget.class);
        if (null == target) target = NotifyTarget.createDefault();
        if (null == target.type) target.type = "";
        // 特定类型时按带入口的目标重新解析 extra
        if (target.type.equals(StringDecoder.decode(""))) {
            target = h.fromJson(extra, EntryNotifyTarget.class);
        }
        target = target.normalize();

        return this;
    }

    @Override
    @NonNull
    public Object validate() {
        return normalize();
    }

    public static final class NotifyCategory {
        public static final String news = "news";
        public static final String myMsg = "my-msg";
    }
}
