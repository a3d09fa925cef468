/*
 * Holds a game's detail response: the game, a set of entrance shortcuts, related articles and
 * optional share data. check rejects the response when the game, any entrance or any article is
 * flagged by ParamChecker.isInvalid. It turns missing entrance and article collections into empty
 * ones and replaces share data with its normalized form. Entrance2.check requires both icon
 * strings and a valid entry.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class GameInfo extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("game")
    public Game game;

    @Expose
    @SerializedName("entrances")
    public Entrance2[] entrances;

    @Expose
    @SerializedName("articles")
    public ArrayList<BaseNews> articles;

    @Expose
    @SerializedName("share_data")
    public ShareData shareData;

    /**
     * Entrances and articles are tested one by one, and a single bad item rejects the whole
     * response instead of being dropped.
     */
    public GameInfo check() {
        if (ParamChecker.isInvalid(game)) {
            return null;
        }

        if (shareData != null) {
            // Share data is optional; whatever normalizeShareData returns replaces it, and the
            // check does not fail on it.
            shareData = shareData.normalizeShareData();
        }

        if (entrances == null) {
            entrances = new Entrance2[0];
        }

        for (Entrance2 entrance : entrances) {
            if (ParamChecker.isInvalid(entrance)) {
                return null;
            }
        }

        if (articles == null) {
            articles = new ArrayList<>();
        }

        for (BaseNews news : articles) {
            if (ParamChecker.isInvalid(news)) {
                return null;
            }
        }

        return this;
    }

    public static class Entrance2 implements ParamChecker.Validatable {

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("icon")
        public String icon;

        @Expose
        @SerializedName("icon_small")
        public String iconSmall;

        @Expose
        @SerializedName("entry")
        public Jumper entry;

        @Override
        public Object validate() {
            return check();
        }

        /**
         * Both icon strings must be non-empty and entry must pass ParamChecker; title is not
         * required for acceptance.
         */
        public Entrance2 check() {
            if (TextUtils.isEmpty(icon)) {
                return null;
            }

            if (TextUtils.isEmpty(iconSmall)) {
                return null;
            }

            if (ParamChecker.isInvalid(entry)) {
                return null;
            }

            ParamChecker.defaultIfEmpty(title, StringDecoder.decode(""), "title");

            return this;
        }

    }

    @Override
    public Object validate() {
        return check();
    }

}
