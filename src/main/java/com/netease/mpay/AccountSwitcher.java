/*
 * Shows a welcome-back popup after login, as an AsyncTask whose background step fetches or builds
 * a display name and circular avatar and whose UI step shows them. Callers pick the source:
 * loadAccount queries ServerApi for the user profile (mode 1), and loadIcon uses a given name and
 * icon URL (mode 2). When auto login is off, both fall back to mode 0, which loads nothing.
 * updateView falls back to the default name and a login-type icon, copies the result into the
 * matching LocalStore entry and may show a warning alert. As with any AsyncTask, an instance can
 * be executed only once.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AlerterWindowLauncher;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class AccountSwitcher extends AsyncTask<Void, Void, Boolean> {

    /**
     * Global switch checked by every entry point; when it is false, nothing runs unless force was
     * set through show.
     */
    public static boolean enabled = true;

    /**
     * Holds what the background step produced; its fields stay null on a failed load or in mode 0.
     */
    public class Result {
        public String name;
        public String iconUrl;
        public Bitmap icon;
    }

    private Context context;
    private String appId;
    private String defaultName;
    private int loginType;
    private LocalStore.Settings2 options;
    private Result result = new Result();

    /**
     * Selects the branch taken in loadData; each entry point sets it just before execute.
     */
    private int mode = 0;
    /**
     * Set from show's scanSuccess; it bypasses enabled, selects the scan-code welcome string and
     * makes the LocalStore save run with sandboxMode raised.
     */
    private boolean force = false;
    private String token;
    private String extra;
    private String accountName;
    private ServerApi serverApi;
    private String userName;
    private String iconUrl;
    private String name;
    private String welcomeMessage;

    public AccountSwitcher(Context context, String appId, String userName, int loginType) {
        this.context = context;
        this.appId = appId;
        this.defaultName = userName;
        this.loginType = loginType;
        this.options = new LocalStore(this.context, this.appId).getSettings();
    }

    /**
     * Runs the task in mode 0, so updateView shows only the defaults.
     */
    private void startLoad() {
        if (enabled || force) {
            mode = 0;
            execute();
        }
    }

    // mode 0 loads nothing, 1 queries the server, 2 uses the given name and icon url
    protected Boolean loadData(Void... params) {
        boolean succeeded = false;
        switch (mode) {
            case 0:
                succeeded = false;
                break;
            case 1:
                try {
                    // A ServerException leaves result empty and reports failure, so updateView
                    // uses the defaults.
                    ServerApi.UserProfile credentials = serverApi.getUserProfile(accountName, token, extra);
                    result.name = credentials.nickname;
                    result.iconUrl = credentials.avatar;
                    if (FormatUtils.isNotEmpty(credentials.avatar)) {
                        // The avatar is loaded without a target size here, unlike mode 2, and is
                        // then cropped to a circle.
                        Bitmap bitmap = ImageUtils.ImageLoader.loadBitmap(context, credentials.avatar);
                        result.icon = CommonUtils.toCircleBitmap(bitmap);
                    }
                    succeeded = true;
                    break;
                } catch (ServerApi.ServerException e) {
                    succeeded = false;
                    break;
                }
            case 2:
                result.name = name;
                result.iconUrl = iconUrl;
                if (FormatUtils.isNotEmpty(iconUrl)) {
                    // The bitmap is requested at the welcome logo's square pixel size before it is
                    // cropped to a circle.
                    int size = context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.netease_mpay__login_welcome_background_logo__size);
                    Bitmap bitmap = ImageUtils.ImageLoader.loadBitmap(context, iconUrl, size, size);
                    result.icon = CommonUtils.toCircleBitmap(bitmap);
                }
                succeeded = true;
                break;
        }
        return succeeded;
    }

    protected void updateView(Boolean succeeded) {
        String displayName = defaultName;
        // The fetched nickname is used only when the load succeeded and the name is non-empty;
        // otherwise the default name is shown with its login-type suffix removed by
        // FormatUtils.stripSuffix.
        if (succeeded && FormatUtils.isNotEmpty(result.name)) {
            displayName = result.name;
        } else {
            displayName = FormatUtils.stripSuffix(displayName, loginType);
        }

        Resources resources = context.getResources();
        Drawable icon;
        if (succeeded && result.icon != null) {
            icon = new BitmapDrawable(resources, result.icon);
        } else {
            // Without a fetched avatar, the icon follows loginType: 2 guest, 3 weibo, 7 mobile, 9
            // weixin, 10 qq, and any other value the URS icon.
            if (loginType == 2) {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_guest_icon);
            } else if (loginType == 3) {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_weibo_icon);
            } else if (loginType == 7) {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_mobile_icon);
            } else if (loginType == 9) {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_weixin_icon);
            } else if (loginType == 10) {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_qq_icon);
            } else {
                icon = resources.getDrawable(ResourceIds.DrawableIds.netease_mpay__login_urs_icon);
            }
        }
        // The scan-code variant applies only when show passed scanSuccess true and a non-null
        // userName; the template goes through a replace, and String.format then inserts userName.
        if (force && userName != null) {
            welcomeMessage = displayName + resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_login_success_welcome_back);
            welcomeMessage = welcomeMessage.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            welcomeMessage = String.format(welcomeMessage, userName);
        } else {
            welcomeMessage = displayName + resources.getString(ResourceIds.StringIds.netease_mpay__login_login_success_welcome_back);
        }

        AlerterWindowLauncher alerter = new AlerterWindowLauncher(context);
        alerter.setCustomView(new WelcomeLayout(context, icon, welcomeMessage));
        alerter.showCustomView();

        // The entry is looked up by the default name and login type; if it is found, its name and
        // avatar are overwritten with the result fields, which are null after a failed load.
        LocalStore store = new LocalStore(context, appId);
        LocalStore.StoredEntry storedEntry = store.findEntry(defaultName, loginType);
        if (storedEntry != null) {
            storedEntry.name = result.name;
            storedEntry.avatar = result.iconUrl;
            // sandboxMode is a static flag raised only for this save when force is set, and it is
            // lowered afterwards in either case.
            if (force) {
                LocalStore.sandboxMode = true;
            }
            store.saveEntry(storedEntry);
            LocalStore.sandboxMode = false;
        }

        // Unless settings suppress it, the warning message appears in an alert on
        // LoginController.activity after the welcome popup.
        if (!options.suppressWarning) {
            String caption = context.getString(ResourceIds.StringIds.netease_mpay__login_warning_title);
            String ok = context.getString(ResourceIds.StringIds.netease_mpay__login_warning_ok);
            new AlertHelper(LoginController.activity).showAlert(options.warningMessage, ok, null, null, null, false, null, caption);
        }

    }

    /**
     * Mode 2 shows the supplied name and icon URL; with auto login off, it falls back to
     * startLoad.
     */
    public void loadIcon(String name, String iconUrl) {
        if (enabled || force) {
            if (!options.autoLoginEnabled) {
                startLoad();
            } else {
                mode = 2;
                this.name = name;
                this.iconUrl = iconUrl;
                execute();
            }
        }
    }

    /**
     * Mode 1 fetches the profile from the server at url using persistentToken, token and extra;
     * with auto login off, it falls back to startLoad.
     */
    public void loadAccount(String url, String persistentToken, String token, String extra) {
        if (enabled || force) {
            if (!options.autoLoginEnabled) {
                startLoad();
            } else {
                mode = 1;
                this.serverApi = new ServerApi(this.context, url);
                this.accountName = persistentToken;
                this.token = token;
                this.extra = extra;
                execute();
            }
        }
    }

    /**
     * userName and force must be set before loadAccount, because loadAccount checks force and
     * updateView reads both.
     */
    public void show(String url, String persistentToken, String token, String extra, String userName, boolean scanSuccess) {
        this.userName = userName;
        this.force = scanSuccess;
        loadAccount(url, persistentToken, token, extra);
    }

    /**
     * loadData runs off the UI thread, and its result reaches updateView on the UI thread through
     * onPostExecute.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        updateView(succeeded);
    }
}
