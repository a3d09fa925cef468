/*
 * Represents one entry of a user's timeline, with its target, related objects and optional
 * comment, filled from JSON. normalize requires a non-empty id and type, then clamps time,
 * defaults title, and checks the target and comment through ParamChecker.isInvalid. It then tidies
 * gameName and objects and normalizes each TimelineObject, and any failure makes it return null.
 * Fields are rewritten along the way even when the item is finally rejected.
 */
package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class TimelineItem implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("target")
    public TimelineTarget target;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("objects")
    public TimelineObject[] objects;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("time")
    public long time;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("game_name")
    public String gameName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("prefix")
    public String prefix;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("comment")
    public TimelineComment comment;


    public TimelineItem normalize() {
        TimelineItem result = this;
        // Id is checked before type, so an item missing both logs only the id warning.
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            result = null;
        } else if (StringUtils.isEmpty(type)) {
            ParamChecker.logWarning("type", type);
            result = null;
        } else {
            title = ParamChecker.nullToEmpty(title, "title");
            // A negative time is logged as an error and clamped to 0 without rejecting the item,
            // so -5 becomes 0.
            if(time < 0) {
                ParamChecker.logError("time", time + "");
                time = 0;
            }
            // The target always goes through the check, while the comment below is checked only
            // when present.
            if (ParamChecker.isInvalid(target)) {
                ParamChecker.logWarning("target", "invalid");
                result = null;
            } else if(comment != null && ParamChecker.isInvalid(comment)) {
                ParamChecker.logWarning("comment", "invalid");
                result = null;
            } else {
                // An empty game name becomes null rather than empty, so later code sees null for
                // both a missing and an empty name.
                if(gameName != null && StringUtils.isEmpty(gameName)) {
                    gameName = null;
                }
                if(objects == null) {
                    objects = new TimelineObject[0];
                }

                // A single invalid object invalidates the whole item.
                for(TimelineObject timelineObject : objects) {
                    if(timelineObject.normalize() == null) {
                        ParamChecker.logWarning("object", "invalid");
                        result = null;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Names a typed object referenced by a timeline item. Both objectId and type must be non-empty
     * for normalize to return this rather than null.
     */
    public static class TimelineObject implements ParamChecker.Validatable {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("type")
        public String type;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("_id")
        public String objectId;

        public TimelineObject normalize() {
            TimelineObject result = this;
            if (StringUtils.isEmpty(objectId)) {
                ParamChecker.logWarning("id", objectId);
                result = null;
            } else if (StringUtils.isEmpty(type)) {
                ParamChecker.logWarning("type", type);
                result = null;
            }
            return result;
        }

        @Override
        public Object validate() {
            return normalize();
        }
    }

}
