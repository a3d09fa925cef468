/*
 * Shows an exit-game screen from which the user can leave, go back, or open a saved game record or
 * the login center. onCreate reads the game id, account id, route info and an optional task id
 * from the launching intent. It then builds the layout and loads the local settings, the account
 * and the saved sessions. The session list picks a one-picture or two-picture body, with a
 * placeholder one-picture body when no valid token or session exists. The click listeners read
 * this instance's fields at tap time, and the static callback is notified once, on exit or back,
 * and then cleared.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;

import java.util.ArrayList;

public class ExitGameDialog extends BasePage {
    String gameId;
    String accountId;
    LocalStore.StoredEntry accountInfo;
    /**
     * Set by loadExitInfo; it stays null if onCreate returns early, which onStop checks for.
     */
    LocalStore.Settings2 configInfo;
    RouteInfo loginInfo;
    /**
     * Looked up in the controller's registry by the intent's task id; null when no id was passed.
     */
    PageCallback pendingTask;
    /**
     * Static, so it is shared by every instance and outlives this one; exit and back clear it
     * after notifying it.
     */
    static ViewStateListener callback;

    /**
     * Holds either the stored session list or a one-item placeholder; its size picks the analytics
     * label in onStop and in the listeners.
     */
    ArrayList imageList;

    public ExitGameDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Image files are named by the hex digest of the session token, so each token maps to one file
     * in the image directory.
     */
    private void loadImage(ImageView imageView, LocalStore.SessionList.SessionItem item, int position){
        String key = CommonUtils.bytesToHex(CommonUtils.digestBytes(item.token.getBytes()));
        String path = LocalAccountStore.getImageDir() + key;
        // BitmapFactory returns null when the file is absent or unreadable, which leaves the view
        // without an image but still clickable.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
        // position is 0 in the one-picture layout and 1 or 2 in the two-picture layout, which lets
        // the record listener tell the three slots apart.
        imageView.setOnClickListener(new GameRecordClickListener(this, position, item));
    }

    public static void setCallback(ViewStateListener callback) {
        ExitGameDialog.callback = callback;
    }

    private void initViews(){
        TextView title = (TextView) activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_game_name);
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            // If the lookup fails, the catch below keeps the layout's default title.
            title.setText(pm.getApplicationLabel(pm.getApplicationInfo(activity.getPackageName(), 0)));
        }catch(PackageManager.NameNotFoundException e) {
        }
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_exit_exit).setOnClickListener(new ExitClickListener(this));
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_exit_cancle).setOnClickListener(new CancelClickListener(this));
        // Runs after the listeners are attached and fills the fields they read when tapped.
        loadExitInfo();
    }

    private void loadExitInfo(){
        LocalStore localStore = new LocalStore(activity, gameId);
        configInfo = localStore.getSettings();
        accountInfo = localStore.getEntryForMode(accountId);
        // A missing or disabled entry is replaced by a placeholder, so accountInfo is non-null
        // after this point.
        if(accountInfo == null || accountInfo.enabled == false) accountInfo = createDefaultAccountInfo();
        // Without a valid token, no saved session is shown.
        if(localStore.hasValidToken() == false){
            showDefaultBody();
            return;
        }
        LocalStore.SessionList list = localStore.getTokenList();
        if(list == null || list.sessions == null || list.sessions.size() <= 0) {
            showDefaultBody();
            return;
        }
        // Only sizes one and two pick a layout here: one session shows body_1 with position 0, and
        // two sessions show body_2 with positions 1 and 2.
        imageList = list.sessions;
        if (imageList.size() == 1) {
            activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_1).setVisibility(View.VISIBLE);
            activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_2).setVisibility(View.GONE);
            loadImage((ImageView) activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_pic), (LocalStore.SessionList.SessionItem) imageList.get(0), 0);
        }
        if (imageList.size() == 2) {
            activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_1).setVisibility(View.GONE);
            activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_2).setVisibility(View.VISIBLE);
            loadImage((ImageView) activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_pic_1), (LocalStore.SessionList.SessionItem) imageList.get(0), 1);
            loadImage((ImageView) activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_pic_2), (LocalStore.SessionList.SessionItem) imageList.get(1), 2);
        }
    }

    private void showDefaultBody() {
        // The one-item placeholder keeps imageList non-null with size 1. Analytics then uses the
        // one-picture label, and the login-center listener can read item 0.
        imageList = createDefaultImageList();
        activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_1).setVisibility(View.VISIBLE);
        activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_2).setVisibility(View.GONE);
        ((ImageView) activity.findViewById(ResourceIds.Ids.netease_mapy__login_exit_body_pic)).setOnClickListener(new LoginCenterClickListener(this));
    }

    /**
     * Placeholder account used when the stored entry is missing or disabled.
     */
    private LocalStore.StoredEntry createDefaultAccountInfo() {
        LocalStore.StoredEntry entry = new LocalStore.StoredEntry();
        entry.id = "";
        entry.token = "";
        entry.type = 2;
        return entry;
    }

    private ArrayList createDefaultImageList() {
        ArrayList list = new ArrayList();
        LocalStore.SessionList.SessionItem item = new LocalStore.SessionList.SessionItem();
        item.device = "";
        item.token = "";
        // Only sessionId gets a decoded value; it is sent as the session field of the login-center
        // analytics event.
        item.sessionId = text.codec.StringDecoder.decode("");
        list.add(item);
        return list;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-applies the login theme when state is restored; nothing is read from the bundle.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the layout is inflated
        // with it.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        // Without a game id nothing can be loaded, so the activity ends as cancelled and the other
        // fields stay unset.
        if(gameId == null){
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        accountId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        loginInfo = (RouteInfo) intent.getSerializableExtra(text.codec.StringDecoder.decode(""));
        // A fresh RouteInfo stands in so the listeners never forward null.
        if(loginInfo == null) loginInfo = new RouteInfo();
        // -1 means no task was passed in
        long taskId = intent.getLongExtra(text.codec.StringDecoder.decode(""), -1L);
        if(taskId == -1L){
            pendingTask = null;
        }else{
            // The registry entry is cast to PageCallback; its onBack runs on exit or back.
            pendingTask = (PageCallback) LoginController.callbackRegistry.get(taskId);
        }
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_exit_game);
        initViews();
    }


    @Override
    public void onStop() {
        super.onStop();
        // configInfo is null when onCreate ended early, so it is checked here, unlike in the
        // listeners.
        if(configInfo != null && configInfo.analyticsEnabled && accountInfo != null && imageList != null){
            AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithValue(
                    activity,
                    configInfo.channel,
                    accountInfo.id,
                    accountInfo.token,
                    accountInfo.type,
                    imageList.size() == 1 ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode(""));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back sets RESULT_FIRST_USER, unlike the exit button's RESULT_CANCELED, so the caller can
        // tell the two apart.
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
        if(pendingTask != null) pendingTask.onBack();
        if(callback != null){
            // Back reports onHidden while exit reports onShown; either way the callback fires once
            // and is cleared.
            callback.onHidden();
            callback = null;
        }
        return true;
    }

}
