package notify;

import json.JsonField;
import json.SerializedName;

public class NotifyTarget {

    @SerializedName(value = "type")
    @JsonField
    public String type;

    public NotifyTarget normalize() {
        if (null == type) type = "";
        return this;
    }

    public static NotifyTarget createDefault() {
        return new NotifyTarget().normalize();
    }
}
