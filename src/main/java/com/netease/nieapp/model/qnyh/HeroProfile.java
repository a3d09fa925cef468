package com.netease.nieapp.model.qnyh;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;

import java.util.ArrayList;

/**
 * Has no normalize step, so nothing here checks its fields. Fields left unset keep Java defaults:
 * null for objects, 0 for school and level.
 */
public class HeroProfile {

    /**
     * Each group is a separate list and any of them may be null.
     */
    public static class SkillGroups {

        @QDDQO
        @OQ00Q(QDDQO = "negative")
        public ArrayList<String> negative;

        @QDDQO
        @OQ00Q(QDDQO = "positive")
        public ArrayList<String> positive;

        @QDDQO
        @OQ00Q(QDDQO = "stunt")
        public ArrayList<String> stunt;

        @QDDQO
        @OQ00Q(QDDQO = "talent")
        public ArrayList<String> talent;

    }

    public static class Attributes {

        @QDDQO
        @OQ00Q(QDDQO = "school")
        public int school;

        @QDDQO
        @OQ00Q(QDDQO = "level")
        public int level;

        @QDDQO
        @OQ00Q(QDDQO = "scene")
        public String scene;

    }

    @QDDQO
    @OQ00Q(QDDQO = "title")
    public String title;

    @QDDQO
    @OQ00Q(QDDQO = "desc")
    public String desc;

    @QDDQO
    @OQ00Q(QDDQO = "attributes")
    public Attributes attributes;

    @QDDQO
    @OQ00Q(QDDQO = "skills")
    public SkillGroups skills;

}
