/*
 * Notification target that also carries a Jumper entry; NotifyContent parses extra into it for one
 * target type. normalize and validate both go through normalizeEntry. That method replaces a null
 * entry with Jumper.createEmpty() and then stores the result of entry.normalize().
 */
package notify;

import android.support.annotation.NonNull;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntryNotifyTarget extends NotifyTarget implements ParamChecker.Validatable {

    @SerializedName(value = "entry")
    @Expose
    public Jumper entry;

    @NonNull
    @Override
    public NotifyTarget normalize() {
        return normalizeEntry();
    }

    @Override
    @NonNull
    public Object validate() {
        return normalizeEntry();
    }

    @NonNull
    public EntryNotifyTarget normalizeEntry() {
        if (null == entry) entry = Jumper.createEmpty();
        entry = entry.normalize();
        return this;
    }
}
