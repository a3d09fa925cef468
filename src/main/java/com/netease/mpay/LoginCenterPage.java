/*
 * Runs a user-centre screen for the logged-in account: it shows the nickname, avatar and VIP
 * badge, and a grid of tool entries whose clicks open other pages for a result. onCreate checks
 * that the caller's callback, app id and an enabled auto-login account exist, then
 * setupContentView builds the layout; otherwise it finishes at once. Background AsyncTasks fetch
 * VIP info and avatar images and write into fields the UI methods read (avatar, vipLevelText,
 * vipLevelUrl, avatarUrl). onActivityResult routes each child page's result code to a re-login, a
 * payment, a message sync or a token-expired alert. Every exit path goes through finishWithResult,
 * which clears the dirty flags first.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.widget.ResourceIds;

/**
 * Acts as a page hosted by a FragmentActivity (every view lookup and launch goes through
 * activity). It also receives SecurityTask and MessageSyncTask callbacks, which are handled by
 * onSuccess, onFailed, onMessage and onToolsUpdated.
 */
public class LoginCenterPage extends BasePage implements account.email.SecurityTask.SecurityTaskCallback, MessageSyncTask.Callback {
    /**
     * Fetches VIP info for the current account off the UI thread, then shows either the result or
     * a failure state. The failed flag separates account or credential errors, which end in the
     * token-expired alert, from a plain ServerException, which only redraws the VIP icon.
     */
    private class PointsTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

        /**
         * Set only inside the background work. onPostExecute reads it after that work has
         * finished, so no locking is added.
         */
        boolean failed;

        public PointsTask() {
            failed = false;
        }

        /**
         * Drops the local login for appId and passes the entry's name and token to
         * dataManager.takeCredential. This runs only after the server rejected the token or the
         * account.
         */
        private void clearStale(LocalStore.StoredEntry storedentry) {
            LoginHelper.clearLocalAccount(activity, appId);
            dataManager.takeCredential(storedentry.name, storedentry.token);
        }

        /**
         * Calls getVipInfo with the account's name, token, id and type plus the label of the
         * stored encrypted blob. When the reply has an avatar URL, the bitmap is loaded and
         * cropped to a circle into the shared avatar field. The reply's nickname and avatar are
         * then copied into the stored entry, if one still exists for this id and type.
         */
        protected ResultHolder.Result loadPoints(Integer ainteger[]) { 
            ResultHolder.Result rslt;
            try {
	            LocalStore.EncryptedBlob encryptedblob = dataManager.getEncryptedBlob();
	            ServerApi.VipInfo channelconfig = (new ServerApi(activity, appId)).getVipInfo(account.name, encryptedblob.label, account.token, account.id, account.type);
	            if (FormatUtils.isNotEmpty(channelconfig.avatar)) {
	                android.graphics.Bitmap bitmap = ImageUtils.ImageLoader.loadBitmap(activity, channelconfig.avatar);
	                avatar = CommonUtils.toCircleBitmap(bitmap);
	            }
	            LocalStore.StoredEntry storedentry1 = dataManager.findEntry(account.id, account.type);
	            // The entry may have been removed between page start and this fetch, so a null
	            // lookup just skips the cache update.
	            if (storedentry1 != null) {
	                storedentry1.nickname = channelconfig.nickname;
	                storedentry1.avatar = channelconfig.avatar;
	                dataManager.saveEntry(storedentry1);
	            }
	            rslt = (new ResultHolder.Result()).setData(channelconfig);
	        } catch (ServerApi.AccountNotFoundException e1){
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e1.getReason());
	        } catch (ServerApi.InvalidCredentialsException e2){
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e2.getReason());
	        } catch (ServerApi.AccountDisabledException e3){
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e3.getReason());
	        } catch (ServerApi.PhoneNotBoundException e4){
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e4.getReason());
	        } catch (ServerApi.AccountLockedException e5){
	        	dataManager.clearEncrypted();
	            dataManager.clearAll();
	            failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e5.getReason());
	        } catch (ServerApi.TokenInvalidException e6){
	        	clearStale(account);
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e6.getReason());
	        } catch (ServerApi.AccountException e7){
	        	clearStale(account);
	        	failed = true;
	        	rslt = (new ResultHolder.Result()).setError(e7.getReason());
	        } catch (ServerApi.ServerException e8){
	        	rslt = (new ResultHolder.Result()).setError(e8.getReason());
	        }
        	return rslt;
        }

        /**
         * Always hides the "no points" text that onPreExecute may have shown. It then picks one of
         * three branches: account failure shows the token-expired alert, a soft failure redraws
         * the VIP icon from the current fields, and success stores the reply and redraws the parts
         * the config enables. A finishing activity gets no view updates.
         */
        protected void showResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (!activity.isFinishing()) {
            	activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_no_point_text).setVisibility(View.GONE);
            	if (!result.success && failed) {
                    showTokenExpired();
                }else if (!result.success){
                	setupVipIcon();
                }else{
	                // The credit becomes vipLevelText and the icon URL becomes vipLevelUrl.
	                // avatarUrl takes the reply's nickname, which setupAvatar then shows as the
	                // display name.
	                vipLevelText = ((ServerApi.VipInfo)result.data).credit;
	                vipLevelUrl = ((ServerApi.VipInfo)result.data).icon;
	                avatarUrl  = ((ServerApi.VipInfo)result.data).nickname;
	                if (config.vipIconEnabled) {
	                	setupVipIcon();
	                }
	                if (config.avatarEnabled) {
	                	setupAvatar();
	                }
                }
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
        	return loadPoints(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
        	showResult(result);
        }

        @Override
        protected void onPreExecute() {
        	if(activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_username).getVisibility() == View.GONE){
        		activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_no_point_text).setVisibility(View.VISIBLE);
        	}
        }
    }

    /**
     * Holds one grid cell's data: title and icon resources, badge dot, enabled state, hint text
     * and click handler. The constructor defaults to enabled with no badge, so bind, exit and
     * manage items built without those fields show as active.
     */
    class ToolItem {

         int titleRes;
         int iconRes;
         boolean badge;
         boolean enabled;
         String hint;
         ViewUtils.SafeClickListener listener;

         private ToolItem() {
             super();
             enabled = true;
             badge = false;
         }
    }

    /**
     * Handles clicks on every tool item, the VIP icon and the avatar; the int type picks the
     * action. Types 2, 3, 5 and 6 have a title key and start a PrefetchThread on creation.
     * Two-argument buildExtras consumes the prefetched value and starts the next prefetch.
     */
    class ToolClickListener extends ViewUtils.SafeClickListener {
        final LoginCenterPage page = LoginCenterPage.this;

        /**
         * Read by consumeCachedValue only while hasCachedValue is true; both are reset as soon as
         * the value is taken.
         */
        String cachedValue;
        boolean hasCachedValue;
        int type;
        /**
         * When true, a click clears the matching stored badge through clearBadge.
         */
        boolean clearBadge;

        public ToolClickListener(int i) {
            this(i, false);
        }

        /**
         * Every listener with a non-null title key starts a prefetch thread here. setupVipIcon
         * creates a new type-2 listener on each call, so each call also starts one thread.
         */
        public ToolClickListener(int i, boolean badge) {
            super();
            hasCachedValue = false;
            type = i;
            clearBadge = badge;
            String s = getTitleKey();
            if (s != null)
                startPrefetch();
        }

        /**
         * Builds the extras for the web-page tools: two caller values, appId, userId, the consumed
         * prefetch value (null if none arrived yet) and the serialized loginInfo.
         */
        private Bundle buildExtras(String s, String s1) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), s);
            bundle.putString(StringDecoder.decode(""), s1);
            bundle.putString(StringDecoder.decode(""), appId);
            bundle.putString(StringDecoder.decode(""), userId);
            bundle.putString(StringDecoder.decode(""), consumeCachedValue());
            bundle.putSerializable(StringDecoder.decode(""), loginInfo);
            return bundle;
        }

        /**
         * Used by the forum and avatar-link tools. It carries a third caller value in place of the
         * prefetched value and does not touch the prefetch cache.
         */
        private Bundle buildExtras(String s, String s1, String s2) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), s);
            bundle.putString(StringDecoder.decode(""), s1);
            bundle.putString(StringDecoder.decode(""), s2);
            bundle.putString(StringDecoder.decode(""), appId);
            bundle.putString(StringDecoder.decode(""), userId);
            bundle.putSerializable(StringDecoder.decode(""), loginInfo);
            return bundle;
        }

        private void startPrefetch() {
            new PrefetchThread(this).start();
        }
        /**
         * Copies the cached value before clearing it and restarts the prefetch. Each launch
         * therefore uses at most one prefetched value, and a fresh one is requested for the next
         * click.
         */
        private String consumeCachedValue() {
            String s = hasCachedValue ? new String(cachedValue) : null;
            cachedValue = null;
            hasCachedValue = false;
            startPrefetch();
            return s;
        }

        /**
         * Returns a key only for types 2, 3, 5 and 6. Any other type returns null, so no prefetch
         * starts for it.
         */
        final String getTitleKey() {
            String s;
            switch (type) {
                case 2:
                    s = StringDecoder.decode("");
                    break;
                case 3:
                    s = StringDecoder.decode("");
                    break;
                case 5:
                    s = StringDecoder.decode("");
                    break;
                case 6:
                    s = StringDecoder.decode("");
                    break;
                default:
                    s = null;
                    break;
            }
            return s;
        }

        @Override
        protected void onSafeClick(View view) {
            boolean lv_finish = true;
            Bundle bundle = new Bundle();
            switch (type) {
                case 3: // '\003'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account,
                                account.type, StringDecoder.decode(""),
                                StringDecoder.decode(""), true);
                	}
                    Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
                    intent.putExtras(buildExtras(StringDecoder.decode(""),
                    		resources.getString(ResourceIds.StringIds.netease_mpay__login_center_gift)));
                    // Request code 3 sends the result back to onActivityResult. There the adapter
                    // is refreshed and control falls through to the message-sync handling.
                    activity.startActivityForResult(intent, 3);
                    lv_finish = false;
                    break;

                case 5: // '\005'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account,
                                account.type, StringDecoder.decode(""),
                                StringDecoder.decode(""), true);
                	}
                    Intent intent2 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
                    intent2.putExtras(buildExtras(StringDecoder.decode(""),
                    		resources.getString(ResourceIds.StringIds.netease_mpay__login_invites_title)));
                    activity.startActivityForResult(intent2, 5);
                    lv_finish = false;
                    break;

                case 6: // '\006'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account,
                                account.type, StringDecoder.decode(""),
                                StringDecoder.decode(""), true);
                	}
                    Intent intent3 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
                    intent3.putExtras(buildExtras(StringDecoder.decode(""),
                    		resources.getString(ResourceIds.StringIds.netease_mpay__login_center_game)));
                    // The game tool uses request code 7 rather than its type number 6. Code 7 is
                    // one of the codes that refresh the tool grid on return.
                    activity.startActivityForResult(intent3, 7);
                    lv_finish = false;
                    break;

                case 7: // '\007'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account, account.type, 
                        		StringDecoder.decode(""),
                                  StringDecoder.decode(""), true);
                	}
                    Intent intent1 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
                    intent1.putExtras(buildExtras(StringDecoder.decode(""), config.extraPrimary, config.extraSecondary));
                    activity.startActivityForResult(intent1, 10);
                    lv_finish = false;
                    break;

                case 8: // '\b'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account,
                                account.type, StringDecoder.decode(""),
                                StringDecoder.decode(""), true);
                	}
                    // Accounts of type 7 first run LoginTasks.ActionCallback with the DEFAULT
                    // action and an ActionResultCallback around this listener. Other types open
                    // the payment activity directly through startMpayActivity.
                    if (7 == account.type) {
                        new LoginTasks.ActionCallback(activity, loginInfo, appId, userId, new ActionResultCallback(ToolClickListener.this)).setAction(LoginTasks.ActionCallback.Action.DEFAULT).
                                	execute(new Integer[0]);
                        lv_finish = false;
                    } else {
                        startMpayActivity();
                        lv_finish = false;
                    }
                    break;

                case 9: // '\t'
                    // Resets the stored entry and reports the account name before restarting login
                    // in mode 0. onCreate only builds this page when loginCallback is non-null, so
                    // it is used here without a check.
                    dataManager.resetEntry(account.id, account.type);
                    loginCallback.onMessage(account.name);
                    LoginController.startLogin(activity, appId, loginInfo, loginCallback, Integer.valueOf(0));
                    break;

                case 11: // '\013'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account,
                                account.type, StringDecoder.decode(""),
                                StringDecoder.decode(""), true);
                	}
                    LoginController.startLoginWithMode(activity, appId, loginInfo, loginCallback, Integer.valueOf(1));
                    break;
                    
                case 12: // '\f'
                	// With no configured URL the click does nothing and the page stays open.
                	if (FormatUtils.isNotEmpty(config.extraUrl)){
                         Intent intent4 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
                         intent4.putExtras(buildExtras(StringDecoder.decode(""), null, config.extraUrl));
                         activity.startActivityForResult(intent4, 10);
                         lv_finish = false;
                	} else {
                		lv_finish = false;
                	}
                	break;
                case 13: // '\r'
                    bundle.putString(StringDecoder.decode(""), appId);
                    bundle.putString(StringDecoder.decode(""), userId);
                    bundle.putString(StringDecoder.decode(""), account.id);
                    bundle.putSerializable(StringDecoder.decode(""), loginInfo);
                    // pendingTask comes from the SecurityTask started in buildToolItems. It is
                    // null when that task has not yet succeeded, or after the manage page has
                    // returned (request 12 clears it).
                    bundle.putSerializable(StringDecoder.decode(""), pendingTask);
                    Intent intent5 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
                    activity.startActivityForResult(intent5, 12);
                    lv_finish = false;
                	break;
                case 14: // '\016'
                	// Set before launch so that onToolsUpdated ignores automatic sync results
                	// while the message page is open. MessageListClosed clears it once the sync
                	// that follows the page's return reports back.
                	messagePending = true;
                    bundle.putString(StringDecoder.decode(""), appId);
                    bundle.putString(StringDecoder.decode(""), userId);
                    bundle.putSerializable(StringDecoder.decode(""), loginInfo);
                    Intent intent6 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
                    activity.startActivityForResult(intent6, 8);
                    lv_finish = false;
                	break;
                case 2: // '\002'
                	if (config.analyticsEnabled){
                		AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlagOnly(activity, config.channel, account.name, account.account, account.type, 
                        		StringDecoder.decode(""), StringDecoder.decode(""), true);
                	}
                	// A vipLevel of 2 shows the maintenance notice in place of opening the points
                	// page; the same value makes setupVipIcon show the default icon.
                	if (config.vipLevel == 2){
                		loadingDialog.showMessage(activity.getString(ResourceIds.StringIds.netease_mpay__login_points_maintain));
                		lv_finish = false;
                	}else{
                		Intent intent7 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null); 
                        intent7.putExtras(buildExtras(StringDecoder.decode(""), 
                        		resources.getString(ResourceIds.StringIds.netease_mpay__login_points_title)));
                        activity.startActivityForResult(intent7, 9);
                        lv_finish = false;
                	}
                	break;
                default:
                    lv_finish = false;
                    break;
            }
            clearBadge(type, clearBadge);
            if (lv_finish) {
                finishFlow(false);
            }
        }

    }

    /**
     * Loads an image for one ImageView from url, using a file cache when LocalAccountStore allows
     * it. A cache entry is trusted only when its stored checksum matches the file on disk. The
     * bitmap is set only if the activity is still running.
     */
    private class AvatarLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        private String url;
        private ImageView view;

        public AvatarLoadTask(String s, ImageView imageview) {
            url = s;
            view = imageview;
        }

        /**
         * Deletes the cached file when its stamp no longer matches the entry or when it cannot be
         * decoded, so a bad file is fetched again next time rather than failing forever. Returns
         * null for a missing, invalid or undecodable file.
         */
        private android.graphics.Bitmap readCached(String s, LocalAccountStore.CacheEntry cacheentry) {
            String s1 = cachePath(s);
            java.io.File file = new File(s1);
            android.graphics.Bitmap bitmap;
            if (file.exists() && file.isFile()){
            	if (!isValid(file, cacheentry))
                    file.delete(); 
                else if ((bitmap = BitmapFactory.decodeFile(s1)) != null){
                	return bitmap;
                }else {
	            	file.delete();
	            }
            }
            return null;
        }

        /**
         * The stamp is the file name followed by its length in bytes. A file named 3f9a of 2048
         * bytes gives "3f9a2048".
         */
        private java.lang.String fileStamp(File file1) {
            String s = String.valueOf(file1.length());
            return file1.getName() + s;
        }

        /**
         * The cache key is the hex form of a digest of the URL bytes, so the same URL always maps
         * to the same key and file name.
         */
        private java.lang.String cacheName(java.lang.String s) {
            byte abyte0[] = CommonUtils.digestBytes(s.getBytes());
            return CommonUtils.bytesToHex(abyte0);
        }

        /**
         * Stores key plus payload length, the same shape fileStamp builds from the file. A file
         * whose size changed after writing no longer matches.
         */
        private java.lang.String makeChecksum(java.lang.String s, byte[] bs) {
            return (new java.lang.StringBuilder(String.valueOf(s))).append(String.valueOf(bs.length)).toString();
        }

        private boolean isValid(File file1, LocalAccountStore.CacheEntry cacheentry) {
        	return cacheentry.checksum.equals(fileStamp(file1));
        }

        /**
         * Reads in 1024-byte chunks until read returns -1, then closes the stream and returns all
         * bytes read.
         */
        private byte[] readBytes(InputStream inputstream) throws IOException {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            byte abyte0[] = new byte[1024];
            for (;;) {
                int i = inputstream.read(abyte0);
                if (i == -1)
                    break;
                bytearrayoutputstream.write(abyte0, 0, i);
            }

            inputstream.close();
            return bytearrayoutputstream.toByteArray();
        }

        /**
         * The path is the store's cache directory string with the key appended directly, with no
         * separator added here.
         */
        private String cachePath(String s) {
            StringBuilder stringbuilder = new StringBuilder(LocalAccountStore.getCacheDir());
            return stringbuilder.append(cacheName(s)).toString();
        }

        /**
         * Removes any old file first and returns true only when the whole array was written and
         * the stream closed. An IOException is logged and reported as false.
         */
        private boolean writeFile(String s, byte[] abyte0) {
            File file = new File(s);
            if (file.exists() && file.isFile())
                file.delete();
            boolean flag = false;
            try {
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                fileoutputstream.write(abyte0);
                fileoutputstream.close();
                flag = true;
            } catch (IOException ioexception) {
                Logger.logError(ioexception);
            }
            return flag;
        }

        /**
         * Uses a 30000 ms (30 s) connect timeout. Any IOException is logged and yields null, which
         * callers treat as "no image".
         */
        private byte[] download(String s) {
            byte abyte0[] = null;
            try {
	            URL url1 = new URL(s);
	            HttpURLConnection httpurlconnection = (HttpURLConnection) url1.openConnection();
	            httpurlconnection.setRequestMethod(StringDecoder.decode(""));
	            httpurlconnection.setConnectTimeout(30000);
	            abyte0 = readBytes(httpurlconnection.getInputStream());
	        } catch (IOException ioexception) {
	            Logger.logError(ioexception);
	        }
            return abyte0;
        }

        /**
         * When caching is off, it downloads and decodes every time. When caching is on, a valid
         * cached file is returned first; a stale entry is removed before downloading. A new cache
         * entry is recorded only if writeFile succeeded, but the downloaded bytes are decoded
         * either way, so a failed write costs only the next cache hit.
         */
        protected android.graphics.Bitmap loadImage(Integer ainteger[]) {
            Bitmap bitmap = null;
            if (!LocalAccountStore.isCacheEnabled()) {
                byte abyte1[] = download(url);
                if (abyte1 != null)
                    bitmap = BitmapFactory.decodeByteArray(abyte1, 0, abyte1.length);
            } else {
                String s = cacheName(url);
                String s1 = cachePath(url);
                LocalAccountStore localaccountstore = new LocalAccountStore(activity);
                LocalAccountStore.CacheEntry cacheentry = localaccountstore.getEntry(s);
                if (cacheentry != null){
                	Bitmap bitmap1 = readCached(url, cacheentry);
                    if (bitmap1 != null){
                        return bitmap1;
                    }else{
                        localaccountstore.removeEntry(cacheentry);
                    }
                }
                byte andata[] = download(url);
                if (andata != null) {
                    if (writeFile(s1, andata)) {
                        LocalAccountStore.CacheEntry newentry = new LocalAccountStore.CacheEntry();
                        newentry.key = s;
                        newentry.checksum = makeChecksum(s, andata);
                        localaccountstore.putEntry(newentry);
                    }
                    bitmap = BitmapFactory.decodeByteArray(andata, 0, andata.length);
                }
            }
            return bitmap;
        }

        /**
         * Skips the update when the activity is finishing, the view is null or loading produced no
         * bitmap. The view then keeps whatever it showed before.
         */
        protected void showBitmap(android.graphics.Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (!activity.isFinishing() && view != null && bitmap != null){
            	view.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
        	return loadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
        	showBitmap(bitmap);
        }
    }


    private Resources resources;
    String appId;
    String userId;
    /**
     * vipLevelText, vipLevelUrl and avatarUrl are filled by PointsTask on success.
     * setupContentView treats a null value as a reason to start the fetch.
     */
    private String vipLevelText;
    private String vipLevelUrl;
    private String avatarUrl;
    RouteInfo loginInfo;
    LocalStore.StoredEntry account;
    private LocalStore.Settings2 config;
    LocalStore dataManager;
    /**
     * guest comes from an intent extra. It picks the guest layout, hides the invite tool and skips
     * all account fetching.
     */
    private boolean guest;
    /**
     * Result of isToolEnabled. It decides whether the tool list layout is used and whether the
     * grid is built.
     */
    private boolean gamePoints;
    /**
     * Last orientation flag read from resources. onConfigurationChanged rebuilds the layout only
     * when it changes.
     */
    private boolean landscape;
    /**
     * True while the message page is open. onToolsUpdated ignores updates while it is set.
     */
    private boolean messagePending;
    /**
     * Key into LoginController.callbackRegistry, or -1 when the intent had none. It is passed on
     * to the login activity so that activity can reach the same callback.
     */
    private long requestId;
    AdapterView toolList;
    private ListViews.ScrollLoader toolAdapter;
    PageCallback loginCallback;
    /**
     * Circle-cropped avatar shared by PointsTask and setupAvatar. Once set, setupAvatar stops
     * loading the stored avatar.
     */
    private Bitmap avatar;
    private account.email.SecurityInfo pendingTask;
    AlertHelper loadingDialog;
    /**
     * Derived in buildToolItems from the item count.
     */
    int fullPageSize;
    private View.OnClickListener clickListener = new AccountClickListener(this);

    public LoginCenterPage(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Clears the stored badge for the given tool type and saves the time record only if a flag
     * changed. Types with no stored badge, such as 14, leave the record untouched.
     */
    private void clearBadge(int i, boolean flag) {
        if (flag) {
            boolean flag1 = false;
            LocalStore.TimeRecord timerecord = dataManager.getTimeRecord();
            switch (i) {
                case 3: // '\003'
                    timerecord.giftBadge = false;
                    flag1 = true;
                    break;
                case 5: // '\005'
                    timerecord.inviteBadge = false;
                    flag1 = true;
                    break;
                case 6: // '\006'
                    timerecord.gameBadge = false;
                    flag1 = true;
                    break;
                case 7: // '\007'
                    timerecord.forumBadge = false;
                    flag1 = true;
                    break;
                case 8: // '\b'
                    timerecord.rechargeBadge = false;
                    flag1 = true;
                    break;
                default:
                	break;
            }
            if (flag1)
                dataManager.saveTimeRecord(timerecord);
        }
    }

    /**
     * Uses reflection to call members looked up by name on AbsListView and View. Any exception
     * during lookup or invocation is ignored, so a platform without those members leaves the view
     * unchanged.
     */
    public static void disableOverScroll(View view) {
        if (view instanceof AbsListView)
            try {
                AbsListView abslistview = (AbsListView)view;
                Method method = AbsListView.class.getMethod(StringDecoder.decode(""), boolean.class);
                if (method != null){
                    method.invoke(abslistview, Boolean.valueOf(false));
                }
            } catch (Exception exception) {
            }
        try {
            Field field = View.class.getField(StringDecoder.decode(""));
            // getInt(null) reads a static field, whose value is then passed to the View method
            // found next.
            int i = field.getInt(null);
            Method method1 = View.class.getMethod(StringDecoder.decode(""), new Class[] { Integer.TYPE });
            if (method1 != null){
            	method1.invoke(view, new Object[] { Integer.valueOf(i) });
            }
        } catch (Exception exception1) {
        }
    }

    /**
     * Wraps the list in a ListViews.ScrollLoader with the tool item layout. ToolAdapterListener
     * receives the adapter's events.
     */
    private void setupToolAdapter(AdapterView adapterview, ArrayList arraylist) {
        ToolAdapterListener listener = new ToolAdapterListener(this);
        toolAdapter = new ListViews.ScrollLoader(activity, adapterview, arraylist,
                ResourceIds.LayoutIds.netease_mpay__login_center_tool_item, listener);
    }

    /**
     * clearPendingFlags runs first, so dirty flags are saved before the page closes. onCancel is
     * called only when the flag is true and a callback exists. A null result code leaves the
     * activity's result as it was.
     */
    private void finishWithResult(Integer integer, boolean flag) {
        clearPendingFlags();
        if (loginCallback != null && flag)
            loginCallback.onCancel();
        if (integer != null)
            activity.setResult(integer.intValue());
        activity.finish();
    }

    /**
     * True for account types 7 and 2, or when any of game, invite, forum or gift is enabled or has
     * text. Recharge counts only when isApiSupported(i) also holds, because && binds tighter than
     * ||. The recharge part reads the config field, which onCreate sets to the same settings it
     * passes in.
     */
    private boolean isToolEnabled(LocalStore.Settings2 configoptions, int i) {
        return 7 == i || 2 == i || configoptions.gameEnabled || FormatUtils.isNotEmpty(configoptions.gameText) || configoptions.inviteEnabled || FormatUtils.isNotEmpty(configoptions.inviteText)
                  || configoptions.forumEnabled || FormatUtils.isNotEmpty(configoptions.forumText) || configoptions.giftEnabled || FormatUtils.isNotEmpty(configoptions.giftText)
                  || LocalStore.SdkChecks.isApiSupported(i) && (config.rechargeEnabled || FormatUtils.isNotEmpty(config.rechargeText));
    }

    /**
     * Like startAccountLogin and startRegisterActivity: resets the stored entry, reports the
     * account name and opens MpayLoginActivity with the given string, a true flag and requestId
     * under request code 0. This page then closes without reporting a cancel.
     */
    void startLoginActivity(String s) {
        dataManager.resetEntry(account.id, account.type);
        if (loginCallback != null)
            loginCallback.onMessage(account.name);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), userId);
        bundle.putSerializable(StringDecoder.decode(""), loginInfo);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), s);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), requestId);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, 0);
        finishFlow(false);
    }

    private void finishFlow(boolean flag) {
        finishWithResult(null, flag);
    }

    private void startAccountLogin(String s) {
        dataManager.resetEntry(account.id, account.type);
        if (loginCallback != null)
            loginCallback.onMessage(account.name);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), userId);
        bundle.putSerializable(StringDecoder.decode(""), loginInfo);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), s);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), requestId);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, 0);
        finishFlow(false);
    }

    private void startRegisterActivity(String s) {
        dataManager.resetEntry(account.id, account.type);
        if (loginCallback != null)
            loginCallback.onMessage(account.name);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), userId);
        bundle.putSerializable(StringDecoder.decode(""), loginInfo);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), s);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), requestId);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, 0);
        finishFlow(false);
    }

    /**
     * Picks the layout: guest first, then the points layout when tools are enabled, else the empty
     * one. It then binds the header and grid. For non-guests it starts at most one PointsTask when
     * avatar or VIP data is still missing. It also runs an automatic message sync when messages
     * are enabled, the type is supported and the cached record has expired. Because it runs again
     * on orientation changes, data fetched earlier is reused rather than fetched again.
     */
    private void setupContentView() {
        boolean foundBind = false;
        int bindId = guest ? ResourceIds.LayoutIds.netease_mpay__login_game_points_guest 
        				   : gamePoints ? ResourceIds.LayoutIds.netease_mpay__login_game_points 
                           : ResourceIds.LayoutIds.netease_mpay__login_game_points_empty;
        activity.setContentView(bindId);
        loadingDialog = new AlertHelper(activity);
        TextView booktv = (TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_guest_warn);
        if (booktv != null){
        	if (config.guestWarning != null)
	        	booktv.setText(config.guestWarning.length() > 60 ? config.guestWarning.substring(0, 60) : config.guestWarning);
        }
        TextView booknm = (TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_nickname);
        // The nickname view starts with the account id. setupAvatar replaces it with a nickname
        // when one is known.
        booknm.setText(account.id);
        booknm.setOnClickListener(clickListener);
        TextView bookun = (TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_username);
        if (bookun != null)
            bookun.setOnClickListener(clickListener);
        if (gamePoints) {
            toolList = (AdapterView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_list);
            disableOverScroll(toolList);
            setupToolAdapter(toolList, buildToolItems());
        }
        if (!guest) {
	        if (config.avatarEnabled) {
	            setupAvatar();
	            // Even with the avatar already set, a missing nickname (avatarUrl null) still
	            // triggers the fetch.
	            foundBind |= avatar == null || avatarUrl == null;
	        }
	        // The icon is redrawn in both branches. Only when the icon is enabled does missing VIP
	        // data add to the fetch decision.
	        if (!config.vipIconEnabled){
	            setupVipIcon();
	        } else {	                	
		        foundBind |= vipLevelText == null || vipLevelUrl == null;
		        setupVipIcon();
	        }
	        if (foundBind)
	            new PointsTask().execute(new Integer[0]);
	        if (config.messageEnabled && LocalStore.SdkChecks.isApiSupported(account.type) && 
	        		dataManager.getCacheRecord(account.name).isExpired()){
	            new MessageSyncTask(activity, appId, userId, MessageSyncTask.SyncMode.AUTO, this).
	                execute(new Integer[0]);
	        }
        }
    }

    /**
     * Attaches a new type-2 click listener on every call. vipLevel 1 shows the icon and loads it
     * from vipLevelUrl when known, 2 shows the default drawable, and 3 hides it. Any other level
     * leaves visibility as the layout set it.
     */
    private void setupVipIcon() {
        ImageView imageview = (ImageView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_points_vip_level_icon);
        imageview.setOnClickListener(new ToolClickListener(2));
        switch (config.vipLevel) {
        default:
            break;
        case 1:
        	imageview.setVisibility(View.VISIBLE);
	        if (vipLevelUrl != null)
	            new AvatarLoadTask(vipLevelUrl, imageview).execute(new Integer[0]);
	        break;
        case 2:
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_points_vip_level_icon_default);
              break;
        case 3:
        	imageview.setVisibility(View.GONE);
             break;
        }
    }

    /**
     * Uses the server nickname held in avatarUrl, falling back to the stored nickname. If either
     * is non-empty, that name is shown with the id on the line below; otherwise only the id is
     * shown and the username line is hidden. The stored avatar is loaded at the configured width
     * only while no bitmap is held yet.
     */
    private void setupAvatar() {
        TextView avatarnm = (TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_nickname);
        TextView avatarid = (TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_username);
        String s = avatarUrl != null ? avatarUrl : account.nickname;
        if (FormatUtils.isNotEmpty(s)) {
            avatarid.setVisibility(View.VISIBLE);
            avatarnm.setText(s);
            avatarid.setText(account.id);
        } else {
            avatarnm.setText(account.id);
            avatarid.setVisibility(View.GONE);
        }
        ImageView imageview = (ImageView)activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_avatar);
        imageview.setOnClickListener(new ToolClickListener(12));
        if (avatar == null && FormatUtils.isNotEmpty(account.avatar)){
        	int width = activity.getResources().getDimensionPixelSize(ResourceIds.DimenIds.netease_mpay__login_center_avatar_width);
        	Bitmap bitmap = ImageUtils.ImageLoader.loadBitmap(activity, account.avatar, width, width);
            avatar = CommonUtils.toCircleBitmap(bitmap);
        }
        if (avatar != null)
            imageview.setImageBitmap(avatar);
    }

    /**
     * Marks this account as the default entry before opening the payment activity with request
     * code 11. onActivityResult handles that code in its default branch only.
     */
    final void startMpayActivity() {
        Bundle bundle = new Bundle();
        dataManager.setDefaultEntry(account.name, account.id, account.type);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), userId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putSerializable(StringDecoder.decode(""), loginInfo);
        Intent intent = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Restarts login in mode 0 and closes this page without reporting a cancel.
     */
    private void startPayment() {
        LoginController.startLogin(activity, appId, loginInfo, loginCallback, Integer.valueOf(0));
        finishFlow(false);
    }

    /**
     * Builds items in a fixed order: recharge, gift, invite, game, message, forum, then bind and
     * exit for type 2 or manage for type 7. A tool with text but not enabled is still listed,
     * marked disabled; recharge and forum also switch to their disabled icons. For type 7 each
     * call starts a SecurityTask, so each rebuild in onToolsUpdated asks again.
     */
    private ArrayList buildToolItems() {
        boolean enabled = true;
        LocalStore.TimeRecord timerecord = dataManager.getTimeRecord();
        ArrayList itemlist = new ArrayList<ToolItem>();
        if (LocalStore.SdkChecks.isApiSupported(account.type) && (config.rechargeEnabled || FormatUtils.isNotEmpty(config.rechargeText))) {
            ToolItem item = new ToolItem();
            enabled = config.rechargeEnabled;
            item.titleRes = ResourceIds.StringIds.netease_mpay__login_tool_recharge_title;
            item.iconRes = enabled? ResourceIds.DrawableIds.netease_mpay__login_tool_icon_prepay
                        : ResourceIds.DrawableIds.netease_mpay__login_tool_icon_prepay_disable;
            item.enabled = enabled;
            item.badge = timerecord.rechargeBadge;
            item.hint = config.rechargeHint;
            item.listener = new ToolClickListener(8, item.badge);
            itemlist.add(item);
        }
        if (config.giftEnabled || FormatUtils.isNotEmpty(config.giftText)) {
            ToolItem item = new ToolItem();
            item.titleRes = ResourceIds.StringIds.netease_mpay__login_center_gift;
            item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_center_gift;
            item.enabled = config.giftEnabled;
            item.badge = timerecord.giftBadge;
            item.hint = config.giftHint;
            item.listener = new ToolClickListener(3, item.badge);
            itemlist.add(item);
        }
        if (!guest && (config.inviteEnabled || FormatUtils.isNotEmpty(config.inviteText))) {
            ToolItem item2 = new ToolItem();
            item2.titleRes = ResourceIds.StringIds.netease_mpay__login_center_invite;
            item2.iconRes = ResourceIds.DrawableIds.netease_mpay__login_center_invite;
            item2.enabled = config.inviteEnabled;
            item2.badge = timerecord.inviteBadge;
            item2.hint = config.inviteHint;
            item2.listener = new ToolClickListener(5, item2.badge);
            itemlist.add(item2);
        }
        if (config.gameEnabled || FormatUtils.isNotEmpty(config.gameText)) {
            ToolItem item3 = new ToolItem();
            item3.titleRes = ResourceIds.StringIds.netease_mpay__login_center_game;
            item3.iconRes = ResourceIds.DrawableIds.netease_mpay__login_center_game;
            item3.enabled = config.gameEnabled;
            item3.badge = timerecord.gameBadge;
            item3.hint = config.gameHint;
            item3.listener = new ToolClickListener(6, item3.badge);
            itemlist.add(item3);
        }
        if (LocalStore.SdkChecks.isApiSupported(account.type) && (config.messageEnabled || FormatUtils.isNotEmpty(config.messageText))) {
            ToolItem item = new ToolItem();
            item.titleRes = ResourceIds.StringIds.netease_mpay__login_center_message;
            item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_center_message;
            // The message badge comes from the cache record's dirty state rather than the time
            // record, so clearBadge never resets it.
            item.badge = dataManager.getCacheRecord(account.name).isDirty();
            item.enabled = config.messageEnabled;
            item.hint = config.messageHint;
            item.listener = new ToolClickListener(14, item.badge);
            itemlist.add(item);
        }
        if (config.forumEnabled || FormatUtils.isNotEmpty(config.forumText)) {
            ToolItem item4 = new ToolItem();
            enabled = config.forumEnabled;
            item4.titleRes = ResourceIds.StringIds.netease_mpay__login_tool_forum_title;
            item4.iconRes = enabled ? ResourceIds.DrawableIds.netease_mpay__login_tool_icon_forum : ResourceIds.DrawableIds.netease_mpay__login_tool_icon_forum_disable;
            item4.enabled = enabled;
            item4.badge = timerecord.forumBadge;
            item4.hint = config.forumHint;
            item4.listener = new ToolClickListener(7, item4.badge);
            itemlist.add(item4);
        }
        if (account.type == 2) {
            Button button = (Button)activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_bind);
            // A layout with its own bind button gets the listener there; otherwise bind is added
            // as a grid item.
            if (button == null) {
                ToolItem item5 = new ToolItem();
                item5.titleRes = ResourceIds.StringIds.netease_mpay__login_center_bind;
                item5.iconRes = ResourceIds.DrawableIds.netease_mpay__login_center_bind;
                item5.listener = new ToolClickListener(11);
                itemlist.add(item5);
            } else {
                button.setOnClickListener(new ToolClickListener(11));
            }
            ToolItem item6 = new ToolItem();
            item6.titleRes = ResourceIds.StringIds.netease_mpay__login_tool_exit_title;
            item6.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_exit;
            item6.listener = new ToolClickListener(9);
            itemlist.add(item6);
        } else if (account.type == 7) {
            ToolItem item7 = new ToolItem();
            item7.titleRes = ResourceIds.StringIds.netease_mpay__login_tool_manage_title;
            item7.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_manage;
            item7.listener = new ToolClickListener(13);
            itemlist.add(item7);
            new account.email.SecurityTask(activity, appId, userId, this).execute(new Integer[0]);
        }
        // Index of the first item in the last row of four
        int i = itemlist.size();
        int j = i % 4;
        // With 7 items, 7 % 4 = 3 gives 4; with 8 items the remainder is 0, so a full row of 4 is
        // taken and it gives 4 again. With no items the result is -4.
        fullPageSize = i - (j == 0 ? 4 : j);
        return itemlist;
    }

    /**
     * Saves the time record and the account's cache record only when they are dirty, after
     * clearing the flag. The null checks are needed because onCreate can finish before dataManager
     * or account are set.
     */
    private void clearPendingFlags() {
        if (dataManager == null)
            return;
        LocalStore.TimeRecord timerecord = dataManager.getTimeRecord();
        if (timerecord.dirty) {
            timerecord.dirty = false;
            dataManager.saveTimeRecord(timerecord);
        }
        if (account == null)
            return;
        LocalStore.CacheRecord cacherecord = dataManager.getCacheRecord(account.name);
        if (cacherecord.dirty) {
            cacherecord.dirty = false;
            dataManager.saveRecord(account.name, cacherecord);
        }
    }

    /**
     * The alert cannot be dismissed by cancelling, so the user must press its single button. That
     * runs a SafeRunnable for this page.
     */
    final void showTokenExpired() {
        (new AlertHelper(activity)).showAlertNotCancelable(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired), StringDecoder.decode(""), new SafeRunnable(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0: // '\0'
        case 1: // '\001'
            finishWithResult(Integer.valueOf(resultCode), false);
            break;

        case 3: // '\003'
        case 5: // '\005'
        case 7: // '\007'
            ((BaseAdapter)toolList.getAdapter()).notifyDataSetChanged();
        case 8: // '\b'
            if (resultCode == 3)
                showTokenExpired();
            else
                (new MessageSyncTask(activity, appId, userId, MessageSyncTask.SyncMode.MANUAL, new MessageListClosed())).
                    execute(new Integer[0]);
            break;
        case 12: // '\f'
            // The manage page has returned, so the security info it was given is dropped.
            pendingTask = null;
            if (resultCode == 3)
                showTokenExpired();
            else
                if (resultCode == 6 && data != null) {
                    startLoginActivity(data.getStringExtra(StringDecoder.decode("")));
                } else if (resultCode == 9 && data != null) {
                    startAccountLogin(data.getStringExtra(StringDecoder.decode("")));
                } else if (resultCode == 7) {
                    startPayment();
                } else if (resultCode == 8 && data != null) {
                    startRegisterActivity(data.getStringExtra(StringDecoder.decode("")));
                }
            break;
        case 9: // '\t'
            if (resultCode == 3)
                showTokenExpired();
            break;
        case 13: // '\r'
            if (resultCode == 3)
                showTokenExpired();
            else
                if (resultCode == 6 && data != null) {
                    startLoginActivity(data.getStringExtra(StringDecoder.decode("")));
                } else if (resultCode == 9 && data != null) {
                    startAccountLogin(data.getStringExtra(StringDecoder.decode("")));
                } else if (resultCode == 7) {
                    startPayment();
                } else if (resultCode == 8 && data != null) {
                    startRegisterActivity(data.getStringExtra(StringDecoder.decode("")));
                } else if (data != null && (data.getBooleanExtra(StringDecoder.decode(""), false)
                            || data.getBooleanExtra(StringDecoder.decode(""), false))) {
                    startMpayActivity();
                }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a change in the orientation resource rebuilds the views. Other configuration
        // changes keep the current layout.
        boolean flag = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (landscape != flag) {
            landscape = flag;
            setupContentView();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Restoring state only reapplies the theme. Page fields are rebuilt by onCreate, not
        // restored from the bundle.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_AppTheme);
    }

    @Override
    public void onSuccess(account.email.SecurityInfo securityresult) {
        // Kept for the manage page launched by tool type 13.
        pendingTask = securityresult;
    }

    @Override
    public void onMessage(String s) {
    }

    /** The message list page closed: the tools show the synced messages' unread mark again. */
    private class MessageListClosed implements MessageSyncTask.Callback {
        /**
         * A message clears the pending flag but does not rebuild the tools.
         */
        @Override
        public void onMessage(String message) {
            messagePending = false;
        }

        @Override
        public void onToolsUpdated(ArrayList messages) {
            // Clears the flag before delegating, so the rebuild in onToolsUpdated is not blocked
            // by the page that just closed.
            messagePending = false;
            LoginCenterPage.this.onToolsUpdated(messages);
        }
    }

    @Override
    public void onToolsUpdated(ArrayList arraylist) {
        if (!messagePending) {
            toolAdapter.getAdapter().clear();
            toolAdapter.getAdapter().addItems(buildToolItems());
            toolAdapter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed() {
        showTokenExpired();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        messagePending = false;
        resources = activity.getResources();
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_center_title));
        Intent intent = activity.getIntent();
        // -1 is the default for a missing extra and means no callback is looked up.
        requestId = intent.getLongExtra(StringDecoder.decode(""), -1L);
        if (requestId == -1L)
            loginCallback = null;
        else
            loginCallback = (PageCallback)LoginController.callbackRegistry.get(requestId);
        appId = intent.getStringExtra(StringDecoder.decode(""));
        if (loginCallback == null || appId == null) {
            finishWithResult(Integer.valueOf(0), true);
        } else {
            userId = intent.getStringExtra(StringDecoder.decode(""));
            loginInfo = (RouteInfo)intent.getSerializableExtra(StringDecoder.decode(""));
            // The orientation follows loginInfo's code only when route info was passed.
            if (loginInfo != null)
                PayHelper.setOrientation(activity, loginInfo.code);
            landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
            dataManager = new LocalStore(activity, appId);
            account = dataManager.getEntryForMode(userId);
            if (account != null && account.enabled && account.autoLogin) {
                config = dataManager.getSettings();
                guest = intent.getBooleanExtra(StringDecoder.decode(""), false);
                gamePoints = isToolEnabled(config, account.type);
                setupContentView();
            } else {
                finishWithResult(Integer.valueOf(0), true);
            }
        }
    }

    public void onDestroyView() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends an analytics event with the account's details when the page stops, if analytics is
        // enabled.
        if (config.analyticsEnabled)
            AnalyticsTracker.getInstance(activity, PayConfig.token).
                    sendEventWithValue(activity, config.channel, account.name, account.account, account.type, 
                    		StringDecoder.decode(""));
    }

    @Override
    public boolean onBackPressed() {
        finishFlow(true);
        return true;
    }

    @Override
    public boolean hasOptionsMenu() {
        super.hasOptionsMenu();
        boolean flag = false;
        // Accounts of type 2 never get the switch-account action. For other types it is wired only
        // when the menu layout inflates, and the return value tells the caller whether a menu
        // exists.
        if (account.type != 2 && inflateActionMenu(ResourceIds.LayoutIds.netease_mpay__actionbar_menu_switch_account)) {
            View view = activity.findViewById(ResourceIds.Ids.netease_mpay__actionbar_switch_account);
            view.setOnClickListener(new SwitchAccountClickListener(this));
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        finishFlow(true);
        return true;
    }

}
