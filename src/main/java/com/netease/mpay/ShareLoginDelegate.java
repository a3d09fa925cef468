/*
 * Page that loads a stored account in the background and shows it in a web view with an optional
 * share action. onCreate reads the user name, account id, selected name and route info from the
 * launching intent. onStop starts AccountLoadTask, and its LoginPageCallback either swaps in the
 * configured web view or reports the error. The share button, inflated in hasOptionsMenu, reads
 * currentEntry to start a ShareTask, which loads a thumbnail and launches the share screen. The
 * package-private fields are shared with the listener classes, which read and write them directly.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import text.codec.StringDecoder;
import com.netease.mpay.sharer.ShareContent;
import com.netease.mpay.sharer.ShareDispatcher;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.DownloadHelper;
import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class ShareLoginDelegate extends BasePage {
    private final String logTag = StringDecoder.decode("");
    /**
     * Set by LoginPageCallback.onLoaded and null before then, which goBackOrFinish checks for.
     */
    WebView webView;
    DownloadHelper messageView;

    AlertHelper alertDialog;
    Resources resources;
    /**
     * Keeps onStop from starting a second AccountLoadTask. It is set in onStop and reset only in
     * onCreate.
     */
    private boolean loading;
    LocalStore.AccountEntry currentEntry;
    View shareButton;
    /**
     * Starts false so the share button stays hidden until a loaded entry enables it.
     */
    boolean shareEnabled = false;
    private String selectedName;
    RouteInfo loginInfo;
    String userName;
    String accountId;

    public ShareLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled, whether it moved back in web history or
        // closed the screen.
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean hasOptionsMenu() {
        super.hasOptionsMenu();
        // The share button is looked up only when the menu layout inflates. Its visibility follows
        // shareEnabled, which may already be set if the load finished first.
        boolean ret = inflateActionMenu(ResourceIds.LayoutIds.netease_mpay__actionbar_menu_share);
        if (ret) {
            shareButton = activity.findViewById(ResourceIds.Ids.netease_mpay__actionbar_share);
            shareButton.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
            shareButton.setOnClickListener(new ShareClickListener(this));
        }
        return ret;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        activity.finish();
        return true;
    }

    /**
     * Builds the page URL from base plus an optional token. A null base yields an empty string.
     * The parameter text is appended even when the token is null, and the token follows it when
     * given. The joiner depends on whether base already contains a marker string.
     */
    String buildUrl(String base, String avatarUrl) {
        if (null == base) {
            return "";
        }
        String fullUrl = base;
        String avatarParam = StringDecoder.decode("");
        if (null != avatarUrl) {
            avatarParam += StringDecoder.decode("");
            avatarParam += StringDecoder.decode("");
            avatarParam += StringDecoder.decode("");
            avatarParam += avatarUrl;
        }

        String concatChar = fullUrl.contains(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("");
        fullUrl = fullUrl + concatChar + avatarParam;
        // The token must not reach the log
        Logger.log(StringDecoder.decode("") + (null != avatarUrl ? base : fullUrl));
        return fullUrl;
    }

    /**
     * Contract between AccountLoadTask and its listener: onStart runs before the background work,
     * then exactly one of onLoaded, onError or onCancel runs on the UI thread.
     */
    interface LoadCallback {

        void onStart();

        void onLoaded(LocalStore.AccountEntry entry, String sessionToken);

        void onError(String err);

        void onCancel();
    }

    /**
     * Success payload: the matched account entry and its session token. The token is null when the
     * entry is disabled.
     */
    private static class LoadResult {
        LocalStore.AccountEntry account;
        String sessionToken;
    }

    /**
     * Loads the selected account off the UI thread and reports it through a LoadCallback.
     * needsRelogin is set in doLoad and decides, in handleResult, whether a failure cancels the
     * screen or shows an error.
     */
    private class AccountLoadTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        protected LoadCallback listener;
        private boolean needsRelogin;

        public AccountLoadTask(LoadCallback listener) {
            this.listener = listener;
            needsRelogin = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != listener) {
                listener.onStart();
            }
        }

        /**
         * Clears the local account for this user name, then passes the stored name and token to
         * takeCredential.
         */
        private void saveAndRefresh(LocalStore accountStorage, LocalStore.StoredEntry storedEntry) {
            LoginHelper.clearLocalAccount(activity, userName);
            accountStorage.takeCredential(storedEntry.name, storedEntry.token);
        }

        protected ResultHolder.Result doLoad(Integer... params) {
            LoadResult result = new LoadResult();
            LocalStore accountStorage = new LocalStore(activity, userName);
            String failMsg = resources.getString(ResourceIds.StringIds.netease_mpay__login_load_message_error);
            ArrayList<LocalStore.StoredEntry> entries = accountStorage.findEntriesByName(accountId);
            // Only the first entry matching accountId is used. If there is none, or it has no
            // token, the load fails with the not-logged-in message.
            LocalStore.StoredEntry entry = entries.isEmpty() ? null : entries.get(0);
            if (null == entry || entry.token == null) {
                return new ResultHolder.Result().setError(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
            }
            LocalStore.AccountList accountList = accountStorage.getSessionItem(entry.name);
            // Scans the session list for the entry named selectedName. If the loop ends with no
            // match, the result is the generic load error.
            for (LocalStore.AccountEntry account : (ArrayList<LocalStore.AccountEntry>) accountList.accounts) {
                if (account.name.equals(selectedName)) {
                    // Only enabled entries exchange the stored ticket for a session token;
                    // disabled ones continue with a null token.
                    if (account.enabled) {
                        LocalStore.EncryptedBlob encryptedBlob = accountStorage.getEncryptedBlob();
                        ServerApi server = new ServerApi(activity, userName);
                        try {
                            result.sessionToken = server.exchangeTicket(entry.name, encryptedBlob.data, entry.token, entry.account);
                        } catch (ServerApi.AccountLockedException e) {
                            accountStorage.clearEncrypted();
                            accountStorage.clearAll();
                            needsRelogin = true;
                            return new ResultHolder.Result().setError(e.getReason());
                        } catch (ServerApi.AccountNotFoundException e) {
                            needsRelogin = true;
                            return new ResultHolder.Result().setError(e.getReason());
                        } catch (ServerApi.StaleAccountException e) {
                            saveAndRefresh(accountStorage, entry);
                            needsRelogin = true;
                            return new ResultHolder.Result().setError(e.getReason());
                        } catch (ServerApi.AccountException e) {
                            saveAndRefresh(accountStorage, entry);
                            needsRelogin = true;
                            return new ResultHolder.Result().setError(e.getReason());
                        } catch (ServerApi.ServerException e) {
                            // Server errors are logged and returned as a message, with
                            // needsRelogin left false, so the user sees an alert.
                            Logger.logException(e);
                            return new ResultHolder.Result().setError(e.getReason());
                        }
                    }
                    // The first time an entry is opened (type 0) it is marked 1, the list is saved
                    // and a record item is added, so later loads skip this step.
                    if (account.type == 0) {
                        account.type = 1;
                        accountStorage.saveAccountList(entry.name, accountList);
                        LocalStore.RecordItem recordItem = new LocalStore.RecordItem();
                        recordItem.key = account.name;
                        recordItem.state = account.type;
                        accountStorage.addRecordItem(entry.name, recordItem);
                    }
                    result.account = account;
                    return new ResultHolder.Result().setData(result);
                }
            }
            return new ResultHolder.Result().setError(failMsg);
        }

        /**
         * Does nothing without a listener. A failure with needsRelogin set goes to onCancel; any
         * other failure passes its message to onError.
         */
        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (null != listener) {
                if (result.success) {
                    listener.onLoaded(((LoadResult) result.data).account, ((LoadResult) result.data).sessionToken);
                } else {
                    if (needsRelogin) {
                        listener.onCancel();
                    } else {
                        listener.onError(result.error);
                    }
                }
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            return doLoad(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleResult(result);
        }
    }

    /**
     * Sets result code 3 and then finishes. It is skipped while the activity is already finishing,
     * so a repeat call has no effect.
     */
    final void finishWithCancel() {
        if (!activity.isFinishing()) {
            activity.setResult(3);
            activity.finish();
        }
    }

    /**
     * Back navigation steps through web history first; with no web view yet, or no history, the
     * screen closes.
     */
    private void goBackOrFinish() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * Shows a progress dialog and loads the thumbnail bitmap in the background. It then stores a
     * URL share content and opens the share screen with request code 100.
     */
    class ShareTask extends AsyncTask<Void, Integer, Bitmap> {
        ImageUtils.ImageLoader imageLoader;
        String imageUrl, description, shareUrl;
        ProgressDialog progressDialog;
        String shareTitle, shareExtra;

        public ShareTask(String imageUrl, String description, String url, String shareTitle, String shareExtra) {
            this.imageUrl = imageUrl;
            this.description = description;
            this.shareUrl = url;
            this.shareTitle = shareTitle;
            this.shareExtra = shareExtra;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog =
                    ProgressDialog.show(activity, ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text,
                            activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_share_in_progress), false);
            progressDialog.show();
            // The loader is created here on the UI thread, before doInBackground uses it.
            imageLoader = new ImageUtils.ImageLoader(activity, ResourceIds.DrawableIds.netease_mpay__login_message_icon);
        }

        protected Bitmap loadImage(Void... params) {
            return imageLoader.loadBitmap(imageUrl);
        }

        protected void onImageLoaded(Bitmap result) {
            super.onPostExecute(result);
            // Nothing is launched once the activity is finishing.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            ShareContent content = new ShareContent();
            // The fields are mapped across: shareUrl becomes the text, description the title,
            // shareTitle the summary and shareExtra the URL.
            content.setType(ShareContent.ShareContentType.TYPE_URL).setText(shareUrl).setTitle(description).setSummary(shareTitle).setUrl(shareExtra);
            content.setThumbnail(result).setImage(result);

            Bundle extras = new Bundle();
            // ShareDispatcher keeps the content, and only the int it returns travels in the
            // extras.
            extras.putInt(StringDecoder.decode(""), ShareDispatcher.stashContent(content));
            extras.putBoolean(StringDecoder.decode(""), ViewUtils.isFullScreen(activity));
            extras.putSerializable(StringDecoder.decode(""), loginInfo);
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);
            // Request code 100 marks the share result, and the enter animation replaces the
            // default transition.
            activity.startActivityForResult(intent, 100);
            activity.overridePendingTransition(ResourceIds.AnimIds.netease_mpay__share_activity_enter, 0);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageLoaded(result);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only re-applies the theme; no saved state is read back.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_AppTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_message_detail));
        alertDialog = new AlertHelper(activity);
        loading = false;
        messageView = new DownloadHelper(activity);
        // The intent extras fill the fields that AccountLoadTask and the listeners read later. A
        // missing extra leaves its field null.
        Intent intent = activity.getIntent();
        userName = intent.getStringExtra(StringDecoder.decode(""));
        accountId = intent.getStringExtra(StringDecoder.decode(""));
        selectedName = intent.getStringExtra(StringDecoder.decode(""));
        loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (null != loginInfo) {
            PayHelper.setOrientation(activity, loginInfo.code);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The account load starts here. The loading flag lets only one task start per onCreate.
        if (!loading) {
            loading = true;
            AccountLoadTask accountLoadTask = new AccountLoadTask(new LoginPageCallback(this));
            accountLoadTask.execute();
        }
    }

}
