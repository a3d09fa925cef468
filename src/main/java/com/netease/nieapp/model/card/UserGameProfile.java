/*
 * Holds one recommended user's card, whose type says which detail field carries its content.
 * normalize rejects the card when the user is invalid or the field its type needs is missing,
 * parses the raw article JSON into news objects, and checks each present nested RecommendInfo, so
 * one bad section drops the whole card.
 */
package com.netease.nieapp.model.card;

import com.google.gson.JsonElement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.ParamChecker;

import java.util.List;

public class UserGameProfile implements ParamChecker.Validatable{

    @SerializedName("operation")
    @Expose
    public String operation; // dislike | like

    @SerializedName("user_images_count")
    @Expose
    public int userImagesCount;

    @SerializedName("user")
    @Expose
    public User user;

    @SerializedName("liked_me")
    @Expose
    public boolean likedMe;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("played")
    @Expose
    public RecommendInfo played;

    @SerializedName("liked-games")
    @Expose
    public RecommendInfo likedGames;

    @SerializedName("game-genres")
    @Expose
    public List<String> gameGenres;

    @SerializedName("location")
    @Expose
    public DistanceInfo location;

    @SerializedName("articles")
    @Expose
    public List<JsonElement> articles;

    @SerializedName("articles_parsed")
    @Expose
    public List<BaseNews> parsedArticles;

    @SerializedName("no-common")
    @Expose
    public RecommendInfo noCommon;

    /**
     * Returns null to drop the card; on success the fields are repaired in place and this is
     * returned.
     */
    public UserGameProfile normalize(){
        if(ParamChecker.isInvalid(user)) {
            ParamChecker.logWarning("user", "invalid");
            return null;
        }
        userImagesCount = Math.max(0, userImagesCount);
        // The type.equals calls below depend on checkAllowed returning a non-null type.
        type = ParamChecker.checkAllowed(type, "empty", "type", "played", "liked-games", "game-genres", "location", "articles", "no-common", "empty");

        // Each of these types needs its own field, so type "location" with location null drops the
        // card; "articles" and "empty" have no such check.
        if((type.equals("played")&&(played == null)))
        {
            ParamChecker.logWarning("playedGames", "null");
            return null;
        }
        else if((type.equals("liked-games")&&(likedGames == null)))
        {
            ParamChecker.logWarning("likedGames", "null");
            return null;
        }
        else if((type.equals("game-genres")&&(gameGenres == null)))
        {
            ParamChecker.logWarning("gameGenres", "null");
            return null;
        }
        else if((type.equals("location")&&(location == null)))
        {
            ParamChecker.logWarning("location", "null");
            return null;
        }
        // Runs for every type, so parsedArticles is refreshed from articles even when the type is
        // not "articles".
        parsedArticles = BaseNews.parseNewsList(articles);
        if(type.equals("no-common")&&(noCommon == null))
        {
            ParamChecker.logWarning("noCommonGames", "null");
            return null;
        }
        // Operation is checked against "dislike", "like" and null.
        operation = ParamChecker.checkAllowed(operation, null, "operation", "dislike", "like", null);



        // Present nested sections must pass validation whatever the type; gameGenres is only
        // filtered, never a reason to reject.
        if(played != null) {
            if (ParamChecker.isInvalid(played)) {
                ParamChecker.logWarning("playedGames", "invalid");
                return null;
            }
        }
        if(likedGames != null) {
            if (ParamChecker.isInvalid(likedGames)) {
                ParamChecker.logWarning("likedGames", "invalid");
                return null;
            }
        }
        if(gameGenres != null) {
            gameGenres = ParamChecker.filterNonEmpty(gameGenres);
        }
        if(noCommon != null) {
            if (ParamChecker.isInvalid(noCommon)) {
                ParamChecker.logWarning("noCommonGames", "invalid");
                return null;
            }
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
