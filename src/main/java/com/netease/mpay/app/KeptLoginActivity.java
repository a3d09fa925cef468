/*
 * Shows the accounts saved for one game as a list, newest first, and logs in with the one the user
 * taps. Setup in applyStatusBarTheme reads the store, the last account and the avatar size, then
 * either lists the accounts or, when none are saved, hands off to a fresh login and finishes. A
 * tapped account with a stored credential is verified by a background login task; without one, the
 * login screen for its type opens. Manage mode swaps the trailing new-login row for delete
 * buttons, and avatars come from a soft-reference cache, the loader's local cache or an async
 * download.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.app.widget.PermissionHelper;
import com.netease.mpay.app.widget.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

public class KeptLoginActivity extends LoginActivityBase {

    /**
     * Pixel size for avatar requests; it stays -1 until applyStatusBarTheme reads the dimension
     * resource.
     */
    private int avatarSize = -1;
    /**
     * Maps an avatar URL to a SoftReference of a circle-cropped bitmap, so memory pressure may
     * clear entries; onDestroy recycles the bitmaps and sets the map to null, and AvatarLoadTask
     * checks for that null.
     */
    private HashMap avatarCache = new HashMap();    // 本地头像缓存

    /**
     * Holds the key, udid and deviceId that the login tasks send along with a saved credential.
     */
    AccountStore.AccountInfo loginConfig;
    protected AccountStore.AccountRecord selectedAccount;    // 上次登录账号。
    TextView manageButton;    // 管理操作按钮。
    ListView listView;       // 账号列表控件
    AccountStore.AccountList accountList;    // 用户曾经的登录账号列表
    /**
     * When true, the adapter drops the new-login row and shows delete buttons instead of the
     * current-account mark.
     */
    boolean manageMode = false;
    /**
     * Must be set before loginSelectedAccount runs, because that method reads it without a null
     * check.
     */
    AccountStore.AccountRecord targetAccount;    // 点击的账号项。

    public KeptLoginActivity(FragmentActivity host) {
        super(host);
    }

    /**
     * With blackCover, the callback is registered again and the returned id is passed on, because
     * this screen then finishes and its onDestroy unregisters the id it was started with. Locked
     * or disabled account settings pick the login_new screen under request 5; otherwise urs_login
     * opens under request 1. LoginActivityBase.onActivityResult handles both request codes.
     */
    void launchLogin(boolean blackCover) {
        long callbackId = blackCover ? MpayApi.sAuthenticationCallbacks.register(callback) : this.callbackId;

        if (AccountFlags.isLockedOrDisabled(accountStore.getAccountSettings())) {

            // The two screens read different extra keys: login_new takes the game id at "1" and
            // the callback id at "0".
            Bundle args = new Bundle();
            args.putString("1", gameId);
            args.putLong("0", callbackId);
            args.putBoolean("6", blackCover);
            args.putBoolean("3", weiboSsoEnabled);
            args.putString("4", weiboAccessToken);
            args.putString("5", weiboSecret);

            Intent intent = MpayApiActivity.getLaunchIntent(activity, "login_new", args);
            activity.startActivityForResult(intent, 5);
        } else {
            Bundle args = new Bundle();
            // urs_login takes the game id at "0", the callback id at "3" and the cover flag at "2"
            // as the string "1" or "0".
            args.putString("0", gameId);
            args.putLong("3", callbackId);
            args.putString("2", blackCover ? "1" : "0");

            Intent intent = MpayApiActivity.getLaunchIntent(activity, "urs_login", args);
            activity.startActivityForResult(intent, 1);
        }

        if (blackCover) activity.finish();
    }

    private void initListView() {
        activity.setContentView(R.layout.netease_mpay__login_kept);
        listView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
    }

    /**
     * Skipped when the activity is already finishing, for example after the base setup found no
     * callback or game id. A null or empty list goes straight to a fresh login, which finishes
     * this screen.
     */
    private void loadAccounts() {
        if (!isActivityFinishing()) {
            accountList = accountStore.getAccountList();    // 读取所有最近登录记录

            if (accountList == null || accountList.accounts.size() < 1) {
                launchLogin(true);
            } else {
                showAccountList();
            }
        }
    }

    /**
     * Re-reads the list from the store so that deletions made in manage mode show up, then
     * installs a new adapter. manageButton may be null when the action menu was not inflated,
     * hence the check.
     */
    private void showAccountList() {
        setTitle(activity.getString(R.string.netease_mpay__login_manage_title));

        if (manageButton != null) {
            manageButton.setVisibility(View.VISIBLE);
        }

        accountList = accountStore.getAccountList();

        listView.setAdapter(new AccountListAdapter());    // 设置账号列表Adapter

        listView.setOnItemClickListener(new KeptAccountClickListener(this));
    }

    /**
     * Clears the stored last account first, then checks for a saved credential: phone accounts
     * (type 7) need ursToken, and every other type needs token. Without one, type 3 opens Weibo
     * login, type 1 opens URS login with the account name, type 7 opens the phone screen as a
     * relogin for that number, and any other type does nothing. With one, verifyAndLogin runs.
     */
    final void loginSelectedAccount() { // 登录所选中的账号项
        AccountStore.AccountRecord account = accountStore.getLastAccount();
        if (account != null)
            accountStore.clearAccount();

        if (!(7 != targetAccount.loginType && null != targetAccount.token ||
                7 == targetAccount.loginType && null != targetAccount.ursToken)) { // 判断是否保存了登录凭证
            switch (targetAccount.loginType) {
                case 3:
                    startWeiboLogin();
                    break;
                case 1:
                    startUrsLogin(new UrsLoginInfo(targetAccount.accountName));
                    break;
                case 7:
                    startReloginFlow(new ReloginReason(targetAccount.accountName));
            }
        } else {
            verifyAndLogin();    // 验证并登录
        }
    }

    private void verifyAndLogin() {    // 验证并登录

        // Phone accounts log in with udid, ursToken and ssn through LoginTask; the others send
        // deviceId and token through TokenLoginTask. Both tasks report to callbacks that hold this
        // activity.
        if (7 == targetAccount.loginType) {

            LoginTask task = new LoginTask(activity, gameId, loginConfig.key, loginConfig.udid, targetAccount.ursToken, targetAccount.ssn, targetAccount.accountName, true, new KeptMobileLoginCallback(this));
            task.execute(new Integer[0]);
        } else {
            loginWithAccount();
        }
    }

    private void loginWithAccount() {
        TokenLoginTask task = new TokenLoginTask(activity, gameId, loginConfig.key, loginConfig.deviceId, targetAccount.accountName, targetAccount.loginType, targetAccount.token, true, new AccountLoginCallback(this));
        task.execute(new Integer[0]);
    }

    /**
     * Kept as each row view's tag, so that recycled rows skip the findViewById lookups.
     */
    private class AccountViewHolder {
        public ImageView avatar;    // 账号头像
        public TextView nickname;  // 账号昵称
        public TextView username;    // 用户名
        public TextView typeLabel;    // 账号类型
        public View selectedMark;    // 最近一次登录用户标识
        public View deleteButton;    // 删除按钮
    }

    /**
     * Lists the accounts newest first and, outside manage mode, adds one new-login row after them.
     */
    class AccountListAdapter extends BaseAdapter {
        final KeptLoginActivity outer = KeptLoginActivity.this;
        private LayoutInflater inflater;
        /**
         * Number of account rows. getCount refreshes it, and getAccount relies on that refresh
         * having run.
         */
        private int count = 0;

        public AccountListAdapter() {
            this.inflater = LayoutInflater.from(activity);
        }

        /**
         * Reverses the stored order: with 3 accounts, position 0 gives accounts[2] and position 2
         * gives accounts[0]. Positions at or past count, such as the new-login row, give null.
         */
        public AccountStore.AccountRecord getAccount(int index) {    // 根据位置获取AccountRecord
            return index >= count ? null : accountList.accounts.get(count - 1 - index);
        }

        public int getCount() {
            count = (accountList == null || accountList.accounts == null) ? 0 : accountList.accounts.size();
            // The extra row exists only outside manage mode, so 3 accounts give 4 rows normally
            // and 3 rows while managing.
            return manageMode ? count : (count + 1);
        }

        public Object getItem(int position) {
            return getAccount(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < count) {    // 账号记录按倒序显示。
                // Inflates a new view when none is given or the given view has no holder tag. The
                // new-login row sets no tag, so a recycled one is never reused for an account.
                boolean gotcha = convertView == null || convertView.getTag() == null;

                AccountViewHolder holder;
                if (gotcha) {
                    convertView = inflater.inflate(R.layout.netease_mpay__login_list_item, parent, false);

                    holder = new AccountViewHolder();
                    holder.avatar = (ImageView) convertView.findViewById(R.id.netease_mpay__login_avatar);
                    holder.nickname = (TextView) convertView.findViewById(R.id.netease_mpay__login_nickname);
                    holder.username = (TextView) convertView.findViewById(R.id.netease_mpay__login_username);
                    holder.typeLabel = (TextView) convertView.findViewById(R.id.netease_mpay__login_type);
                    holder.selectedMark = convertView.findViewById(R.id.netease_mpay__login_selected);
                    holder.deleteButton = convertView.findViewById(R.id.netease_mpay__login_delete);

                    convertView.setTag(holder);
                } else {
                    holder = (AccountViewHolder) convertView.getTag();
                }

                AccountStore.AccountRecord account = getAccount(position);

                if (TextUtils.isEmpty(account.nickname)) {
                    holder.nickname.setVisibility(View.GONE);
                } else {
                    holder.nickname.setVisibility(View.VISIBLE);
                    holder.nickname.setText(account.nickname);
                }

                holder.username.setText(account.accountName);

                // The label is made visible first because a recycled row may have hidden it. Types
                // 1, 3 and 7 get a text label; any other type hides it again.
                holder.typeLabel.setVisibility(View.VISIBLE);
                // 根据账号类型显示类型标签
                switch (account.loginType) {
                    case 1:
                        holder.typeLabel.setText("网易邮箱");
                        break;
                    case 3:
                        holder.typeLabel.setText("新浪微博");
                        break;
                    case 7:
                        holder.typeLabel.setText("手机账号");
                        break;
                    default:
                        holder.typeLabel.setVisibility(View.GONE);
                }

                // Each bind attaches a new delete listener bound to this row's account, so a
                // recycled row never deletes the entry it showed before.
                if (manageMode) {
                    holder.selectedMark.setVisibility(View.GONE);

                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(this, account));
                } else {

                    // 这里是在非修改模式下，显示列表中最近一次登录账号的“当前账号”标识。
                    holder.selectedMark.setVisibility(
                            KeptLoginActivity.this.selectedAccount != null &&
                                    account.accountName.equals(KeptLoginActivity.this.selectedAccount.accountName) &&
                                    account.loginType == KeptLoginActivity.this.selectedAccount.loginType &&
                                    account.token != null ?
                                    View.VISIBLE : View.GONE);

                    holder.deleteButton.setVisibility(View.GONE);
                }

                // The URL is kept as the view's tag so an AvatarLoadTask can tell, when its
                // download ends, whether the row still shows this avatar.
                holder.avatar.setTag(account.avatarUrl);
                if (TextUtils.isEmpty(account.avatarUrl)) {
                    holder.avatar.setImageResource(R.drawable.netease_mpay__login_avatar_default);
                } else {

                    SoftReference ref = (SoftReference) avatarCache.get(account.avatarUrl);
                    // A cached entry is used only while its soft reference still holds a bitmap
                    // that has not been recycled.
                    if (ref != null && ref.get() != null && !((Bitmap) ref.get()).isRecycled()) {
                        holder.avatar.setImageBitmap((Bitmap) ref.get());
                    } else {

                        // 只对本地有缓存的图片直接显示，其它的使用AsyncTask异步获取。
                        Bitmap bitmap = ImageLoader.instance.getCached(activity, account.avatarUrl, avatarSize, avatarSize);

                        // A local hit is cropped to a circle and cached. A miss shows the default
                        // avatar at once and starts a download that replaces it later.
                        if (null != bitmap) {
                            bitmap = CommonUtils.toCircleBitmap(bitmap);

                            avatarCache.put(account.avatarUrl, new SoftReference(bitmap));

                            holder.avatar.setImageBitmap(bitmap);
                        } else {
                            holder.avatar.setImageResource(R.drawable.netease_mpay__login_avatar_default);
                            new AvatarLoadTask(account.avatarUrl, holder.avatar).execute();
                        }
                    }
                }
            } else {
                // The new-login row is inflated on every call, with no parent and no tag.
                convertView = inflater.inflate(R.layout.netease_mpay__login_new_login, null, false);

                convertView.setOnClickListener(new NewLoginListener(this));
            }

            return convertView;
        }
    }

    /**
     * Logs a stored account out on the server in the background, then removes it locally.
     */
    class AccountSyncTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        AccountStore.AccountRecord account;
        AccountStore.AccountInfo loginInfo;
        LoginApiClient api;

        public AccountSyncTask(AccountStore.AccountRecord account, AccountStore.AccountInfo loginInfo) {
            this.account = account;
            this.loginInfo = loginInfo;
            api = new LoginApiClient(activity, gameId);
        }

        protected ResultHolder.Result syncAccount(Void... params) {
            ResultHolder.Result builder;

            AccountStore.AccountRecord record = accountStore.getAccount(account.accountName, account.loginType);
            // An account that is no longer stored, or that lacks a user id or token, counts as
            // success with no server call and no removal.
            if (record == null || (record.userId == null || record.token == null)) {
                builder = new ResultHolder.Result().setData(null);
            } else {
                try {
                    api.logout(loginInfo.deviceId, loginInfo.key, record.token, record.userId);
                    // Local removal happens only after a successful logout; an ApiException leaves
                    // the account stored and returns its message as the error.
                    accountStore.removeAccount(account.accountName);
                    builder = new ResultHolder.Result().setData(null);
                } catch (LoginApiClient.ApiException e) {
                    builder = new ResultHolder.Result().setError(e.getErrorMessage());
                }
            }

            return builder;
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            return syncAccount(params);
        }
    }

    /**
     * Leaves manage mode; with no account left, a new login starts instead.
     */
    final void updateManageMode(boolean listEmpty) {
        manageMode = false;
        // Assumes manageButton is non-null, which holds only when the action menu was inflated.
        manageButton.setText(R.string.netease_mpay__login_select_manage);
        setBackButtonVisibility(View.VISIBLE);
        if (listEmpty) {
            launchLogin(true);
        } else {
            showAccountList();
        }
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);

        // The store is rebuilt even if the base call finished the activity; loadAccounts checks
        // isActivityFinishing before using it.
        accountStore = new AccountStore(activity, gameId);
        loginConfig = accountStore.getAccountInfo();

        // Read once here. The current-account mark in each row is compared against this snapshot.
        selectedAccount = accountStore.getLastAccount();    // 上次登录账号

        // Set before the list binds any rows, so avatar requests use the real size and not -1.
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__login_kept_avatar_size);

        initListView();

        loadAccounts();

        // Asks for external storage write permission with request code 1 after the list is set up.
        PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.netease_mpay__login_write_storage, 1);
    }

    @Override
    public void onDestroy() {
        // Recycles each bitmap still held by a soft reference, then clears the cache and sets it
        // to null so that applyAvatar drops late download results.
        if (this.avatarCache != null) {
            Set<String> keys = this.avatarCache.keySet();

            for (String key : keys) {
                Bitmap avatar = ((SoftReference<Bitmap>) this.avatarCache.get(key)).get();
                if (avatar != null && !avatar.isRecycled())
                    avatar.recycle();
            }

            this.avatarCache.clear();
            this.avatarCache = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean isActionMenuShown() {
        super.isActionMenuShown();
        // Returns false, leaving manageButton null, when the manage menu layout cannot be
        // inflated.
        if(!inflateActionMenu(R.layout.netease_mpay__actionbar_menu_manage)){
            return false;
        }
        manageButton = (TextView) activity.findViewById(R.id.netease_mpay__actionbar_manage);
        if (ThemeHelper.isEnabled()) {
            manageButton.setTextColor(ThemeHelper.getConfig(activity).mActionBarTextColor);
        }

        manageButton.setOnClickListener(new ManageToggleListener(this));
        return true;
    }

    /**
     * Downloads one avatar off the main thread and sets it on the row it was started for.
     */
    private class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public String avatarUrl;
        public ImageView target;

        public AvatarLoadTask(String avatarUrl, ImageView target) {
            this.avatarUrl = avatarUrl;
            this.target = target;
        }

        protected Bitmap loadAvatar(Void... params) {
            // Requests an avatarSize square image and crops it to a circle, the same as local
            // cache hits.
            Bitmap bitmap = ImageLoader.instance.download(KeptLoginActivity.this.activity, avatarUrl, avatarSize, avatarSize);
            bitmap = CommonUtils.toCircleBitmap(bitmap);

            return bitmap;
        }

        protected void applyAvatar(Bitmap bitmap) {
            // Results are dropped after the activity finishes, the cache is released, or the row
            // now shows another avatar. A null bitmap shows the default avatar.
            if (!isActivityFinishing() && avatarCache != null && target != null && avatarUrl.equals(target.getTag())) {
                if (bitmap == null) {
                    target.setImageResource(R.drawable.netease_mpay__login_avatar_default);
                } else {
                    // Only successful downloads go into the soft-reference cache, keyed by URL.
                    avatarCache.put(avatarUrl, new SoftReference(bitmap));
                    target.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadAvatar(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyAvatar(bitmap);
        }
    }
}
