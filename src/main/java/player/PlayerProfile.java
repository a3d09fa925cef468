package player;

import com.netease.nieapp.model.BaseResponse;

import json.JsonField;
import json.SerializedName;

public class PlayerProfile extends BaseResponse {

    @SerializedName(value = "icon")
    @JsonField
    public String icon;

    @SerializedName(value = "level")
    @JsonField
    public int level;

    @SerializedName(value = "name")
    @JsonField
    public String name;

    @SerializedName(value = "server")
    @JsonField
    public String server;

    @SerializedName(value = "heroes")
    @JsonField
    public Hero2[] heroes;

    public class Hero2 {

        @SerializedName(value = "level")
        @JsonField
        public int level;

        @SerializedName(value = "id")
        @JsonField
        public String id;
    }
}
