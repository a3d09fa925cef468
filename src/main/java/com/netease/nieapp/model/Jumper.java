/*
 * Describes a navigation target: a type string plus JSON params and web-view settings, which
 * jump() turns into an activity, a web page, a dialog or nothing. Static factories fill the fields
 * for common targets, Gson fills them from JSON through the serialized names, and the Parcelable
 * methods carry them between components, with params travelling as its JSON text. normalize()
 * swaps an instance lacking a usable type or params for an empty one whose type is the empty
 * string. Each jump overload feeds the six-argument one, which records an analytics event,
 * dispatches on type, and calls the finish callback whenever a case falls through to the end.
 */
package com.netease.nieapp.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.nieapp.analytics.event.AndroidEntryEvent;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ContentUrl;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.activity.AccountActivity;
import com.netease.nieapp.activity.AlbumListActivity;
import com.netease.nieapp.activity.ArticleListActivity;
import com.netease.nieapp.activity.BlankActivity;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.activity.ExpertHelpListActivity;
import com.netease.nieapp.activity.FlowerBoardActivity;
import com.netease.nieapp.activity.FriendsActivity;
import com.netease.nieapp.activity.GameActListActivity;
import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.LeaderboardActivity;
import com.netease.nieapp.activity.LeaderboardRankListActivity;
import com.netease.nieapp.activity.MessageCollectionActivity;
import com.netease.nieapp.activity.MyCollectionsActivity;
import com.netease.nieapp.activity.MyGiftsActivity;
import com.netease.nieapp.activity.MyUploadActivity;
import com.netease.nieapp.activity.PushInfoActivity;
import com.netease.nieapp.activity.RecordAudioActivity;
import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.activity.SystemNotificationsActivity;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.activity.VideoListActivity;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.activity.experthelp.ExpertHelpActivity;
import com.netease.nieapp.activity.experthelp.QuestionDetailActivity;
import com.netease.nieapp.activity.findfriends.FindFriendsActivity;
import com.netease.nieapp.activity.game.qnyh.QnLineUpListActivity;
import com.netease.nieapp.activity.game.stzb.HeroDatabaseActivity;
import com.netease.nieapp.activity.game.stzb.LineUpDetailActivity;
import com.netease.nieapp.activity.game.stzb.LineUpListActivity;
import com.netease.nieapp.activity.game.stzb.SkillDatabaseActivity;
import com.netease.nieapp.activity.game.zgmh.DatabaseActivity;
import com.netease.nieapp.activity.game.zgmh.EmbattleDetailActivity;
import com.netease.nieapp.activity.game.zgmh.EmbattleStrategyActivity;
import com.netease.nieapp.activity.game.zgmh.RoleDetailActivity;
import com.netease.nieapp.activity.showwall.ShowWallEventDetailActivity;
import com.netease.nieapp.activity.thread.ForumListActivity;
import com.netease.nieapp.activity.thread.GameThreadsActivity;
import com.netease.nieapp.activity.thread.MyThreadsActivity;
import com.netease.nieapp.activity.thread.ThreadDetailActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.fragment.checkin.CheckInDialogFragment;
import com.netease.nieapp.model.leaderboard.RankListConfig;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import java.util.Set;

/**
 * Implements ParamChecker.Validatable through validate(), which hands back normalize()'s result
 * rather than a yes or no.
 */
public class Jumper implements Parcelable, ParamChecker.Validatable {

    /**
     * Fires when a jump ends without handing control to a screen, when a screen given the cancel
     * callback is cancelled, or when the check-in dialog is dismissed.
     */
    public interface OnFinishCallback {
        void onFinish();
    }

    /**
     * Selects the branch in jump(); values with no case of their own are handled as web targets,
     * and the empty string only runs the finish callback.
     */
    @SerializedName("type")
    @com.google.gson.annotations.Expose
    public String type;

    @SerializedName("title")
    @com.google.gson.annotations.Expose
    public String title;

    /**
     * Parcelled as a single byte, 1 for true and 0 for false; when Gson finds no such key the
     * field keeps its default of false.
     */
    @SerializedName("webview_show_title_bar")
    @com.google.gson.annotations.Expose
    public boolean webviewShowTitleBar;

    /**
     * Page address handed to WebActivity; when it is null or empty openWebPage declines, so
     * web-type targets without it end in the finish callback.
     */
    @SerializedName("webview_uri")
    @com.google.gson.annotations.Expose
    public String webviewUri;

    @SerializedName("webview_bg_color")
    @com.google.gson.annotations.Expose
    public String webviewBgColor;

    /**
     * Arguments read by key through getStringParam, such as game_code, user_id or lineup_id; kept
     * as a raw tree because each type expects different keys, and passed to web pages as its JSON
     * text.
     */
    @SerializedName("params")
    @com.google.gson.annotations.Expose
    public JsonElement params;

    /**
     * Used by Gson and by the factories; every field starts at its Java default, so type and
     * params stay null until set.
     */
    public Jumper() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing the order on one side
     * only shifts every later field. params comes back from its string form, so whatever
     * params.toString() produces must be readable by JsonParser here.
     */
    protected Jumper(Parcel in) {
        type = in.readString();
        title = in.readString();
        String paramStr = in.readString();
        params = new JsonParser().parse(paramStr);
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        webviewShowTitleBar = in.readByte() != 0;
        webviewUri = in.readString();
        webviewBgColor = in.readString();
    }

    /**
     * jump() routes this result to the empty-type case, so jumping with it only runs the finish
     * callback; normalize() returns it in place of invalid input.
     */
    public static Jumper createEmpty() {
        Jumper jumper = new Jumper();
        jumper.type = "";

        // default
        jumper.webviewShowTitleBar = true;
        jumper.title = "";
        jumper.webviewUri = null;
        // An empty object rather than null, so params.toString() in writeToParcel and in the web
        // launchers still has something to call.
        jumper.params = new JsonObject();

        return jumper;
    }

    /**
     * Builds a web-type target for the g10 role page; jump() opens it through openWebPage because
     * webviewUri is set, and the page receives game_code and role_id through params.
     */
    public static Jumper createRoleDetail(String roleId) {
        Jumper jumper = new Jumper();
        jumper.type = "web";

        jumper.title = "武将详情";
        jumper.webviewUri = "html://html/ps/html/role_g10.html";
        jumper.webviewShowTitleBar = true;

        JsonObject param = new JsonObject();
        param.addProperty("game_code", "g10");
        param.addProperty("role_id", roleId);

        // The resulting tree carries both keys, e.g. roleId "42" gives
        // {"game_code":"g10","role_id":"42"}.
        jumper.params = new Gson().toJsonTree((Object) param);
        return jumper;
    }

    /**
     * Matches the chat case in jump(), which opens ChatActivity only when user_id is non-empty;
     * webviewUri stays null here.
     */
    public static Jumper createChat(String userId) {
        Jumper jumper = new Jumper();
        jumper.type = "chat";
        JsonObject param = new JsonObject();
        param.addProperty("user_id", userId);
        jumper.params = new Gson().toJsonTree((Object) param);
        return jumper;
    }

    /**
     * Read back by the expert-help case, which requires expert_help_id to be non-null before
     * opening ExpertHelpActivity.
     */
    public static Jumper createExpertHelp(String expertHelpId) {
        Jumper helpJumper = new Jumper();
        helpJumper.type = "expert-help";
        JsonObject param = new JsonObject();
        param.addProperty("expert_help_id", expertHelpId);
        helpJumper.params = new Gson().toJsonTree((Object) param);
        return helpJumper;
    }

    /**
     * The expert-help-question case needs both ids non-null; if either is missing the jump ends in
     * the finish callback.
     */
    public static Jumper createExpertHelpQuestion(String expertHelpId, String expertHelpQuestionId) {
        Jumper helpJumper = new Jumper();
        helpJumper.type = "expert-help-question";
        JsonObject param = new JsonObject();
        param.addProperty("expert_help_id", expertHelpId);
        param.addProperty("expert_help_question_id", expertHelpQuestionId);
        helpJumper.params = new Gson().toJsonTree((Object) param);
        return helpJumper;
    }

    /**
     * Produces exactly what the lineup_g3_detail case checks: the game code resolves to g3 and
     * lineup_id must be non-empty, so an empty lineupId makes the jump fall through to the finish
     * callback.
     */
    public static Jumper createLineupDetail(String lineupId) {
        Jumper jumper = new Jumper();
        jumper.type = "lineup_g3_detail";
        jumper.title = "布阵详情";
        JsonObject param = new JsonObject();
        param.addProperty("game_code", "g3");
        param.addProperty("lineup_id", lineupId);
        jumper.params = new Gson().toJsonTree((Object) param);
        return jumper;
    }

    /**
     * Generic web target; jump() opens it with openWebPage when online, or with jumpToWeb when
     * offline, where only a url that ContentUrl resolves locally opens. A null or empty url opens
     * nothing.
     */
    public static Jumper createWeb(String url, String title) {
        Jumper jumper = new Jumper();
        jumper.type = "web";

        jumper.webviewUri = url;
        jumper.webviewBgColor = "";
        jumper.webviewShowTitleBar = true;

        jumper.title = title;
        jumper.params = new JsonObject();
        return jumper;
    }

    /**
     * Same as createWeb with a fixed title.
     */
    public static Jumper createWebDetail(String url) {
        return createWeb(url, "网页详情");
    }
    
    public static Jumper createArticle(String articleId) {
        Jumper articleJumper = new Jumper();
        articleJumper.type = "article";
        articleJumper.webviewUri = "html://html/ps/html/article_detail.html";
        articleJumper.webviewBgColor = "";
        articleJumper.webviewShowTitleBar = true;
        articleJumper.title = "文章详情";
        JsonObject param = new JsonObject();
        param.addProperty("article_id", articleId);
        articleJumper.params = param;
        return articleJumper;
    }

    /**
     * The game case reads only the game code, through getGameCode(); the web fields are set to
     * empty values and the title bar flag to false, so none of them is null.
     */
    public static Jumper createGame(String gameId) {
        Jumper gameJumper = new Jumper();
        gameJumper.type = "game";
        gameJumper.webviewUri = "";
        gameJumper.webviewBgColor = "";
        gameJumper.webviewShowTitleBar = false;
        gameJumper.title = "";
        JsonObject param = new JsonObject();
        param.addProperty("game_code", gameId);
        gameJumper.params = param;
        return gameJumper;
    }

    /**
     * The image id comes first and the wall id second, while the wall-image case opens only when
     * both wall_id and wall_image_id are non-empty.
     */
    public static Jumper createWallImage(String imageId, String wallId) {
        Jumper wallImageJumper = new Jumper();
        wallImageJumper.type = "wall-image";
        JsonObject param = new JsonObject();
        param.addProperty("wall_id", wallId);
        param.addProperty("wall_image_id", imageId);
        wallImageJumper.params = new Gson().toJsonTree((Object) param);
        return wallImageJumper;
    }

    /**
     * The encounter case passes user_id and from to FindFriendsActivity together with the code
     * from getGameCode(), without checking them first.
     */
    public static Jumper createEncounter(String uid, String gameId, String from){
        Jumper jumper = new Jumper();
        JsonObject param = new JsonObject();
        param.addProperty("user_id", uid);
        param.addProperty("game_code", gameId);
        param.addProperty("from", from);
        jumper.type = "encounter";
        jumper.params = new Gson().toJsonTree((Object) param);
        return jumper;
    }

    /**
     * In offline mode jump() rebuilds a gift target with this from its gift_id; online, the gift
     * case opens whatever uri the instance already carries.
     */
    public static Jumper createGiftDetail(String id) {
        Jumper jumper = new Jumper();
        jumper.type = "gift";
        jumper.title = "礼包详情";
        jumper.webviewBgColor = "";
        jumper.webviewShowTitleBar = true;
        jumper.webviewUri = "html://html/ps/html/gift_detail.html";
        JsonObject param = new JsonObject();
        param.addProperty("gift_id", id);
        jumper.params = param;
        return jumper;
    }

    /**
     * Offline counterpart for gift_list targets, rebuilt from gift_list_id so the bundled list
     * page opens.
     */
    public static Jumper createGiftList(String id) {
        Jumper jumper = new Jumper();
        jumper.type = "gift_list";
        jumper.title = "礼包";
        jumper.webviewBgColor = "";
        jumper.webviewShowTitleBar = true;
        jumper.webviewUri = "html://html/ps/html/gift_list.html";
        JsonObject param = new JsonObject();
        param.addProperty("gift_list_id", id);
        jumper.params = param;
        return jumper;
    }

    /**
     * Falls back to game_id when game_code comes back empty, so both {"game_code":"g3"} and
     * {"game_id":"g3"} yield "g3"; with neither key the result is whatever getStringParam gives
     * for game_id.
     */
    private String resolveGameCode(JsonElement params) {
        String code = getStringParam(params, "game_code");
        if (StringUtils.isEmpty(code)) {
            code = getStringParam(params, "game_id");
        }
        return code;
    }

    /**
     * jump() reads this once before dispatch; cases such as game, rank, album_list and video_list
     * require it to be non-null.
     */
    public String getGameCode() {
        return resolveGameCode(params);
    }

    /**
     * Returns null instead of throwing when the element is null (NullPointerException), is not a
     * JSON object (IllegalStateException), or holds data that does not parse as klass
     * (JsonSyntaxException). The cert-ref case uses it to pull a BasicUser out of params.
     */
    private <T> T getParamAs(JsonElement jsonElement, String name, Class<T> klass) {
        try {
            JsonElement paramElement = jsonElement.getAsJsonObject().get(name);
            return new JsonHelper().fromJson(paramElement, klass);
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException ee) {
            return null;
        }
    }

    /**
     * Returns this very instance when both checks pass, not a copy; otherwise a fresh empty
     * target, so callers must use the return value. A missing or empty params is logged under
     * "entry" before the swap.
     */
    public Jumper normalize() {

        if (!ParamChecker.checkNotEmpty(type, "type")) {
            return createEmpty();
        } else if (params == null || StringUtils.isEmpty(params.toString())) {
            ParamChecker.logError("entry", "params = " + params);
            return createEmpty();
        } else {
            return this;
        }
    }

    /**
     * Nothing written to the parcel needs special handling, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must stay type, title, params text, flag byte, uri, background color, mirroring the
     * Parcel constructor. params is written through toString(), so it must be set before
     * parcelling; each factory here and createEmpty set it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(params.toString());
        dest.writeByte((byte) (webviewShowTitleBar ? 1 : 0));
        dest.writeString(webviewUri);
        dest.writeString(webviewBgColor);
    }

    /**
     * Android uses this to rebuild parcelled instances; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Jumper> CREATOR = new Parcelable.Creator<Jumper>() {

        public Jumper createFromParcel(Parcel in) {
            return new Jumper(in);
        }

        public Jumper[] newArray(int size) {
            return new Jumper[size];
        }
    };

    /**
     * Takes the target as an argument so jump() can open a rebuilt copy (article, gift and
     * gift_list offline) instead of this. Returns false without launching when the uri is null or
     * empty, letting the caller fall through to the finish callback; params are passed as JSON
     * text.
     */
    private boolean openWebPage(Jumper jumper, FragmentActivity activity, Integer requestCode) {
        if (jumper.webviewUri == null || jumper.webviewUri.equals("")) {
            return false;
        } else {
            WebActivity.startForResult(activity,
                    jumper.title,
                    jumper.params.toString(),
                    jumper.webviewShowTitleBar,
                    jumper.webviewUri,
                    jumper.webviewBgColor,
                    requestCode);
            return true;
        }
    }

    /**
     * Every string lookup in jump() goes through here; the third argument to JsonHelper.getString
     * is fixed to true.
     */
    public String getStringParam(JsonElement params, String name) {
        return JsonHelper.getString(params, name, true);
    }

    /**
     * Shortest overload: no bundle, request code, callback or fragment, and online mode.
     */
    public void jump(FragmentActivity activity) {
        jump(activity, (Bundle) null);
    }

    public void jump(FragmentActivity activity, Bundle bundle) {
        jump(activity, bundle, null, null);
    }

    /**
     * Online mode; the callback may be null, in which case the full overload substitutes a no-op.
     */
    public void jump(final FragmentActivity activity, Bundle bundle, Integer requestCode, final OnFinishCallback taskFinishedCallback) {
        jump(activity, bundle, requestCode, taskFinishedCallback, false);
    }

    // Opens the uri as a local page with a plain title bar, if it resolves to one
    private boolean jumpToWeb(FragmentActivity activity, Integer requestCode) {
        if (webviewUri != null) {
            ContentUrl url = new ContentUrl(webviewUri);
            if (url.getLocalUrl() != null) {
                // The copy keeps params and uri but blanks the title, drops the background color
                // and forces the title bar on, ignoring this instance's own settings for those.
                Jumper jumper = new Jumper();
                jumper.title = "";
                jumper.params = params;
                jumper.webviewUri = webviewUri;
                jumper.webviewShowTitleBar = true;
                jumper.webviewBgColor = null;
                return openWebPage(jumper, activity, requestCode);
            }
        }
        return false;
    }

    /**
     * Routes through the fragment overload with no fragment; forum and captcha are the only cases
     * that pass a fragment on.
     */
    public void jump(final FragmentActivity activity, Bundle bundle, Integer requestCode, final OnFinishCallback taskFinishedCallback, boolean offlineMode) {
        jump(activity, null, bundle, requestCode, taskFinishedCallback, offlineMode);
    }

    /**
     * Each branch either starts a target and returns, or breaks to the end, where the finish
     * callback runs at once. Example: type forum with params {} finds no game_id, breaks, and the
     * callback fires with no screen opened.
     */
    public void jump(final FragmentActivity activity, final Fragment fragment, Bundle bundle, Integer requestCode, OnFinishCallback taskFinishedCallback, boolean offlineMode) {

        // A no-op stands in for a missing callback so every later finish.onFinish() call can skip
        // null checks.
        if (taskFinishedCallback == null) {
            taskFinishedCallback = new OnFinishCallback() {
                @Override
                public void onFinish() {
                }
            };
        }

        // Final copy so the anonymous classes below, including the check-in dialog listener, can
        // capture it.
        final OnFinishCallback finish = taskFinishedCallback;

        // Screens given this callback run the finish callback when they are cancelled, rather than
        // at the end of jump().
        final BaseActivity.Callback callback = new BaseActivity.Callback() {
            @Override
            public void onCancel() {
                finish.onFinish();
            }
        };

        // Only the album case reads the bundle; an empty one makes all its lookups fall back to
        // -1.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Computed once for every type and tested against null by the cases that need a game code.
        String gameId = getGameCode();

        // Logged before dispatch, so an event is recorded even when nothing opens.
        AnalyticsTracker.trackEvent(new AndroidEntryEvent(this));

        // type must be non-null here, since a switch on a null String throws NullPointerException;
        // createEmpty() sets it to the empty string.
        switch (type) {
            case "game":
                if (gameId != null) {
                    GameDetailActivity.startWithRequestCode(activity, gameId, requestCode);
                    return;
                }
                break;
            // Online these open the instance's own uri through openWebPage; offline only a uri
            // that ContentUrl maps to a local page opens, through jumpToWeb.
            case "role":
            case "web":
            case "consume":
            case "recharge":
                if (offlineMode) {
                    if (jumpToWeb(activity, requestCode)) {
                        return;
                    }
                } else if (openWebPage(this, activity, requestCode)) {
                    return;
                }
                break;
            case "db_list_g3":
                // Both database lists are online-only; in offline mode they break to the finish
                // callback.
                if (!offlineMode) {
                DatabaseActivity.start(activity, title, requestCode);
                    return;
                }
                break;
            case "db_list_g10":
                if (!offlineMode) {
                    com.netease.nieapp.activity.game.stzb.DatabaseActivity.start(activity, requestCode);
                    return;
                }
                break;
            // These open unconditionally, in offline mode too, and never reach the finish
            // callback.
            case "db_heroes_g10":
                HeroDatabaseActivity.launch(activity, requestCode);
                return;
            case "db_skills_g10":
                SkillDatabaseActivity.launchWithSkillId(activity, requestCode);
                return;
            case "forum":
                // Reads game_id directly rather than getGameCode(), so a forum target carrying
                // only game_code opens nothing.
                String forumGc = getStringParam(params, "game_id");
                if (!StringUtils.isEmpty(forumGc)) {
                    // The fragment is passed on, and offline mode replaces the instance title with
                    // a fixed one, as several cases below also do.
                    GameThreadsActivity.start(activity, fragment, offlineMode ? "游戏圈" : title, forumGc, requestCode);
                    return;
                }
                break;
            case "forum-thread":
                String tid = getStringParam(params, "thread_id");
                if (!StringUtils.isEmpty(tid)) {
                    ThreadDetailActivity.start(activity, tid, requestCode);
                    return;
                }
                break;
            case "local-template":
                if (jumpToWeb(activity, requestCode)) {
                    return;
                }
                break;
            case "video":
                String id = getStringParam(params, "video_id");
                // Checked against null only, unlike forum-thread, which also rejects an empty id.
                if (id != null) {
                    VideoDetailsActivity.startById(activity, id, requestCode);
                    return;
                }
                break;
            case "album":
                if (!offlineMode) {
                    // Each optional int comes from the caller's bundle and defaults to -1 when its
                    // key is absent; e.g. a bundle holding only position=3 gives pos 3, likeCount
                    // -1 and commentCount -1.
                    Set<String> keys = bundle.keySet();
                    int pos = keys.contains("position") ? bundle.getInt("position") : -1;
                    int likeCount = keys.contains("like_count") ? bundle.getInt("like_count") : -1;
                    int commentCount = keys.contains("comment_count") ? bundle.getInt("comment_count") : -1;
                    // A null gallery means params did not have the layout ImageGallery expects; it
                    // is logged and the jump ends in the finish callback.
                    ImageGallery gallery = ImageGallery.fromJumper(this, pos, likeCount, commentCount);
                    if (gallery != null) {
                        ImageGalleryActivity.launchWithRequestCode(activity, gallery, requestCode);
                        return;
                    } else {
                        AppLogger.logDebug("album jump data structure error");
                    }
                }
                break;
            case "album_list":
                if (gameId != null) {
                    AlbumListActivity.start(activity, offlineMode ? "玩家拍" : title, gameId, requestCode);
                    return;
                }
                break;
            case "article_list":
                if (!offlineMode) {
                    String queryString = getStringParam(params, "querystring");
                    if (queryString != null) {
                        ArticleListActivity.start(activity, title, queryString, requestCode);
                        return;
                    }
                }
                break;
            case "rank":
                if (gameId != null) {
                    LeaderboardActivity.start(activity, gameId, requestCode);
                    return;
                }
                break;
            case "rank_list":
                // Offline mode skips this type entirely.
                if (offlineMode) break;
                if (gameId != null) {
                    // params are parsed as a whole into RankListConfig; checkValid() can reject
                    // the config by returning null, in which case nothing opens.
                    RankListConfig config = new JsonHelper().fromJson(params, RankListConfig.class);
                    if (config != null) {
                        config = config.checkValid();
                        if (config != null) {
                            LeaderboardRankListActivity.start(activity, config, requestCode);
                            return;
                        }
                    }
                }
                break;
            case "lineup":
                // Dispatches by game code; a code other than g3, g10 or l10 leaves the inner
                // switch and breaks to the finish callback.
                if (gameId == null) break;
                switch (gameId) {
                    case "g3":
                        EmbattleStrategyActivity.start(activity, requestCode);
                        return;
                    case "g10":
                        LineUpListActivity.start(activity, requestCode);
                        return;
                    case "l10":
                        QnLineUpListActivity.start(activity, requestCode);
                        return;
                }
                break;
            // Fixed-game variants open the same lists without consulting the game code, in either
            // mode.
            case "lineup_g3":
                EmbattleStrategyActivity.start(activity, requestCode);
                return;
            case "lineup_g10":
                LineUpListActivity.start(activity, requestCode);
                return;
            case "lineup_l10":
                QnLineUpListActivity.start(activity, requestCode);
                return;
            case "lineup_g3_detail":
                if (gameId != null) {
                    String lineupId = getStringParam(params, "lineup_id");
                    // Only g3 has a detail screen through this type; e.g. createLineupDetail("7")
                    // passes both checks, while a g10 code falls through.
                    if (gameId.equals("g3") && !TextUtils.isEmpty(lineupId)) {
                        EmbattleDetailActivity.startByLineupId(activity, gameId, lineupId, requestCode);
                        return;
                    }
                }
                break;
            case "lineup_g10_detail":
                // The g10 and l10 detail types read lineup_id directly and ignore the game code.
                String id_ = getStringParam(params, "lineup_id");
                if (!TextUtils.isEmpty(id_)) {
                    LineUpDetailActivity.startForResult(activity, offlineMode ? "配将详情" : title, id_, requestCode);
                    return;
                }
                break;
            case "lineup_l10_detail":
                String id__ = getStringParam(params, "lineup_id");
                if (!TextUtils.isEmpty(id__)) {
                    com.netease.nieapp.activity.game.qnyh.LineUpDetailActivity.startWithId(activity, offlineMode ? "搭配详情" : title, id__, requestCode);
                    return;
                }
                break;
            case "article":
                // Online the instance's own uri is used; offline the target is rebuilt with
                // createArticle around article_id so the bundled page opens, and a missing id ends
                // the jump.
                Jumper toOpen = this;
                if (offlineMode) {
                    String articleId = getStringParam(params, "article_id");
                    if (articleId != null) {
                        toOpen = createArticle(articleId);
                    } else {
                        break;
                    }
                }
                if (openWebPage(toOpen, activity, requestCode)) {
                    return;
                }
                break;
            // Same pattern as article, rebuilt offline with createGiftDetail from gift_id.
            case "gift":
                Jumper giftJumper = this;
                if (offlineMode) {
                    String giftId = getStringParam(params, "gift_id");
                    if (giftId != null) {
                        giftJumper = createGiftDetail(giftId);
                    } else {
                        break;
                    }
                }
                if (openWebPage(giftJumper, activity, requestCode)) {
                    return;
                }
                break;
            // Same pattern again, rebuilt offline with createGiftList from gift_list_id.
            case "gift_list":
                Jumper giftListJumper = this;
                if (offlineMode) {
                    String giftListId = getStringParam(params, "gift_list_id");
                    if (giftListId != null) {
                        giftListJumper = createGiftList(giftListId);
                    } else {
                        break;
                    }
                }
                if (openWebPage(giftListJumper, activity, requestCode)) {
                    return;
                }
                break;
            case "expert-help":
                String expertHelpId = getStringParam(params, "expert_help_id");
                if (expertHelpId != null) {
                    ExpertHelpActivity.start(activity, expertHelpId, true, requestCode);
                    return;
                }
                break;
            case "expert-help-question":
                expertHelpId = getStringParam(params, "expert_help_id");
                if (expertHelpId != null) {
                    String expertHelpQuestionId = getStringParam(params, "expert_help_question_id");
                    if (expertHelpQuestionId != null) {
                        QuestionDetailActivity.start(activity, expertHelpId, expertHelpQuestionId, requestCode);
                        return;
                    }
                }
                break;
            // Opens even when the game code is null; the last argument is passed as null.
            case "expert-help-list":
                ExpertHelpListActivity.start(activity, gameId, offlineMode ? "大神帮帮忙" : title, requestCode, null);
                return;
            // Both type names lead to the same collections screen, and cancellation there reaches
            // the finish callback.
            case "my_fav":
            case "my_bookmark":
                MyCollectionsActivity.start(activity, offlineMode ? "我的收藏" : title, requestCode, callback);
                return;
            case "my_upload":
                MyUploadActivity.start(activity, offlineMode ? "我的上传" : title, requestCode, callback);
                return;
            // These take the cancel callback, so a cancelled account or certification screen ends
            // in the finish callback.
            case "profile":
                AccountActivity.startAccountProfileAsync(activity, requestCode, callback);
                return;
            case "cert-profile":
                AccountActivity.startCertificationAsync(activity, requestCode, callback);
                return;
            case "":
                // ignore
                break;
            // Opens only the instance's own uri and, unlike the web types, has no offline branch.
            case "my-diamond":
                if (openWebPage(this, activity, requestCode)) {
                    return;
                }
                break;
            case "setting":
                SettingActivity.start(activity, offlineMode ? "设置" : title, requestCode);
                return;
            case "role_g3":
                String roleId = getStringParam(params, "role_id");
                if (roleId != null) {
                    RoleDetailActivity.start(activity, roleId, requestCode);
                    return;
                }
                break;
            case "wall":
                // wall_id is passed without a check, so this opens even when the key is missing.
                ShowWallEventDetailActivity.start(activity, getStringParam(params, "wall_id"), true, requestCode);
                return;
            case "my-forum-thread":
                MyThreadsActivity.start(activity, requestCode, callback);
                return;
            // Returns in either branch, even when webviewUri is null or empty, because it calls
            // WebActivity directly instead of openWebPage. When a fragment was given, the fragment
            // variant is used so the request starts from that fragment.
            case "captcha":
                if (fragment == null) {
                    WebActivity.startForResult(activity,
                            title,
                            params.toString(),
                            webviewShowTitleBar,
                            webviewUri,
                            webviewBgColor,
                            requestCode);
                } else {
                    WebActivity.startFromFragment(activity,
                            fragment,
                            title,
                            params.toString(),
                            webviewShowTitleBar,
                            webviewUri,
                            webviewBgColor,
                            requestCode);
                }
                return;
            case "activity_list":
                GameActListActivity.start(activity, offlineMode ? "活动列表" : title, requestCode);
                return;
            case "my_friend":
                FriendsActivity.startWithTitle(activity, offlineMode ? "我的好友" : title, requestCode, callback);
                return;
            case "my_gift":
                MyGiftsActivity.start(activity, offlineMode ? "我的礼包" : title, requestCode, callback);
                return;
            case "my_message":
                MessageCollectionActivity.start(activity, requestCode, callback);
                return;
            case "chat":
                String chatUserId = getStringParam(params, "user_id");
                if (!StringUtils.isEmpty(chatUserId)) {
                    ChatActivity.startByJid(activity, chatUserId, requestCode, callback);
                    return;
                }
                break;
            case "system_notification":
                SystemNotificationsActivity.start(activity, offlineMode ? "系统通知" : title, requestCode, callback);
                return;
            case "wall-image":
                String wallId = getStringParam(params, "wall_id");
                String imageId = getStringParam(params, "wall_image_id");
                if (!TextUtils.isEmpty(wallId) && !TextUtils.isEmpty(imageId)) {
                    BlankActivity.start(activity, wallId, imageId, requestCode);
                    return;
                }
                break;
            case "my-voice":
                RecordAudioActivity.launch(activity, requestCode);
                return;
            case "flower-ranking":
                FlowerBoardActivity.startWithGameId(activity, getStringParam(params, "game_id"), requestCode);
                return;
            case "encounter":
                FindFriendsActivity.start(
                        activity,
                        gameId,
                        getStringParam(params, "user_id"),
                        getStringParam(params, "from"),
                        callback,
                        requestCode);
                return;
            case "user-homepage":
                String homepageUserId = getStringParam(params, "user_id");
                if (!StringUtils.isEmpty(homepageUserId)) {
                    UserHomePageActivity.start(activity, homepageUserId, false, requestCode);
                    return;
                }
                break;
            case "push":
                PushInfoActivity.launch(activity, offlineMode ? "资讯推送" : title, requestCode, callback);
                return;
            case "cert":
                CertificationActivity.launchWithUser(activity, null, callback, requestCode);
                return;
            // Offline this only runs the finish callback. Online it starts the launch intent for
            // the package named below and then breaks, so the finish callback runs as well.
            case "open_app":
                if (offlineMode) {
                    break;
                }
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.netease.nieapp");
                activity.startActivity(intent);
                break;
            case "cert-ref":
                // user is null when params lack a user object that parses as BasicUser; it is
                // passed on as it is.
                BasicUser user = getParamAs(params, "user", BasicUser.class);
                CertificationActivity.launchWithBasicUserCallback(user, activity, callback, requestCode);
                return;
            case "video_list":
                if (gameId != null) {
                    VideoListActivity.start(activity, offlineMode ? "玩家拍" : title, gameId, requestCode);
                    return;
                }
                break;
            // Once the game code is present every path returns, and the finish callback instead
            // runs on dialog dismissal, on logout, or when login succeeds after the activity has
            // gone.
            case "sign":
                if (gameId != null) {
                    // Adds the check-in dialog through a fragment transaction; its dismiss
                    // listener runs the finish callback.
                    final Runnable showCheckInDialog = new Runnable() {
                        @Override
                        public void run() {
                            CheckInDialogFragment checkInDialog = CheckInDialogFragment.newInstance(gameId, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish.onFinish();
                                }
                            });
                            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                            ft.add(checkInDialog, "CheckInDialogFragment");
                            ft.commit();
                        }
                    };

                    // Used only when no user is logged in; onLoginSuccess shows the dialog unless
                    // the activity has been destroyed or is finishing, in which case it just
                    // finishes.
                    LoginManager.LoginCallback loginCallback = new LoginManager.LoginCallback() {

                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                        private boolean isActivityDestroyed() {
                            // Activity.isDestroyed exists only from API 17. Below that a
                            // finishing activity counts as destroyed.
                            if (DeviceUtils.isJellyBeanMr1()) {
                                return activity.isDestroyed();
                            }
                            return activity.isFinishing();
                        }

                        @Override
                        public void onLogout() {
                            finish.onFinish();
                        }

                        @Override
                        public void onLoginSuccess(LoginUser user) {
                            if (isActivityDestroyed()) {
                                // If activity has been destroyed, skip the dialog
                                finish.onFinish();
                            } else {
                                showCheckInDialog.run();
                            }
                        }
                    };

                    // With a current user the dialog shows at once and ensureLogin is skipped.
                    if (LoginManager.getInstance().getCurrentUser() != null) {
                        showCheckInDialog.run();
                    } else {
                        LoginManager.getInstance().ensureLogin(activity, loginCallback);
                    }
                    return;
                }
                break;
            case "forum-list":
                ForumListActivity.start(activity, title, requestCode);
                return;
            // Any other type is treated as a web target, online through openWebPage and offline
            // only when the uri resolves to a local page.
            default:
                if (offlineMode) {
                    if (jumpToWeb(activity, requestCode)) {
                        return;
                    }
                } else if (openWebPage(this, activity, requestCode)) {
                    return;
                }
        }
        // default
        finish.onFinish();
        return;
    }

    /**
     * The caller receives normalize()'s result, either this instance or an empty one.
     */
    @Override
    public Object validate() {
        return normalize();
    }
}
