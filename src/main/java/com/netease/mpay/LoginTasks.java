/*
 * Both tasks follow the AsyncTask order: setup on the main thread, a ServerApi call and a
 * LocalStore update in doInBackground, then a report on the main thread. UrsLoginTask logs in by
 * mobile with the passport token and fetches a ticket when an e-mail check is due. It turns each
 * server exception into a flag, stores the refreshed entry with its next check time, and routes
 * the outcome to one listener method. ActionCallback quietly refreshes the stored entry's token
 * and then always lets the page open through onRefresh unless the activity is finishing.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;

import java.util.Date;

/** The background logins of a stored mobile (type 7) account. */
public class LoginTasks {

    /**
     * Logs the stored mobile account into the game again with its passport token, and updates
     * its stored entry; tells the listener whether it is in, must be checked, or must log in anew.
     */
    public static class UrsLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
        public interface Listener {
            void onSuccess(LocalStore.LoginEntry loginEntry);

            /** The passport no longer knows the login: the account must log in again. */
            void onError(String account);

            /** The game asks for a check first (SMS, password or e-mail); ticket is set for the e-mail one. */
            void onPayment(String account, String ydAccount, int needSms, int needPassword, int needEmail, String ticket);

            /** The account is frozen: it must be unfrozen before logging in. */
            void onWarning(String account);

            void onCancel(String message);
        }

        private final Activity activity;
        private final String appId;
        private final byte[] key;
        private final String udid;
        private final String account;
        private final String passportToken;
        private final String ssn;
        private final boolean showProgress;
        private final Listener listener;
        /**
         * Stays null unless showProgress was set, which is why onPostExecute checks it.
         */
        private ProgressDialog progressDialog;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step returns.
         */
        private String ydAccount;
        private String ticket;
        /**
         * Set only by the ParamException branch; onPostExecute maps it to onError.
         */
        private boolean loginGone;
        /**
         * Set only by the AccountFrozenException branch; it is checked before loginGone, so it
         * maps to onWarning.
         */
        private boolean frozen;

        public UrsLoginTask(Activity activity, String appId, byte[] key, String udid, String account, String passportToken,
                String ssn, String presetAccount, boolean showProgress, Listener listener) {
            this.activity = activity;
            this.appId = appId;
            this.key = key;
            this.udid = udid;
            this.account = account;
            this.passportToken = passportToken;
            this.ssn = ssn;
            this.showProgress = showProgress;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progressDialog = ProgressDialog.show(activity, ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                        ResourceIds.Ids.netease_mpay__login_text,
                        activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress), false);
                progressDialog.show();
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            LocalStore store = new LocalStore(activity, appId);
            // The entry already stored for this account supplies ydAccount, the name that the new
            // entry is saved under and that onPostExecute looks up.
            LocalStore.LoginEntry current = store.findEntryByName(account);
            ydAccount = current != null ? current.getName() : null;
            ServerApi api = new ServerApi(activity, appId);
            ServerApi.AccountInfo info;
            try {
                info = api.loginByMobile(udid, ssn, passportToken);
                if (info.hasEmailVerify()) {
                    // The ticket is fetched only when an e-mail check is due and stays null
                    // otherwise.
                    ticket = api.exchangeTicket(udid, key, ssn, account);
                }
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes the encrypted data and every stored entry; no flag is
                // set, so the listener gets onCancel with the reason.
                store.clearEncrypted();
                store.clearAll();
                return new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.AccountFrozenException e) {
                // A frozen account has its stored token taken before the warning is reported.
                store.takeToken(ydAccount);
                frozen = true;
                return new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.ParamException e) {
                // Here the stored token is taken as well, and the listener is told the login must
                // be done anew.
                store.takeToken(ydAccount);
                loginGone = true;
                return new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.ServerException e) {
                // Any other server failure leaves the store untouched and reaches onCancel.
                return new ResultHolder.Result().setError(e.getReason());
            }
            // The next check time is now plus nextVerify seconds in milliseconds: nextVerify 3600
            // gives now plus 3,600,000, and without verifyStatus it is just now. Extra and
            // auto-login carry over from the prior entry, or become null and false when there was
            // none.
            store.addLoginEntry(info.userId, info.token, account, passportToken, ydAccount, ssn, true,
                    current != null ? current.getExtra() : null, current != null && current.isAutoLogin(),
                    new Date().getTime() + (info.verifyStatus != null ? info.verifyStatus.nextVerify * 1000L : 0L),
                    true, true, true);
            return new ResultHolder.Result().setData(info);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The dialog is dismissed first, so a finishing activity leaves no dialog behind but
            // gets no listener call.
            if (activity.isFinishing()) {
                return;
            }
            if (!result.success) {
                if (frozen) {
                    listener.onWarning(account);
                } else if (loginGone) {
                    listener.onError(account);
                } else {
                    listener.onCancel(result.error);
                }
                return;
            }
            ServerApi.AccountInfo info = (ServerApi.AccountInfo) result.data;
            // Any due SMS, password or e-mail check goes to onPayment with all three flags, and
            // the ticket when one was fetched.
            if (info.hasSmsVerify() || info.hasPasswordVerify() || info.hasEmailVerify()) {
                listener.onPayment(account, ydAccount, info.verifyStatus.needSms, info.verifyStatus.needPassword,
                        info.verifyStatus.needEmail, ticket);
            } else {
                // A fresh LocalStore reads back the entry just written under ydAccount, so the
                // listener gets the stored form.
                listener.onSuccess(new LocalStore(activity, appId).findEntryByName(ydAccount));
            }
        }
    }

    /**
     * Refreshes the game token of the stored mobile account before a page that needs it opens;
     * the page opens either way, and checks the login itself.
     */
    public static class ActionCallback extends AsyncTask<Integer, Void, Void> {
        public enum Action {
            DEFAULT
        }

        public interface Listener {
            void onRefresh();
        }

        private final Activity activity;
        private final String appId;
        private final String mode;
        private final Listener listener;

        public ActionCallback(Activity activity, RouteInfo options, String appId, String mode, Listener listener) {
            this.activity = activity;
            this.appId = appId;
            this.mode = mode;
            this.listener = listener;
        }

        /** Only the default refresh exists. */
        public ActionCallback setAction(Action action) {
            return this;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            LocalStore store = new LocalStore(activity, appId);
            LocalStore.StoredEntry stored = store.getEntryForMode(mode);
            LocalStore.LoginEntry entry = LocalStore.LoginEntry.from(stored);
            LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
            // Without a stored entry, an encrypted blob or its hint, nothing is refreshed, yet
            // onPostExecute still calls onRefresh.
            if (entry == null || blob == null || blob.hint == null) {
                return null;
            }
            try {
                // The blob's hint goes in the udid slot; the entry's token and password go in the
                // ssn and passport-token slots, the same positions UrsLoginTask uses.
                ServerApi.AccountInfo info = new ServerApi(activity, appId).loginByMobile(blob.hint, entry.getToken(), entry.getPassword());
                // Only the user id and game token change; the stored password, name, token, extra,
                // flags and old expiry time are written back as they were.
                store.addLoginEntry(info.userId, info.token, entry.getAccount(), entry.getPassword(), entry.getName(), entry.getToken(),
                        entry.isRemember(), entry.getExtra(), entry.isAutoLogin(), entry.getExpireTime(), true, true, true);
            } catch (ServerApi.ServerException e) {
                // A failed refresh is only debug-logged; the stored entry stays as it was and the
                // page still opens.
                Logger.log(e.getReason());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // onRefresh is skipped only when the activity is finishing.
            if (!activity.isFinishing()) {
                listener.onRefresh();
            }
        }
    }
}
