package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class TimelineItem implements ParamChecker.Validatable {

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "id")
    public String id;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "type")
    public String type;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "target")
    public TimelineTarget target;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "objects")
    public TimelineObject[] objects;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "time")
    public long time;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "game_name")
    public String gameName;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "title")
    public String title;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "prefix")
    public String prefix;
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "comment")
    public TimelineComment comment;


    /**
     * Requires a non-empty id and type and a valid target. A comment is optional but must be valid
     * if present. A null title becomes "" and a negative time becomes 0.
     */
    public TimelineItem normalize() {
        TimelineItem result = this;
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            result = null;
        } else if (StringUtils.isEmpty(type)) {
            ParamChecker.logWarning("type", type);
            result = null;
        } else {
            title = ParamChecker.nullToEmpty(title, "title");
            if(time < 0) {
                ParamChecker.logError("time", time + "");
                time = 0;
            }
            if (ParamChecker.isInvalid(target)) {
                ParamChecker.logWarning("target", "invalid");
                result = null;
            } else if(comment != null && ParamChecker.isInvalid(comment)) {
                ParamChecker.logWarning("comment", "invalid");
                result = null;
            } else {
                // An empty game name collapses to null, so a missing name is always null and never
                // "".
                if(gameName != null && StringUtils.isEmpty(gameName)) {
                    gameName = null;
                }
                // A null objects array becomes empty, so the loop below simply runs zero times.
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
     * Valid only with a non-empty objectId and type. Its normalize never changes a field.
     */
    public static class TimelineObject implements ParamChecker.Validatable {

        @com.QDDQO.QDDQO.QDDQO.QDDQO
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "type")
        public String type;
        @com.QDDQO.QDDQO.QDDQO.QDDQO
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "_id")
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
