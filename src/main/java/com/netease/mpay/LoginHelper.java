/*
 * Runs a guest login on a background task, optionally behind a confirmation dialog, and saves the
 * resulting session locally. The constructor builds a single LoginTask; promptGuestLogin either
 * executes it at once or shows an alert whose confirm button executes it. The task's onPreExecute
 * prepares stores, the server client, a cancellable progress dialog, the screen size and the
 * version code. doInBackground obtains or registers a device credential and picks a server login
 * path from stored data; onPostExecute then cleans up or saves local state and reports to the
 * LoginCallback.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class LoginHelper {
    private Activity activity;
    private String userName;
    /**
     * Package-visible so LoginConfirmListener can execute it; an AsyncTask instance executes only
     * once, so each helper supports a single login attempt.
     */
    LoginTask loginTask;
    private Resources resources;
    /**
     * When false, showLoginPrompt skips the alert and executes the task directly.
     */
    private boolean showDialog;
    private AlertHelper dialogHelper;

    public LoginHelper(Activity activity, String userName, LoginCallback callback) {
        // Delegates with showDialog set to true, so the confirmation alert is shown.
        this(activity, userName, true, callback);
    }

    public LoginHelper(Activity activity, String userName, boolean showDialog, LoginCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.showDialog = showDialog;
        this.resources = this.activity.getResources();
        this.dialogHelper = new AlertHelper(this.activity);
        this.loginTask = new LoginTask(activity, callback);
    }

    /**
     * Static so callers can wipe a user's guest data without building a helper. The per-user token
     * holder is overwritten with an empty one rather than removed, and the shared record is
     * deleted only when the sdcard is available and that record carries a token.
     */
    public static void clearLocalAccount(Context context, String userName) {
        LocalStore accountStore = new LocalStore(context, userName);
        LocalAccountStore localAccountStore = new LocalAccountStore(context);

        accountStore.saveTokenHolder(new LocalStore.TokenHolder());
        if (LocalAccountStore.isSdcardAvailable()) {
            LocalAccountStore.LocalAccountRecord record = localAccountStore
                    .findRecord(userName);
            if (record != null && record.token != null) {
                localAccountStore.deleteRecord(record);
            }
        }
    }

    public void promptGuestLogin() {
        // The no-sdcard wording is chosen whenever LocalAccountStore reports the sdcard as
        // unavailable.
        int stringId = LocalAccountStore.isSdcardAvailable() ?
                ResourceIds.StringIds.netease_mpay__login_guest_login_confirm
                : ResourceIds.StringIds.netease_mpay__login_guest_login_no_sdcard_confirm;
        showLoginPrompt(resources.getString(stringId), this.showDialog);
    }

    private void showLoginPrompt(String content, boolean showDialog) {
        if (!showDialog) {
            this.loginTask.execute();
        } else {
            // The positive button runs the login through LoginConfirmListener; the negative button
            // gets OtherLoginListener.
            this.dialogHelper.showAlert( content,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_guest_fast_login),
                    new LoginConfirmListener(this),
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_other_login),
                    new OtherLoginListener(this),
                    true);
        }
    }

    /**
     * The Integer arguments are ignored. The fields below are filled in onPreExecute on the UI
     * thread before doInBackground reads them, and the two flags are set during the background
     * work and read in onPostExecute to choose the cleanup.
     */
    class LoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
        private Activity activity;
        private LoginCallback callback;
        private Resources resources;
        private ProgressDialog progressDialog;
        private ServerApi serverApi;
        private LocalStore accountStore;
        private LocalAccountStore localAccountStore;
        private String screenSize;
        private boolean accountInvalid = false;
        private boolean tokenExpired = false;
        private int appVersionCode;
        /**
         * Loaded or registered in doLogin; loginWithCredential and loginWithServerCredential read
         * its label and data from this field rather than from their parameters.
         */
        private LocalStore.EncryptedBlob credential;

        public LoginTask(Activity activity, LoginCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Checks an already saved entry with getUserStatus instead of doing a fresh guest login,
         * and builds the result from the entry's fields. A locked account sets accountInvalid,
         * account or state errors clear the stored session before rethrowing, and an invalid token
         * sets tokenExpired so onPostExecute removes that entry.
         */
        private ServerApi.GuestLoginResult loginWithRecord( String account, LocalStore.StoredEntry entry, String token ) throws ServerApi.AccountLockedException, ServerApi.AccountException, ServerApi.AccountStateException, ServerApi.ServerException{
            ServerApi.UserStatus result;
            try{
                result = serverApi.getUserStatus( entry.name, account, entry.token, entry.id, entry.type );
                if(result.tokenInvalid) {
                    tokenExpired = true;
                    throw new ServerApi.ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
                }
                ServerApi.GuestLoginResult response = new ServerApi.GuestLoginResult();
                response.displayName = entry.id;
                response.userId = entry.name;
                // The server token replaces the stored one only when hasToken is set; otherwise
                // entry.token is kept.
                response.token = result.hasToken? result.token : entry.token ;
                response.loginType = entry.type;
                // The udid passed in (the bind-info token) is returned unchanged.
                response.udid = token;
                response.needBind = result.needBind;
                return response;
            }catch ( ServerApi.AccountLockedException e ) {
                accountInvalid = true;
                throw e;
            }catch ( ServerApi.AccountException e ){
                clearStoredSession(entry);
                throw e;
            }catch ( ServerApi.AccountStateException e ){
                clearStoredSession(entry);
                throw e;
            }catch ( ServerApi.ServerException e ){
                throw e;
            }
        }

        /**
         * Guest login with the device credential and a known udid, or null. Account or state
         * errors fall back to loginWithServerCredential, which clears local data and retries
         * without a udid. On success the new udid is saved to the per-user token holder, to the
         * shared record when the sdcard is available, and resetEntry is called on every type-2
         * entry.
         */
        private ServerApi.GuestLoginResult loginWithCredential( String account, byte[] credStr, String token ) throws ServerApi.AccountLockedException, ServerApi.AccountException, ServerApi.AccountStateException, ServerApi.ServerException {
            ServerApi.GuestLoginResult response = new ServerApi.GuestLoginResult();
            try{
                response = serverApi.loginAsGuest( credential.label, credential.data, token );
            }catch ( ServerApi.AccountLockedException e ) {
                accountInvalid = true;
                throw e;
            } catch ( ServerApi.AccountException |ServerApi.AccountStateException e ) {
                response = loginWithServerCredential();
            } catch ( ServerApi.ServerException e ) {
                throw e;
            }
            LocalStore.TokenHolder udidHolder = new LocalStore.TokenHolder();
            udidHolder.token = response.udid;
            accountStore.saveTokenHolder( udidHolder );
            if ( LocalAccountStore.isSdcardAvailable() ) {
                LocalAccountStore.LocalAccountRecord record = new LocalAccountStore.LocalAccountRecord();
                record.token = response.udid;
                record.userName = userName;
                localAccountStore.saveRecord( record );
            }

            ArrayList<LocalStore.StoredEntry> entries = accountStore.findEntriesByType(2);
            for (LocalStore.StoredEntry entry : entries) {
                accountStore.resetEntry(entry.id, entry.type);
            }

            return response;
        }

        /**
         * clearLocalAccount wipes the token holder and the shared record, and removeEntry drops
         * the entry matching this name and token.
         */
        private void clearStoredSession( LocalStore.StoredEntry entry ){
            clearLocalAccount( activity, userName );
            accountStore.removeEntry(entry.name, entry.token );
        }

        private ServerApi.GuestLoginResult loginWithServerCredential() throws ServerApi.AccountLockedException, ServerApi.ServerException{
            // Local data is cleared before the retry, so a failing retry still leaves no stale
            // udid behind.
            clearLocalAccount(activity, userName);
            try{
                return serverApi.loginAsGuest( credential.label, credential.data, null );
            }catch ( ServerApi.AccountLockedException e ) {
                accountInvalid = true;
                throw e;
            }catch ( ServerApi.ServerException e ){
                throw e;
            }
        }

        /**
         * Works in two phases. First it reuses a stored credential that has both data and a label,
         * or else registers the device and saves and reloads the result. Then it picks the first
         * matching login path: a complete type-2 entry plus a bind token, then the bind token
         * alone, then the shared record's token, and finally null.
         */
        private ResultHolder.Result doLogin() throws ServerApi.ServerException {
            ServerApi.GuestLoginResult response;
            credential = accountStore.getEncryptedBlob();
            if ( credential != null && credential.data != null && credential.label != null ) {
                // A blob without a source is saved again with the device id (an empty string when
                // none can be read), keeping its label, data and hint.
                if(credential.source == null) {
                    String imei = "";
                    TelephonyManager tm = (TelephonyManager) this.activity.getSystemService(StringDecoder.decode(""));
                    // A null service or a null device id leaves the empty default in place.
                    if ( tm != null && tm.getDeviceId() != null ) {
                        imei = tm.getDeviceId();
                    }
                    accountStore.saveEncryptedBlob( credential.label, credential.data, credential.hint, imei );
                }
            } else {
                String imeiString = "";
                TelephonyManager tm = (TelephonyManager) this.activity.getSystemService(StringDecoder.decode(""));
                if ( tm != null && tm.getDeviceId() != null )
                    imeiString = tm.getDeviceId();
                ServerApi.DeviceInfo userCred = serverApi.registerDevice( appVersionCode, CommonUtils.shortHash( DeviceInfo.getUniqueId( this.activity ) ) , android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT, screenSize, imeiString );
                // The server's deviceId becomes the label, key becomes the data and ursDeviceId
                // becomes the hint; reading back afterwards makes credential hold the stored form.
                accountStore.saveEncryptedBlob( userCred.deviceId, userCred.key, userCred.ursDeviceId, imeiString );
                credential = accountStore.getEncryptedBlob();
            }

            LocalStore.StoredEntry referenceEntry = null;
            // Only the first entry of type 2 is considered for the saved-session path.
            ArrayList<LocalStore.StoredEntry> entries = accountStore.findEntriesByType(2);
            if(entries.size() > 0){
                referenceEntry = entries.get(0);
            }

            LocalStore.TokenHolder udidHolder = accountStore.getBindInfo();
            LocalAccountStore.LocalAccountRecord record = localAccountStore
                    .findRecord(userName);

            // For example, a complete entry with a null bind token skips this branch and logs in
            // with the shared record's token, if that token exists.
            if(referenceEntry != null && referenceEntry.id != null && referenceEntry.name != null && referenceEntry.token != null
                    && udidHolder != null && udidHolder.token != null ) {
                response = loginWithRecord( credential.label, referenceEntry, udidHolder.token );
            } else if ( udidHolder != null && udidHolder.token != null ) {
                response = loginWithCredential( credential.label, credential.data, udidHolder.token );
            } else if ( record != null && record.token != null) {
                response = loginWithCredential( credential.label, credential.data, record.token );
            } else {
                response = loginWithCredential( credential.label, credential.data, null );
            }
            return (new ResultHolder.Result()).setData( response );
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... args) {
            ResultHolder.Result result;
            try{
                result = doLogin();
            }catch (ServerApi.ServerException e){
                Logger.logError( e );
                result = (new ResultHolder.Result()).setError( e.getReason() );
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            this.callback.onFailure("");
        }

        @Override
        protected void onPostExecute(final ResultHolder.Result result) {
            this.progressDialog.dismiss();
            if (!result.success) {
                if(this.accountInvalid){
                    accountStore.clearEncrypted();
                    accountStore.clearAll();
                }
                ArrayList<LocalStore.StoredEntry> entries = accountStore.findEntriesByType(2);
                if ( tokenExpired && entries.size() > 0) {
                    LocalStore.StoredEntry referenceEntry = entries.get(0);
                    accountStore.removeEntry(referenceEntry.name, referenceEntry.token);
                }
                this.callback.onFailure(result.error);
            } else {
                LocalStore.StoredEntry entry = new LocalStore.StoredEntry();
                entry.token = ((ServerApi.GuestLoginResult) result.data).token;
                entry.id = ((ServerApi.GuestLoginResult) result.data).displayName;
                entry.name = ((ServerApi.GuestLoginResult) result.data).userId;
                entry.type = ((ServerApi.GuestLoginResult) result.data).loginType;
                entry.account = null;
                entry.enabled = true;
                entry.autoLogin = true;
                // The needBind flag from the result is kept in the entry's index field.
                entry.index = ((ServerApi.GuestLoginResult) result.data).needBind;
                this.accountStore.saveEntry(entry);
                this.callback.onSuccess(((ServerApi.GuestLoginResult) result.data));
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.accountStore = new LocalStore(this.activity, userName);
            this.localAccountStore = new LocalAccountStore(this.activity);
            this.resources = this.activity.getResources();
            this.serverApi = new ServerApi(activity, userName);
            this.progressDialog = ProgressDialog.showWithCancelListener(this.activity,
                    ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text,
                    this.resources
                            .getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress),
                    true, new LoginCancelListener(this));
            this.progressDialog.show();
            DisplayMetrics metrics = new DisplayMetrics();
            ( ( WindowManager ) this.activity.getSystemService( StringDecoder.decode( "" ) ) ).getDefaultDisplay().getMetrics( metrics );
            // The shorter side always comes first, so a 1080 by 1920 screen gives the same string
            // in portrait and in landscape.
            if (metrics.widthPixels < metrics.heightPixels) {
                this.screenSize = metrics.widthPixels + StringDecoder.decode("") + metrics.heightPixels;
            } else {
                this.screenSize = metrics.heightPixels + StringDecoder.decode("") + metrics.widthPixels;
            }

            PackageManager packageManager = this.activity.getPackageManager();
            try{
                PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
                appVersionCode = info.versionCode;
            }catch ( PackageManager.NameNotFoundException e ){
                // A value of -1 is sent to registerDevice when the app's own package info cannot
                // be found.
                appVersionCode = -1;
            }
        }
    }

    /**
     * onFailure receives the result's error after a server failure, or an empty string when the
     * task is cancelled.
     */
    public interface LoginCallback {
        void onSuccess(ServerApi.GuestLoginResult result);

        void onFailure(String error);
    }
}
