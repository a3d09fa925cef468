/*
 * Turns an incoming link into in-app navigation. route inspects the intent's URI: http or https
 * links on the fixed share host are mapped by path to Jumper factory methods, other pages there go
 * to an external viewer or the in-app web view, and any other URI has its query parsed as a JSON
 * JumpEntry by routeFromQuery. That entry is followed only when its type passes a whitelist loaded
 * from a static resource, after which routeByType opens a game page or hands type and params to a
 * Jumper. Paths that cannot navigate call the finish callback instead.
 */
package com.netease.nieapp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.config.AppWhitelistConfig;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.StaticResourceManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class JumpEntry implements ParamChecker.Validatable {

    @SerializedName("type")
    @Expose
    public String type;

    /**
     * Free-form JSON; for the game type it must be an object holding a non-blank game_code string.
     */
    @SerializedName("params")
    @Expose
    public JsonElement params;

    @SerializedName("webview_uri")
    @Expose
    public String webviewUri;

    /**
     * Calls the finish callback when game_code is absent or empty, since getStringParam is asked
     * to treat an empty string as missing.
     */
    private void openGame(BaseActivity activity, Integer requestCode, Jumper.OnFinishCallback finishCallback) {
        String gameCode = getStringParam(params, "game_code", true);

        if (gameCode == null) {
            finishCallback.onFinish();
        } else {
            GameDetailActivity.startWithFinishMode(activity, gameCode, requestCode, true);
        }
    }

    /**
     * Returns null instead of throwing when params is not an object, the key is missing or the
     * value cannot be read as a string. With ignoreBlank an empty string also becomes null, e.g.
     * {"game_code": ""} yields null, while a string of spaces is kept.
     */
    private String getStringParam(JsonElement paramsObj, String key, boolean ignoreBlank) {
        if (paramsObj == null) return null;
        try {
            String result = paramsObj.getAsJsonObject().get(key).getAsString();
            if (!ignoreBlank) return result;
            if (result == null) return null;
            if (result.equals("")) return null;
            return result;
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Precondition: finishCallback is non-null, since it is called whenever data or its URI string
     * is missing.
     */
    public static void route(BaseActivity activity, Integer requestCode, Intent data, Jumper.OnFinishCallback finishCallback) {
        if (data == null) {
            finishCallback.onFinish();
            return;
        }

        String uriStr = data.getDataString();

        if (uriStr == null) {
            finishCallback.onFinish();
            return;
        }

        Uri uri = Uri.parse(uriStr);

        // A URI not on the fixed share host, or not using http or https, is treated as a link
        // whose whole query string is JumpEntry JSON; a missing query leaves nothing to route.
        if (!"share.webapp.example".equals(uri.getHost()) || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            String query = uri.getQuery();
            if (query == null) {
                finishCallback.onFinish();
            } else {
                routeFromQuery(query, activity, requestCode, finishCallback);
            }
            return;
        }

        try {

            // Known share pages are matched by exact path and mapped to Jumper factories using
            // their query parameters, each branch returning after starting its jump. The root page
            // counts as an article only when the query begins with article_id=.
            if (uri.getPath() != null && uri.getPath().equals("/") && uri.getQuery() != null && uri.getQuery().startsWith("article_id=")) {

                Jumper.createArticle(uri.getQueryParameter("article_id")).jump(activity, null, requestCode, finishCallback);
                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/expert.html")) {

                Jumper.createExpertHelp(uri.getQueryParameter("helpid")).jump(activity, null, requestCode, finishCallback);
                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/expert_detail.html")) {

                Jumper.createExpertHelpQuestion(uri.getQueryParameter("helpid"), uri.getQueryParameter("questionid")).jump(activity, null, requestCode, finishCallback);
                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/gift.html")) {

                Jumper.createGiftDetail(uri.getQueryParameter("gift_id")).jump(activity, null, requestCode, finishCallback);
                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/wall.html")) {

                Jumper.createWallImage(uri.getQueryParameter("image_id"), uri.getQueryParameter("wall_id")).jump(activity, null, requestCode, finishCallback);
                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/tip.html")) {

                // The tip page carries a nested link in its query: that query is parsed again as a
                // URI and its own query is routed as JumpEntry JSON, e.g. a query of x?y=1 yields
                // y=1.
                String query = Uri.parse(uri.getQuery()).getQuery();

                if (query != null) {
                    routeFromQuery(query, activity, requestCode, finishCallback);
                } else {
                    finishCallback.onFinish();
                }

                return;

            } else if (uri.getPath() != null && uri.getPath().equals("/lineup.html")) {

                Jumper.createLineupDetail(uri.getQueryParameter("lineup_id")).jump(activity, null, requestCode, finishCallback);
                return;

            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // On Marshmallow and later MATCH_ALL turns off the platform's filtering of the
            // matching activities.
            List<ResolveInfo> supportedActivities = activity.getPackageManager().
                    queryIntentActivities(intent, DeviceUtils.isMarshmallow() ? PackageManager.MATCH_ALL : 0);

            Iterator<ResolveInfo> supportedActivitiesIterator = supportedActivities.iterator();

            // Drops the first handler whose package equals the hard-coded package name, so that
            // package is not offered for the link; the loop stops after one removal.
            while (supportedActivitiesIterator.hasNext()) {
                ResolveInfo entry = supportedActivitiesIterator.next();
                if (entry.activityInfo.packageName.equals("com.netease.nieapp")) {
                    supportedActivitiesIterator.remove();
                    break;
                }
            }

            if (supportedActivities.size() == 0) {

                Jumper.createWebDetail(uri.toString()).jump(activity, null, requestCode, finishCallback);

            } else {

                // Builds one package-targeted VIEW intent per handler; the first seeds the chooser
                // and the rest go into EXTRA_INITIAL_INTENTS, so with three handlers intents[0] is
                // the target and intents[1] and intents[2] are listed first. The activity is then
                // finished and the callback is not called.
                Intent intents[] = new Intent[supportedActivities.size()];

                for (int i = 0; i < supportedActivities.size(); i++) {
                    String packageName = supportedActivities.get(i).activityInfo.packageName;
                    Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
                    newIntent.setPackage(packageName);
                    intents[i] = newIntent;
                }

                Intent chooser_intent = Intent.createChooser(intents[0], "打开网页");

                if (intents.length > 1)
                    chooser_intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, Arrays.copyOfRange(intents, 1, intents.length));

                activity.startActivity(chooser_intent);
                activity.finish();
            }

        } catch (NullPointerException | UnsupportedOperationException e) {
            // Either caught exception type, raised while matching paths or resolving handlers,
            // falls back to opening the link in the in-app web view.
            AppLogger.logException(e);
            Jumper.createWebDetail(uri.toString()).jump(activity, null, requestCode, finishCallback);
        }

    }

    /**
     * The game type is opened directly; any other type is wrapped in a Jumper with an empty title
     * and background color, no title bar, and webviewUri defaulting to an empty string.
     */
    private void routeByType(BaseActivity activity, Integer requestCode, Jumper.OnFinishCallback finishCallback) {
        if ("game".equals(this.type)) {
            openGame(activity, requestCode, finishCallback);
        } else {
            Jumper jumper = new Jumper();
            jumper.type = this.type;
            jumper.params = this.params;
            jumper.title = "";
            jumper.webviewUri = (this.webviewUri == null) ? "" : this.webviewUri;
            jumper.webviewBgColor = "";
            jumper.webviewShowTitleBar = false;

            jumper.jump(activity, null, requestCode, finishCallback, true);
        }
    }

    /**
     * Parses the query as JumpEntry JSON and finishes when that yields null. A missing whitelist
     * file is parsed as {}, and a null parse or normalize result is replaced by a freshly
     * normalized default, so appWhitelistConfig is never null at the type check. A type the
     * whitelist does not allow only triggers the finish callback.
     */
    private static void routeFromQuery(String query, BaseActivity activity, Integer requestCode, Jumper.OnFinishCallback finishCallback) {
        JsonHelper jsonHelper = new JsonHelper();
        JumpEntry jumpEntry = jsonHelper.fromJson(query, JumpEntry.class);

        if (jumpEntry == null) {
            finishCallback.onFinish();
        } else {
            byte[] whiteListJson = StaticResourceManager.getInstance().readBytes("config/switches/white-list.json");

            if (whiteListJson == null) {
                whiteListJson = "{}".getBytes();
            }

            JsonHelper jsonHelper2 = new JsonHelper();
            AppWhitelistConfig appWhitelistConfig = jsonHelper2.fromJson(new String(whiteListJson), AppWhitelistConfig.class);

            if (appWhitelistConfig == null || (appWhitelistConfig = appWhitelistConfig.normalize()) == null) {
                appWhitelistConfig = new AppWhitelistConfig().normalize();
            }

            boolean isOpenAppType = appWhitelistConfig.isOpenAppType(jumpEntry.type);

            if (!isOpenAppType) {
                finishCallback.onFinish();
            } else {
                jumpEntry.routeByType(activity, requestCode, finishCallback);
            }
        }
    }

    /**
     * Rejects an entry with an empty type, or with params that are null or serialize to an empty
     * string; type is checked first.
     */
    public JumpEntry verify() {
        JumpEntry entry = this;

        if (StringUtils.isEmpty((CharSequence) type)) {
            ParamChecker.logWarning("type", type);
            entry = null;
        } else if ((params == null) || StringUtils.isEmpty((CharSequence) params.toString())) {
            ParamChecker.logWarning("params", params + "");
            entry = null;
        }

        return entry;
    }

    @Override
    public Object validate() {
        return verify();
    }
}
