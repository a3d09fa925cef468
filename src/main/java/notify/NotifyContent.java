/*
 * Notification payload read by Gson; normalize fills every missing field with a default. After the
 * plain fields, the free-form extra object is parsed as a NotifyTarget. If that target's type
 * matches one value, extra is parsed again as an EntryNotifyTarget so its entry is read too. The
 * final target is normalized and kept in target, which Gson does not fill.
 */
package notify;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ParamChecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import text.codec.StringDecoder;

public class NotifyContent implements ParamChecker.Validatable {

    @SerializedName(value = "title")
    @Expose
    public String title;

    @SerializedName(value = "content")
    @Expose
    public String content;

    @SerializedName(value = "notifyType")
    @Expose
    public NotifyOptions notifyType;

    @SerializedName(value = "extra")
    @Expose
    public JsonElement extra;

    public NotifyTarget target;

    @NonNull
    public NotifyContent normalize() {
        if (null == title) title = "";
        if (null == content) content = "";
        // notifyType is normalized even when it was supplied, so any null flag inside it becomes
        // true.
        if (null == notifyType) notifyType = new NotifyOptions();
        notifyType = notifyType.normalize();
        if (null == extra) extra = new JsonObject();

        GsonHelper h = new GsonHelper();
        // An extra of {} yields a target with a null type, which is then set to empty.
        target = h.fromJson(extra, NotifyTarget.class);
        if (null == target) target = NotifyTarget.createDefault();
        if (null == target.type) target.type = "";
        // 特定类型时按带入口的目标重新解析 extra
        if (target.type.equals(StringDecoder.decode(""))) {
            // Normalizing this second parse runs normalizeEntry, so the entry is filled in as
            // well.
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
