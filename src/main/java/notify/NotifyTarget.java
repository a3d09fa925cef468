/*
 * Base notification target holding only a type string; normalize turns a null type into empty, and
 * createDefault returns a new, already normalized target.
 */
package notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyTarget {

    @SerializedName(value = "type")
    @Expose
    public String type;

    public NotifyTarget normalize() {
        if (null == type) type = "";
        return this;
    }

    public static NotifyTarget createDefault() {
        return new NotifyTarget().normalize();
    }
}
