/*
 * Gson model of a player profile response: icon, level, name, server and an array of heroes, each
 * with its own level and id, on top of BaseResponse.
 */
package player;

import com.netease.nieapp.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerProfile extends BaseResponse {

    @SerializedName(value = "icon")
    @Expose
    public String icon;

    @SerializedName(value = "level")
    @Expose
    public int level;

    @SerializedName(value = "name")
    @Expose
    public String name;

    @SerializedName(value = "server")
    @Expose
    public String server;

    @SerializedName(value = "heroes")
    @Expose
    public Hero2[] heroes;

    /**
     * A non-static inner class, so each instance is tied to an enclosing PlayerProfile.
     */
    public class Hero2 {

        @SerializedName(value = "level")
        @Expose
        public int level;

        @SerializedName(value = "id")
        @Expose
        public String id;
    }
}
