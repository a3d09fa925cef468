/*
 * Plain Gson data holder for one hero: a title and a description, nested Attributes holding an
 * integer school, an integer level and a scene string, and nested SkillGroups holding four string
 * lists keyed negative, positive, stunt and talent. There is no validation step, so any field is
 * left null or zero when the JSON omits it.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class HeroProfile {

    public static class SkillGroups {

        @Expose
        @SerializedName("negative")
        public ArrayList<String> negative;

        @Expose
        @SerializedName("positive")
        public ArrayList<String> positive;

        @Expose
        @SerializedName("stunt")
        public ArrayList<String> stunt;

        @Expose
        @SerializedName("talent")
        public ArrayList<String> talent;

    }

    public static class Attributes {

        @Expose
        @SerializedName("school")
        public int school;

        @Expose
        @SerializedName("level")
        public int level;

        @Expose
        @SerializedName("scene")
        public String scene;

    }

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("attributes")
    public Attributes attributes;

    @Expose
    @SerializedName("skills")
    public SkillGroups skills;

}
