/*
 * RegionZoneList holds a default code and the zone list from a zones response. Unlike Common,
 * checkValid filters instead of rejecting. Null zones, and zones whose checkValid returns null,
 * are logged and dropped, and the survivors replace the array. This is always returned, and
 * defaultCode is not checked.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class RegionZoneList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("default_code")
    public String defaultCode;

    @Expose
    @SerializedName("zones")
    public Game[] zones;

    @Override
    public Object validate() {
        return checkValid();
    }

    public RegionZoneList checkValid() {
        if (zones == null)
            zones = new Game[0];

        ArrayList<Game> validZones = new ArrayList<>();
        for (Game zone : zones) {
            // A null entry is logged on its own. An invalid zone is logged together with its Gson
            // JSON form, so the bad data shows up in the log.
            if (zone == null || zone.checkValid() == null) {
                if (zone == null) {
                    AppLogger.logError(StringDecoder.decode(""));
                } else {
                    AppLogger.logError(StringDecoder.decode("") + (new Gson()).toJson(zone));
                }
            } else {
                validZones.add(zone);
            }
        }

        // Example: zones [A, null, B] where B fails its checks leaves [A]. A missing or empty
        // array ends up as a zero-length array.
        zones = validZones.toArray(new Game[validZones.size()]);

        return this;
    }
}
