package com.netease.nieapp.common;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.GameInfo;
import util.CacheUtil;
import util.Logger;

/**
 * The older version's app state: who is logged in, the mobile games (from the list the start
 * screen caches), the screen in front and the shares made. The screens read the login state as
 * {@code isLoggedIn} or {@code loggedIn}; both always agree.
 */
public class NieApp {
    public static final String GAME_LIST_FILE = "mobile_game.json";

    public static boolean isLoggedIn;
    public static boolean loggedIn;
    public static String account;
    public static String userName;
    public static List<GameInfo> gameList = new ArrayList<GameInfo>();
    public static int shareCount;
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public static void login(String account, String userName) {
        NieApp.account = account;
        NieApp.userName = userName;
        isLoggedIn = loggedIn = true;
    }

    public static void logout(Context context) {
        account = null;
        userName = null;
        isLoggedIn = loggedIn = false;
    }

    /** Fills {@link #gameList} from the cached game list; a missing or broken file leaves it empty. */
    public static void loadGameList(Context context) {
        gameList = readGameList(context, GAME_LIST_FILE);
    }

    /** The games of a cached list ({@code {"game_list":[{id, name, icon_url, ...}]}}). */
    public static List<GameInfo> readGameList(Context context, String fileName) {
        List<GameInfo> games = new ArrayList<GameInfo>();
        try {
            JSONArray array = new JSONObject(CacheUtil.readFile(fileName, context)).getJSONArray("game_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GameInfo game = new GameInfo();
                game.id = game.gameId = item.getInt("id");
                game.name = game.gameName = item.getString("name");
                game.iconUrl = item.optString("icon_url");
                game.shareUrl = item.optString("share_url");
                game.inviteCount = item.optInt("invite_count");
                games.add(game);
            }
        } catch (IOException e) {
            Logger.debug("NieApp", "no game list: " + e);
        } catch (JSONException e) {
            Logger.debug("NieApp", "bad game list: " + e);
        }
        return games;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void onActivityResume(Activity activity) {
        setCurrentActivity(activity);
    }

    public static void onActivityResumed(Activity activity) {
        onActivityResume(activity);
    }

    public static void onShareSuccess() {
        shareCount++;
    }

    public static void onShareSucceeded() {
        onShareSuccess();
    }
}
