/*
 * Groups one game's forum: its game id, Game2 details, thread and comment counts, and newest
 * threads. sanitize rejects the group by returning null when gameId is empty or when the nested
 * game fails its own sanitize. Otherwise it validates the newest thread list. Game2.sanitize fills
 * in defaults for icon, name and forum title.
 */
package com.netease.nieapp.model.thread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class ForumThreadGroup implements ParamChecker.Validatable{

    @Expose
    @SerializedName("game_id")
    public String gameId;

    @Expose
    @SerializedName("game")
    public Game2 game;

    @Expose
    @SerializedName("threads_count")
    public int threadsCount;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Expose
    @SerializedName("newest_threads")
    public ArrayList<Thread> newestThreads;

    public ForumThreadGroup sanitize() {
        if (StringUtils.isEmpty(gameId)) {
            ParamChecker.logWarning("gameId", gameId);
            return null;
        }
        // game.sanitize changes game in place, and its return value is used only to detect
        // rejection.
        if (game == null || game.sanitize() == null) {
            ParamChecker.logWarning("game", "invalid");
            return null;
        }
        newestThreads = ParamChecker.validateNullableList(newestThreads);
        return this;
    }

    public static class Game2 implements ParamChecker.Validatable {
        @Expose
        @SerializedName("_id")
        public String id;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("icon")
        public String icon;

        @Expose
        @SerializedName("forum_title")
        public String forumTitle;

        /**
         * An empty id rejects the game. The name default runs before the forumTitle fallback, so
         * forumTitle inherits at worst an empty string and is never null.
         */
        public Game2 sanitize() {
            if (StringUtils.isEmpty(id)) {
                ParamChecker.logWarning("id", id);
                return null;
            }
			if (StringUtils.isEmpty(icon)) {
				// Any missing icon gets a fixed default URL.
				icon = "http://res.example/s1_platform/icon/app.jpg";
			}
			if (StringUtils.isEmpty(name)) {
				name = "";
			}
			if (StringUtils.isEmpty(forumTitle)) {
				forumTitle = name;
			}
            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
