/*
 * Turns an incoming intent into a screen jump. handleIntent reads the intent's data URI and parses
 * its query string as JSON into a type, title and params, then dispatch routes on type to one
 * opener per known type. Each opener pulls string params through getParam and starts its screen
 * only if every param it needs is present and non-empty. Type and key names are the string
 * constants in the nested holder classes.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;


import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.netease.nieapp.activity.BlankActivity;
import com.netease.nieapp.activity.game.zgmh.EmbattleDetailActivity;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.GsonHelper;

public class DeepLinkAction implements ParamChecker.Validatable {
    public static final class DeepLinkTypes {
        public static final String LINEUP_G3_DETAIL = "lineup_g3_detail";
        public static final String WALL_IMAGE = "wall-image";
        public static final String GIFT = "gift";
        public static final String ARTICLE = "article";
    }

    public static final class DeepLinkKeys {
        public static final class LineupKeys {
            public static final String GAME_CODE = "game_code";
            public static final String LINEUP_ID = "lineup_id";
        }

        public static final class WallKeys {
            public static final String WALL_ID = "wall_id";
            public static final String WALL_IMAGE_ID = "wall_image_id";
        }

        public static final class GiftKeys {
            public static final String GIFT_ID = "gift_id";
        }

        public static final class ArticleKeys {
            public static final String ARTICLE_ID = "article_id";
        }
    }

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("params")
    public JsonElement params;

    /**
     * Rejects the action when type is empty or params is absent. The contents of params are not
     * checked here, because each opener checks its own keys.
     */
    public DeepLinkAction sanitize() {
        if (TextUtils.isEmpty(type)
                || params == null || TextUtils.isEmpty(params.toString())) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public static boolean handleIntent(Context context, Intent intent) {
        if (intent == null) return false;
        String actionString = intent.getDataString();
        if (actionString == null) return false;

        // The whole decoded query must be the JSON object, not key=value pairs, for example a
        // query of {"type":"gift","params":{"gift_id":"7"}}.
        String query = Uri.parse(actionString)
                .getQuery();
        if (query == null) return false;

        GsonHelper gsonHelper = new GsonHelper();
        DeepLinkAction action = gsonHelper.fromJson(query, DeepLinkAction.class);
        if (action == null) return false;

        // A return of true means an action was parsed and dispatched, even when its type matches
        // no case and nothing opens.
        action.dispatch(context);
        return true;
    }

    public void dispatch(Context context) {
        // Unknown types fall to default and do nothing.
        switch (type) {
            case DeepLinkTypes.LINEUP_G3_DETAIL:
                openLineupDetail(context);
                break;
            case DeepLinkTypes.WALL_IMAGE:
                openWallImage(context);
                break;
            case DeepLinkTypes.GIFT:
                openGift(context);
                break;
            case DeepLinkTypes.ARTICLE:
                openArticle(context);
                break;
            default:
                break;
        }
    }

    private void openLineupDetail(Context context) {
        String gameCode = getParam(params, DeepLinkKeys.LineupKeys.GAME_CODE);
        String lineupId = getParam(params, DeepLinkKeys.LineupKeys.LINEUP_ID);
        // Only the game code g3 opens a lineup detail, and other codes are ignored.
        if (gameCode != null && lineupId != null && gameCode.equals("g3")) {
            EmbattleDetailActivity.startByLineupId(context, gameCode, lineupId, null);
        }
    }

    private void openWallImage(Context context) {
        String wallId = getParam(params, DeepLinkKeys.WallKeys.WALL_ID);
        String wallImageId = getParam(params, DeepLinkKeys.WallKeys.WALL_IMAGE_ID);
        if (wallId != null && wallImageId != null) {
            BlankActivity.start(context, wallId, wallImageId, null);
        }
    }

    private void openGift(Context context) {
        String giftId = getParam(params, DeepLinkKeys.GiftKeys.GIFT_ID);
        if (giftId != null) {
            // The context is cast to FragmentActivity for the jump.
            Jumper.createGiftDetail(giftId).jump((FragmentActivity) context);
        }
    }

    private void openArticle(Context context) {
        String articleId = getParam(params, DeepLinkKeys.ArticleKeys.ARTICLE_ID);
        if (articleId != null) {
            Jumper.createArticle(articleId).jump((FragmentActivity) context);
        }
    }

    /**
     * Returns the string under field in a JSON object. It returns null when root is null, is not
     * an object, lacks the field or holds an empty string, so {"gift_id":""} and {} both give
     * null. Lookup failures are caught as exceptions rather than checked up front.
     */
    private String getParam(JsonElement root, String field) {
        if (root == null) return null;
        try {
            String ret = root.getAsJsonObject().get(field).getAsString();
            if (ret == null || ret.equals("")) ret = null;
            return ret;
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException e) {
        }
        return null;
    }

}
