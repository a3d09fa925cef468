/*
 * Runs a login screen inside a FragmentActivity. onCreate reads a session id and app id from the
 * launching intent and looks up the host's PageCallback in LoginController.callbackRegistry. If
 * either is missing, it finishes at once. Otherwise it loads the stored accounts, settings and
 * encrypted blob from a per-app LocalStore. It then shows either a grid of login channels or a
 * kept-login view with the last used account, which a dropdown popup can change. Most channels
 * start another activity for a result with a bundle holding appId, account and loginInfo, and
 * accounts with stored credentials run a background login task instead. onActivityResult,
 * onBackPressed and finishLoggedIn report to the callback, sending onMessage first when
 * isAccountChanged finds the stored entry changed, then onError or onBack, and finish.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.auth.AuthState;
import com.netease.mpay.auth.AuthTokenHelper;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;
import text.codec.StringDecoder;

import java.util.ArrayList;

/**
 * Most view fields stay null until initViews runs, and initViews runs again on an orientation
 * change, which replaces every view reference it sets.
 */
public class LoginPage extends BasePage {

    /**
     * First taken from the main layout in initViews, then replaced by the list inside the popup
     * each time showUserListPopup runs.
     */
    private ListView loginListView;
    ImageView backButton;
    private AlertHelper toaster;
    private String accessToken;
    private String secret;
    /**
     * Set by initViews. onConfigurationChanged compares it with the new orientation to decide
     * whether to rebuild, and showLoginChannels uses it to put every channel in one row.
     */
    private boolean isLandscape = false;
    /**
     * startLoginPage takes the token route only when this flag is true and both accessToken and
     * secret are non-null.
     */
    private boolean isOauthFlow = false;
    private LinearLayout emptyLoginsView;
    private LinearLayout keptLoginsView;
    private GridView channelGrid;
    private LinearLayout popupAnchor;
    private ImageView chosenTypeLogo;
    private TextView chosenUsername;
    /**
     * -1 means the intent had no session id. It is the key into LoginController.callbackRegistry
     * and is forwarded to the activity that showLoginChannels launches directly.
     */
    private long sessionId;
    /**
     * Decides which channels the grid lists and which of them show the hot marker.
     */
    private LocalStore.Settings2 channelConfig;
    /**
     * Null when the session id is missing or not registered. Each use of it in this class is
     * guarded by a null check.
     */
    PageCallback callback;
    LocalStore accountManager;
    /**
     * Read again from accountManager in loadAccounts and showKeptLogins. Its entries feed
     * findAccount, the guest check and the dropdown list.
     */
    LocalStore.UserStore accountList;
    /**
     * Reused while it is showing. A new window is built whenever it is null or dismissed.
     */
    PopupWindow userListPopup;
    /**
     * Supplies the label, data and hint that performLogin passes to the login tasks.
     */
    LocalStore.EncryptedBlob lastLogin;
    String appId;
    private String account;
    /**
     * Never null after onCreate, which substitutes a new RouteInfo when the intent carries none.
     * Its code field sets the screen orientation.
     */
    private RouteInfo loginInfo;
    /**
     * The account shown in the kept-login view. StartLoginClickListener reads its type and token
     * to choose a login path.
     */
    LocalStore.StoredEntry selectedAccount;
    /**
     * Snapshot of the stored entry for account taken in onCreate. It is the baseline that
     * isAccountChanged compares the current entry against.
     */
    LocalStore.StoredEntry savedAccount;
    /**
     * When true, loadAccounts shows the channel grid even if stored accounts exist.
     */
    private boolean skipKeptLogin = false;

    /**
     * Shared by the grid icons and the secondary bar buttons. Each view is tagged with its channel
     * id as a string (100 to 105), so this one listener can tell the channels apart.
     */
    private ViewUtils.SafeClickListener channelClickListener = new ChannelClickListener(this);

    public LoginPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Linear scan that returns the first entry matching both id and type, or null. The same id
     * stored under two types counts as two accounts. showSelectedAccount treats null as "show the
     * first entry".
     */
    LocalStore.StoredEntry findAccount(String userName, int loginType) {
        LocalStore.StoredEntry ret = null;
        for (LocalStore.StoredEntry e : accountList.entries) {
            if (e.id.equals(userName) && e.type == loginType) {
                ret = e;
                break;
            }
        }
        return ret;
    }

    /**
     * Launches the login activity with request code 4. With a token, it adds the user name, the
     * token and one more string pair. With null, as startUrsLogin passes, only a single other
     * string pair is added. The one-argument LoginToken constructor leaves userName null, so that
     * extra is null for the type-7 path.
     */
    void startLoginWithToken(LoginToken loginToken) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), account);
        extras.putSerializable(StringDecoder.decode(""), loginInfo);
        if(loginToken != null) {
            extras.putString(StringDecoder.decode(""), loginToken.userName);
            extras.putString(StringDecoder.decode(""), loginToken.token);
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

        activity.startActivityForResult(intent, 4);
    }

    /**
     * The only launch with request code 1. A null from, as startDefaultLogin passes, leaves out
     * the extra and name values. StartLoginClickListener passes a SimpleAccount holding just the
     * entry id.
     */
    void startLoginForAccount(SimpleAccount from) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), account);
        extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.putSerializable(StringDecoder.decode(""), loginInfo);
        if (from != null) {
            extras.putString(StringDecoder.decode(""), from.extra);
            extras.putString(StringDecoder.decode(""), from.name);
        }

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

        activity.startActivityForResult(intent, 1);
    }

    /**
     * For example, when findAccount returns null because lastKey matches no entry, the first
     * stored entry is shown. The icon is chosen by type among 1, 2, 3, 7, 9 and 10. Any other type
     * keeps whatever icon was shown before, while the name is still updated.
     */
    void showSelectedAccount(LocalStore.StoredEntry account) {
        if (account == null) {
            account = accountList.entries.get(0);
        }
        selectedAccount = account;
        if (selectedAccount.type == 1) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_urs_editable_icon);
        } else if (selectedAccount.type == 2) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_guest_editable_icon);
        } else if (selectedAccount.type == 3) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_weibo_editable_icon);
        } else if (selectedAccount.type == 7) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_mobile_editable_icon);
        } else if (selectedAccount.type == 9) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_weixin_editable_icon);
        } else if (selectedAccount.type == 10) {
            chosenTypeLogo.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_qq_editable_icon);
        }
        chosenUsername.setText(selectedAccount.id);
    }

    /**
     * Packs every argument unchanged into the bundle and launches with request code 4, like the
     * other direct-credential paths.
     */
    final void startLoginWithCredentials(String name, String token, int loginType, int accountType, int level, String extra) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), account);
        extras.putSerializable(StringDecoder.decode(""), loginInfo);
        extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.putString(StringDecoder.decode(""), name);
        extras.putString(StringDecoder.decode(""), token);
        extras.putInt(StringDecoder.decode(""), loginType);
        extras.putInt(StringDecoder.decode(""), accountType);
        extras.putInt(StringDecoder.decode(""), level);
        extras.putString(StringDecoder.decode(""), extra);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

        activity.startActivityForResult(intent, 4);
    }

    /**
     * Both branches use request code 3 but launch different activities. For example, with
     * isOauthFlow true and secret null, the second branch runs and opens the action-bar activity
     * with an extra boolean set to true.
     */
    void startLoginPage(String requestedAppId) {
        if (isOauthFlow && null != accessToken && null != secret) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), appId);
            extras.putString(StringDecoder.decode(""), account);
            extras.putSerializable(StringDecoder.decode(""), loginInfo);
            extras.putString(StringDecoder.decode(""), accessToken);
            extras.putString(StringDecoder.decode(""), secret);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

            activity.startActivityForResult(intent, 3);
        } else {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), appId);
            extras.putString(StringDecoder.decode(""), account);
            extras.putSerializable(StringDecoder.decode(""), loginInfo);
            extras.putBoolean(StringDecoder.decode(""), true);

            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

            activity.startActivityForResult(intent, 3);
        }
    }

    final void showMessage(String text, int time) {
        toaster.showMessage(text);
    }

    /**
     * Looks the bar up on every call, so a layout without it makes this a no-op. The three buttons
     * get the tags 103, 104 and 105, the same ids the grid would have used, so
     * channelClickListener handles both alike.
     */
    private void setSecondaryLoginVisible(boolean visible) {
        LinearLayout secondaryLogin = ((LinearLayout) (activity.findViewById(ResourceIds.Ids.netease_mpay__login_secondary_login)));

        if (secondaryLogin != null) {
            if (!visible) {
                secondaryLogin.setVisibility(View.GONE);
            } else {
                secondaryLogin.setVisibility(View.VISIBLE);
                View secondary = activity.findViewById(ResourceIds.Ids.netease_mpay__login_secondary_channel_weibo);
                secondary.setTag(String.valueOf(103));
                secondary.setOnClickListener(channelClickListener);

                secondary = activity.findViewById(ResourceIds.Ids.netease_mpay__login_secondary_channel_weixin);
                secondary.setTag(String.valueOf(104));
                secondary.setOnClickListener(channelClickListener);

                secondary = activity.findViewById(ResourceIds.Ids.netease_mpay__login_secondary_channel_qq);
                secondary.setTag(String.valueOf(105));
                secondary.setOnClickListener(channelClickListener);
            }
        }
    }

    /**
     * Request code 4. The email is the only value added beyond the common extras and one fixed
     * string pair.
     */
    private void startSecurityLogin(String email) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), account);
        extras.putSerializable(StringDecoder.decode(""), loginInfo);
        extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.putString(StringDecoder.decode(""), email);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

        activity.startActivityForResult(intent, 4);
    }

    /**
     * Request code 4. Same shape as startSecurityLogin, but carries a user name.
     */
    void startAccountVerify(String userName) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), account);
        extras.putSerializable(StringDecoder.decode(""), loginInfo);
        extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.putString(StringDecoder.decode(""), userName);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

        activity.startActivityForResult(intent, 4);
    }

    /**
     * Reads the orientation before setContentView. setContentView replaces the whole view tree,
     * which is why every view field and click listener here must be set again after it.
     */
    private void initViews() {
        isLandscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_login);
        emptyLoginsView = ((LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_empty_logins));
        keptLoginsView = ((LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_kept_logins));
        chosenTypeLogo = ((ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_chosen_type_logo));
        chosenUsername = ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_chosen_username));
        loginListView = ((ListView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_list));
        channelGrid = ((GridView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_channels));
        backButton = ((ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_back));

        backButton.setOnClickListener(new BackClickListener(this));

        activity.findViewById(ResourceIds.Ids.netease_mpay__login_with_other).setOnClickListener(new OtherLoginClickListener(this));

        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClickListener(this));

        toaster = new AlertHelper(activity);
    }

    /**
     * Skipped while the activity is finishing. The grid is shown when there is no store, the store
     * has no entries, or skipKeptLogin is set; otherwise the kept-login view is shown.
     */
    private void loadAccounts() {
        if (!isActivityFinishing()) {
            accountList = accountManager.getUserStore();
            if (accountList == null || accountList.entries.size() < 1 || skipKeptLogin) {
                showLoginChannels();
            } else {
                showKeptLogins();
            }
        }
    }

    /**
     * The guest scan stops at the first type-2 entry. That result both hides the guest channel and
     * can send the user straight to the login activity.
     */
    final void showLoginChannels() {
        backButton.setVisibility(View.GONE);

        boolean existGuestAccount = false;
        if (accountList != null) {
            int size = accountList.entries.size();
            for (int i = 0; i < size; i++) {
                if (accountList.entries.get(i).type == 2) {
                    existGuestAccount = true;
                    break;
                }
            }
        }

        // When no option is enabled and either option R is off or a guest account already exists,
        // no grid is built. Instead the login activity is started directly, without a result, and
        // a delayed runnable is posted.
        if (!PayHelper.hasAnyOption(activity, channelConfig)
                && (!PayHelper.isOptionR(channelConfig) || existGuestAccount)) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), appId);
            extras.putString(StringDecoder.decode(""), account);
            extras.putLong(StringDecoder.decode(""), sessionId);
            extras.putSerializable(StringDecoder.decode(""), loginInfo);
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);

            activity.startActivity(intent);
            if (!isActivityFinishing()) {
                // Posts the runnable 100 ms later on the current thread's looper. It is posted
                // only if the activity is not already finishing.
                new Handler().postDelayed(new PostDelayedRunnable(this), 100);
            }
        } else {
            emptyLoginsView.setVisibility(View.VISIBLE);
            keptLoginsView.setVisibility(View.GONE);

            // When the secondary bar is shown, Weibo, Weixin and QQ are left out of the grid
            boolean secondaryLogin = !existGuestAccount && PayHelper.allOptionsEnabled(activity, channelConfig) && activity.findViewById(ResourceIds.Ids.netease_mpay__login_secondary_login) != null;
            setSecondaryLoginVisible(secondaryLogin);

            // The order of adds sets the grid order: guest 100, phone 101, then 102 always, then
            // 103 to 105 only when the secondary bar is not showing them.
            ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();

            if (PayHelper.isOptionR(channelConfig) && !existGuestAccount) {
                ChannelItem item = new ChannelItem();
                item.channelId = 100;
                // The guest title depends on whether the freshly loaded user store reports itself
                // as fresh.
                item.titleRes = accountManager.loadUserStore().fresh ? ResourceIds.StringIds.netease_mpay__login_guest_fast_login : ResourceIds.StringIds.netease_mpay__login_guest_login;
                item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_guest_selector;
                item.isHot = channelConfig.guestHot;
                list.add(item);
            }

            if (PayHelper.isOptionZ(channelConfig)) {
                ChannelItem item = new ChannelItem();
                item.channelId = 101;
                item.titleRes = ResourceIds.StringIds.netease_mpay__login_phone_login;
                item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_phone_selector;
                item.isHot = channelConfig.phoneHot;
                list.add(item);
            }

            // Channel 102 is added unconditionally, so the list is never empty in this branch and
            // the column count is at least 1.
            ChannelItem item = new ChannelItem();
            item.channelId = 102;
            item.titleRes = ResourceIds.StringIds.netease_mpay__login_channel_urs;
            item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_urs_selector;
            item.isHot = channelConfig.ursHot;
            list.add(item);

            if (PayHelper.isOptionX(channelConfig) && !secondaryLogin) {
                item = new ChannelItem();
                item.channelId = 103;
                item.titleRes = ResourceIds.StringIds.netease_mpay__login_channel_weibo;
                item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_weibo_selector;
                item.isHot = channelConfig.weiboHot;
                list.add(item);
            }

            if (PayHelper.isAuthPluginEnabled(activity, channelConfig) && !secondaryLogin) {
                item = new ChannelItem();
                item.channelId = 104;
                item.titleRes = ResourceIds.StringIds.netease_mpay__login_channel_weixin;
                item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_weixin_selector;
                item.isHot = channelConfig.weixinHot;
                list.add(item);
            }

            if (PayHelper.isAuthOptionEnabled(activity, channelConfig) && !secondaryLogin) {
                item = new ChannelItem();
                item.channelId = 105;
                item.titleRes = ResourceIds.StringIds.netease_mpay__login_channel_qq;
                item.iconRes = ResourceIds.DrawableIds.netease_mpay__login_channel_qq_selector;
                item.isHot = channelConfig.qqHot;
                list.add(item);
            }

            channelGrid.setAdapter(new LoginChannelAdapter(list));

            // Landscape, or fewer than 4 items, puts all items in one row. Otherwise the count is
            // split into about two rows, rounding up. For example, 5 items in portrait gives
            // (5+1)/2 = 3 columns (rows of 3 and 2), 4 items gives 2 columns, and 3 items gives 3.
            int count = list.size();
            if (isLandscape || count < 4) {
                channelGrid.setNumColumns(count);
            } else {
                channelGrid.setNumColumns((count + 1) / 2);
            }

        }
    }

    /**
     * The last used key and type pick the shown account, and findAccount's null result falls back
     * to the first entry. The back button is hidden here, so callers that want it visible must set
     * it afterwards.
     */
    final void showKeptLogins() {
        backButton.setVisibility(View.GONE);

        emptyLoginsView.setVisibility(View.GONE);
        keptLoginsView.setVisibility(View.VISIBLE);
        popupAnchor = ((LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_popup_list));
        popupAnchor.setOnClickListener(new ShowUserListClickListener());

        // Read again so the view reflects the store as it is now, not as loadAccounts saw it.
        accountList = accountManager.getUserStore();
        showSelectedAccount(findAccount(accountList.lastKey, accountList.lastType));

        ((Button) activity.findViewById(ResourceIds.Ids.netease_mpay__login_login)).setOnClickListener(new StartLoginClickListener());
    }

    @SuppressLint("InflateParams")
    private void showUserListPopup() {
        if (!activity.isFinishing()) {
            if (userListPopup == null || userListPopup.isShowing() == false) {
                View userListContent = ((LayoutInflater) activity.getSystemService(StringDecoder.decode(""))).inflate(ResourceIds.LayoutIds.netease_mpay__login_popup_user_list, null);
                userListPopup = new PopupWindow(userListContent, popupAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                userListPopup.setFocusable(true);
                userListPopup.setOutsideTouchable(false);
                userListPopup.setBackgroundDrawable(activity.getResources().getDrawable(ResourceIds.DrawableIds.netease_mpay__login_selectable_background));
                userListPopup.showAsDropDown(popupAnchor, 0, 5);
            }

            // Runs even when an existing popup is still showing, so the list is rebound to the
            // current entries on every tap of the anchor.
            loginListView = ((ListView) userListPopup.getContentView().findViewById(ResourceIds.Ids.netease_mpay__login_list));

            new ListViews.ScrollLoader(activity, loginListView, accountList.entries, ResourceIds.LayoutIds.netease_mpay__login_dropdown_item, new DropdownCallback(this));

            loginListView.setOnItemClickListener(new DropdownItemClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6) {
            if (resultCode == 0){
                if (data != null) {
                    String guid = data.getStringExtra(StringDecoder.decode(""));
                    String token = data.getStringExtra(StringDecoder.decode(""));
                    String mac = data.getStringExtra(StringDecoder.decode(""));
                    String message = data.getStringExtra(StringDecoder.decode(""));
                    // A missing integer extra defaults to 1 before it goes into the LoginResult.
                    int nack = data.getIntExtra(StringDecoder.decode(""), 1);

                    // onMessage with the old account name always comes before onError or onBack,
                    // the same order used in onBackPressed and finishLoggedIn.
                    if (isAccountChanged() && callback != null) {
                        callback.onMessage(savedAccount.name);
                    }

                    if (callback != null) {
                        LoginResult ret = new LoginResult(guid, token, mac, nack, message);
                        callback.onError(ret);
                    }

                    // Passes the child's result code through unchanged, so the host sees 0 or 1
                    // just as this page received it.
                    activity.setResult(resultCode);
                    activity.finish();

                }
            } else if (resultCode == 1) {
                if (isAccountChanged() && callback != null) {
                    callback.onMessage(savedAccount.name);
                }

                if (callback != null) {
                    callback.onBack();
                }

                activity.setResult(resultCode);
                activity.finish();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (userListPopup != null && userListPopup.isShowing()) {
            userListPopup.dismiss();
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        if (isLandscape != (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // Both visibilities must be captured before initViews, because the new layout resets
            // them. Whether the grid was showing decides which view to rebuild.
            boolean viewAvailable = ((emptyLoginsView.getVisibility() == View.VISIBLE) ? true : false);
            boolean backVisible = ((backButton.getVisibility() == View.VISIBLE) ? true : false);

            initViews();
            if (viewAvailable) {
                showLoginChannels();
            } else {
                showKeptLogins();
            }

            // showLoginChannels and showKeptLogins both hide the back button, so its earlier state
            // is restored after them. For example, after a portrait to landscape flip with the
            // grid shown, the grid comes back in one row and the back button keeps its visibility.
            backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    /**
     * Binds one dropdown row. The type text shows the numeric type itself (for example "9"). As in
     * showSelectedAccount, an unlisted type leaves the previous icon and text in a reused row.
     * Each bind sets a new delete listener on the row's icon.
     */
    void bindAccountView(View accountView, LocalStore.StoredEntry account) {
        ImageView bg = ((ImageView) accountView.findViewById(ResourceIds.Ids.netease_mpay__login_input_type_logo));
        TextView usernameText = ((TextView) accountView.findViewById(ResourceIds.Ids.netease_mpay__login_username));
        TextView accountText = ((TextView) accountView.findViewById(ResourceIds.Ids.netease_mpay__login_type));
        ImageView icon = ((ImageView) accountView.findViewById(ResourceIds.Ids.netease_mpay__login_delete_icon));

        if (account.type == 1) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_urs_editable_icon);
            accountText.setText(String.valueOf(1));
        } else if (account.type == 2) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_guest_editable_icon);
            accountText.setText(String.valueOf(2));
        } else if (account.type == 3) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_weibo_editable_icon);
            accountText.setText(String.valueOf(3));
        } else if (account.type == 7) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_mobile_editable_icon);
            accountText.setText(String.valueOf(7));
        } else if (account.type == 9) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_weixin_editable_icon);
            accountText.setText(String.valueOf(9));
        } else if (account.type == 10) {
            bg.setImageResource(ResourceIds.DrawableIds.netease_mpay__login_qq_editable_icon);
            accountText.setText(String.valueOf(10));
        }

        usernameText.setText(account.id);
        icon.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before initViews calls setContentView, so the layout
        // inflates with this theme.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);

        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();

        sessionId = intent.getLongExtra(StringDecoder.decode(""), -1);

        if (sessionId == -1) {
            callback = null;
        } else {
            callback = (PageCallback) LoginController.callbackRegistry.get(sessionId);
        }

        appId = intent.getStringExtra(StringDecoder.decode(""));

        // Finishing here leaves accountManager, views and the other fields null, so nothing else
        // in the page should run after this path.
        if (callback == null || appId == null) {
            activity.setResult(0);
            activity.finish();
        } else {
            account = intent.getStringExtra(StringDecoder.decode(""));
            loginInfo = (RouteInfo)intent.getSerializableExtra(StringDecoder.decode(""));
            if (loginInfo == null) {
                loginInfo = new RouteInfo();
            }

            isOauthFlow = intent.getBooleanExtra(StringDecoder.decode(""), false);
            accessToken = intent.getStringExtra(StringDecoder.decode(""));
            secret = intent.getStringExtra(StringDecoder.decode(""));

            skipKeptLogin = intent.getBooleanExtra(StringDecoder.decode(""), false);

            // The store is scoped per appId, so accounts and settings from other app ids are not
            // seen.
            accountManager = new LocalStore(activity, appId);
            lastLogin = accountManager.getEncryptedBlob();
            channelConfig = accountManager.getSettings();
            savedAccount = accountManager.getEntryForMode(account);

            // When this intent flag is set and a saved entry exists, the stored entry is reset,
            // the host gets onMessage, and the snapshot's autoLogin is cleared. After that,
            // isAccountChanged returns false for this snapshot, because its first check requires
            // autoLogin to be true.
            if(intent.getBooleanExtra(StringDecoder.decode(""), false)){
                if(savedAccount != null){
                    if(callback != null) accountManager.resetEntry(savedAccount.id, savedAccount.type);
                    if(callback != null){
                        callback.onMessage(savedAccount.name);
                    }
                    savedAccount.autoLogin = false;
                }
            }
            // The orientation comes from loginInfo.code and is applied before the layout is built.
            PayHelper.setOrientation(activity, loginInfo.code);
            initViews();

            loadAccounts();
        }
    }

    @Override
    public void reloadPage() {
        // Reads the session id from the intent again rather than using the field, then unregisters
        // that callback before the base reload runs.
        Intent intent = activity.getIntent();
        long sessionId = intent.getLongExtra(StringDecoder.decode(""), -1);
        if (LoginController.callbackRegistry != null) {
            LoginController.callbackRegistry.unregister(sessionId);
        }
        super.reloadPage();
    }

    @Override
    public boolean onBackPressed() {
        // Reports to the callback and sets result 1 before the base class handles the back press.
        if (isAccountChanged() && callback != null) {
            callback.onMessage(savedAccount.name);
        }

        if (callback != null) {
            callback.onBack();
        }

        activity.setResult(1);
        return super.onBackPressed();
    }

    /**
     * Resets the stored entry for account before choosing a path. A stored token (or, for type 7,
     * a LoginEntry account) logs in directly through performLogin. Otherwise the user is sent back
     * through that type's own channel flow. For example, a type-1 entry with a null token opens
     * startLoginForAccount with its id under request code 1. Types not listed do nothing.
     */
    private class StartLoginClickListener extends ViewUtils.SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            LocalStore.StoredEntry e = accountManager.getEntryForMode(account);
            if (e != null) {
                accountManager.resetEntry(e.id, e.type);
            }
            if ((selectedAccount.type != 7 && selectedAccount.token != null)
                    || (selectedAccount.type == 7 && (LocalStore.LoginEntry.from(selectedAccount).getAccount() != null))) {
                performLogin();
            } else {
                switch (selectedAccount.type) {
                    case 1:
                        startLoginForAccount(new SimpleAccount(selectedAccount.id));
                        break;
                    case 2:
                        startGuestLogin();
                        break;
                    case 3:
                        startLoginPage(appId);
                        break;
                    case 9:
                        startWeixinLogin();
                        break;
                    case 10:
                        startQqLogin();
                        break;
                    case 7:
                        startLoginWithToken(new LoginToken(LocalStore.LoginEntry.from(selectedAccount).getToken()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class ShowUserListClickListener extends ViewUtils.SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            showUserListPopup();
        }
    }

    /**
     * Backs the channel grid. getItemId always returns 0, and getCount treats a null list as
     * empty.
     */
    private class LoginChannelAdapter extends BaseAdapter {
        private ArrayList<ChannelItem> channels;

        public LoginChannelAdapter(ArrayList<ChannelItem> channels) {
            super();
            this.channels = channels;
        }

        public ChannelItem getChannel(int index) {
            return channels.get(index);
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Object getItem(int i) {
            return getChannel(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Reuses a recycled view when one is given. The tag and listener are set again on
            // every bind so a reused cell always dispatches its current channel id.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.netease_mpay__login_login_item, parent, false);
            }

            ChannelItem item = getChannel(i);

            ImageView channelIcon = (ImageView) view.findViewById(ResourceIds.Ids.netease_mpay__login_channel_icon);
            channelIcon.setBackgroundResource(item.iconRes);
            channelIcon.setTag(String.valueOf(item.channelId));
            channelIcon.setOnClickListener(channelClickListener);

            View hotIcon = view.findViewById(ResourceIds.Ids.netease_mpay__login_channel_hot_icon);
            // INVISIBLE rather than GONE keeps the marker's space, so titles in cells with and
            // without the marker line up.
            hotIcon.setVisibility(item.isHot ? View.VISIBLE : View.INVISIBLE);

            TextView name = ((TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_channel_tile));
            name.setText(item.titleRes);
            return view;
        }

    }

    private class ChannelItem {
        public int channelId;
        public int iconRes;
        public int titleRes;
        public boolean isHot = false;
        public ChannelItem() {
        }
    }

    /**
     * Removes the stored entry for the account. Only when the removed entry had both a name and a
     * token does it also clear the record and session item for that name and call exchangeTicket.
     * A missing entry and a successful exchange both give a Result with null data, while a
     * ServerException gives a Result carrying its reason.
     */
    class CredentialLoginTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        LocalStore.StoredEntry account;
        LocalStore.EncryptedBlob credentials;

        ServerApi serverApi;

        public CredentialLoginTask(LocalStore.StoredEntry account, LocalStore.EncryptedBlob credentials) {
            this.account = account;
            this.credentials = credentials;

            serverApi = new ServerApi(activity, appId);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... voids) {
            LocalStore.StoredEntry stored = accountManager.removeEntry(account.id,
                    account.type,
                    null);

            ResultHolder.Result ret;

            if (stored == null || stored.name == null || stored.token == null) {
                ret = new ResultHolder.Result().setData(null);
            } else {
                accountManager.removeRecord(stored.name);
                accountManager.removeSessionItem(stored.name);
                try {
                    serverApi.exchangeTicket(credentials.label,
                            credentials.data,
                            stored.token,
                            stored.name);
                    ret = new ResultHolder.Result().setData(null);
                } catch (ServerApi.ServerException e) {
                    ret = new ResultHolder.Result().setError(e.getReason());
                }
            }

            return ret;
        }
    }

    /**
     * The one-argument constructor leaves userName null.
     */
    class LoginToken {
        public String token;
        public String userName;

        public LoginToken(String token) {
            this(token, null);
        }

        public LoginToken(String token, String userName) {
            this.token = token;
            this.userName = userName;
        }
    }

    /**
     * The one-argument constructor leaves extra null.
     */
    class SimpleAccount {
        public String name;
        public String extra;

        public SimpleAccount(String name) {
            this(name, null);
        }

        public SimpleAccount(String name, String extra) {
            this.name = name;
            this.extra = extra;
        }
    }

    /**
     * Returns true only when the snapshot was a complete auto-login entry (enabled, with name,
     * token and id), and the current entry for account is now missing, incomplete or different in
     * name, token or id. For example, the same name and id with a new token gives true, and a
     * snapshot with autoLogin false gives false.
     */
    final boolean isAccountChanged() {
        if (savedAccount != null && savedAccount.autoLogin == true && savedAccount.enabled == true
                && savedAccount.name != null && savedAccount.token != null && savedAccount.id != null
                && accountManager != null) {
            LocalStore.StoredEntry newAccount = accountManager.getEntryForMode(account);
            if (newAccount != null && newAccount.autoLogin == true && newAccount.enabled == true
                    && newAccount.name != null && newAccount.token != null && newAccount.id != null) {
                if (!savedAccount.name.equals(newAccount.name)
                        || !savedAccount.token.equals(newAccount.token)
                        || !savedAccount.id.equals(newAccount.id)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /** Hands a finished login to the host, as the pages that this one opens do, and closes. */
    final void finishLoggedIn(LoginResult result) {
        // Sends the old name before the result, in the same order as onActivityResult.
        if (isAccountChanged() && callback != null) {
            callback.onMessage(savedAccount.name);
        }
        if (callback != null) {
            callback.onError(result);
        }
        activity.setResult(0);
        activity.finish();
    }

    /**
     * Shows a message instead of launching when AuthState reports not ready. Otherwise it launches
     * with request code 5.
     */
    final void startWeixinLogin() {
        if (!AuthState.isReady(activity)) {
            showMessage(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_not_installed), 2000);
        } else {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), appId);
            extras.putString(StringDecoder.decode(""), account);
            extras.putSerializable(StringDecoder.decode(""), loginInfo);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);
            activity.startActivityForResult(intent, 5);
        }
    }

    /**
     * Shows a message instead of launching when AuthTokenHelper reports the token unusable.
     * Otherwise it launches with request code 6.
     */
    final void startQqLogin() {
        if (!AuthTokenHelper.isTokenUsable(activity)) {
            showMessage(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_oauth_qq_not_installed), 2000);
        } else {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), appId);
            extras.putString(StringDecoder.decode(""), account);
            extras.putSerializable(StringDecoder.decode(""), loginInfo);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);
            activity.startActivityForResult(intent, 6);
        }
    }

    final void startUrsLogin() {
        // Passing null takes the branch of startLoginWithToken that adds no user name or token.
        startLoginWithToken(null);
    }

    final void startDefaultLogin() {
        // Passing null leaves out the name and extra values, so the login screen opens empty.
        startLoginForAccount(null);
    }

    final void startGuestLogin() {
        // The guest flow stays in this activity. LoginHelper prompts, and GuestLoginCallback
        // receives the outcome.
        LoginHelper loginHelper = new LoginHelper(activity, appId, new GuestLoginCallback(this));
        loginHelper.promptGuestLogin();
    }

    private void performLogin() {
        LoginTask loginTask;

        // Type 7 uses the blob's data and hint with the LoginEntry's account, password and token.
        // The return keeps the generic LoginTask from also running.
        if (7 == selectedAccount.type) {
            LocalStore.LoginEntry loginEntry = LocalStore.LoginEntry.from(selectedAccount);
            LoginTasks.UrsLoginTask task = new LoginTasks.UrsLoginTask(activity, appId, lastLogin.data, lastLogin.hint, loginEntry.getAccount(), loginEntry.getPassword(), loginEntry.getToken(), account, true, new UrsLoginCallback(this, loginEntry));
            task.execute(new Integer[0]);
            return;
        }

        // Every other type logs in with the blob's label and data and the selected entry itself.
        loginTask = new LoginTask(activity, appId, lastLogin.label, lastLogin.data, selectedAccount, true, new LoginResultCallback(this));
        loginTask.execute(new Integer[0]);
    }
}
