/*
 * Shows an account's security tools as a three-column grid with items for the password, the
 * security email and the security center. onCreate reads the account id, token, display name,
 * cached SecurityInfo and RouteInfo from the launching intent, then renderPage lays out the screen
 * and hands the list from buildToolItems to a ScrollLoader driven by ToolItemBinder. When no
 * SecurityInfo is known, buildToolItems starts a SecurityTask; onSuccess stores the result and
 * rebuilds the grid, while onFailed ends the activity with result 3. Each item starts another
 * screen for a result, and onActivityResult either passes some result codes back and finishes, or
 * refreshes the security state and the grid.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import account.email.SecurityInfo;
import account.email.SecurityTask;
import com.netease.mpay.widget.AlertDialogWrapper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;
import text.codec.StringDecoder;

/**
 * Registers itself as the SecurityTask callback, so every task started here reports back through
 * onSuccess or onFailed on this same page.
 */
public class AccountManageFragment extends BasePage implements SecurityTask.SecurityTaskCallback {
    private Resources resources;
    private String currentUser;
    /**
     * Stays null until a SecurityInfo comes from the intent or from the task. While it is null,
     * buildToolItems shows placeholder items with no status text, and onActivityResult skips its
     * in-place update.
     */
    private SecurityInfo securityState;
    private String accountId;
    private String accountToken;
    /**
     * Put into the extras of every screen this page starts. Its code also sets the screen
     * orientation in onCreate.
     */
    private RouteInfo accountInfo;
    private AdapterView listView;
    /**
     * Last orientation flag read from the config resource; onConfigurationChanged compares against
     * it to decide whether to re-render.
     */
    private boolean landscape;
    /**
     * Count of the items that come before the last grid row. ToolItemBinder hides the bottom
     * divider of every item at or past this index, and each buildToolItems call recomputes it.
     */
    int fullRowCount;

    /**
     * Opens the action-bar screen with request code 3, passing the account id, token and route
     * info. Any return for code 3 makes onActivityResult fetch the security state again.
     */
    private class ActionBarLaunchListener extends ViewUtils.SafeClickListener {
        private ActionBarLaunchListener() {
        }

        @Override
        protected void onSafeClick(View view) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountId);
            extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountToken);
            extras.putSerializable(StringDecoder.decode(""), AccountManageFragment.this.accountInfo);
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(AccountManageFragment.this.activity, StringDecoder.decode(""), null);
            intent.putExtras(extras);
            AccountManageFragment.this.activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * If the email is already bound, it only shows an info dialog with the masked address.
     * Otherwise it starts the login activity for binding with request code 2.
     */
    class EmailBindClickListener extends ViewUtils.SafeClickListener {
        private String email;
        private boolean emailBound;
        private String maskedEmail;

        public EmailBindClickListener(String email, boolean emailBound, String maskedEmail) {
            this.email = email;
            this.emailBound = emailBound;
            this.maskedEmail = maskedEmail;
        }

        @Override
        protected void onSafeClick(View view)
        {
            Intent intent;
            if (this.emailBound) {
                // Calls maskMiddle with the masked address, 5 and the position of a decoded
                // substring within that address, then formats the result as HTML into the message.
                // The confirm callback holds this listener.
                new AlertDialogWrapper(AccountManageFragment.this.activity, AccountManageFragment.this.resources.getString(ResourceIds.StringIds.netease_mpay__login_attention), Html.fromHtml(String.format(AccountManageFragment.this.resources.getString(ResourceIds.StringIds.netease_mpay__login_show_email), new Object[] { CommonUtils.maskMiddle(this.maskedEmail, 5, this.maskedEmail.indexOf(StringDecoder.decode(""))) })), AccountManageFragment.this.resources.getString(ResourceIds.StringIds.netease_mpay__login_confirmed), new EmailDialogCallback(this)).show();
            } else {
                Bundle extras = new Bundle();
                extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.putInt(StringDecoder.decode(""), 1);
                extras.putString(StringDecoder.decode(""), this.email);
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountId);
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountToken);
                extras.putSerializable(StringDecoder.decode(""), AccountManageFragment.this.accountInfo);
                extras.putInt(StringDecoder.decode(""), 0);
                extras.putString(StringDecoder.decode(""), this.maskedEmail);
                intent = MpayLoginActivity.getLaunchIntent(AccountManageFragment.this.activity, StringDecoder.decode(""), extras);
                // Request code 2 shares the case 1/2 branch of onActivityResult, which patches the
                // cached flags when the result is 5.
                AccountManageFragment.this.activity.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * One grid cell: title, icon and status resource ids plus its click listener. A statusRes of
     * -1 means the cell shows no status text.
     */
    class ToolItem {
        int titleRes;
        int iconRes;
        int statusRes;
        ViewUtils.SafeClickListener clickListener;

        private ToolItem() {
        }
    }

    /**
     * The no-argument form opens the action-bar screen with request code 3. The form given a
     * preset opens the login activity with request code 1 and passes the preset as an extra.
     */
    private class PasswordClickListener extends ViewUtils.SafeClickListener {
        private String presetPassword;
        private boolean isSetMode;

        public PasswordClickListener(String preset) {
            presetPassword = preset;
            isSetMode = false;
        }

        public PasswordClickListener() {
            isSetMode = true;
        }

        @Override
        protected void onSafeClick(View view) {
            Intent intent;
            if (isSetMode) {
                Bundle extras = new Bundle();
                extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountId);
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountToken);
                extras.putSerializable(StringDecoder.decode(""), AccountManageFragment.this.accountInfo);
                extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                intent = MpayLoginActionBarActivity.getLaunchIntent(AccountManageFragment.this.activity, StringDecoder.decode(""), null);
                intent.putExtras(extras);
                AccountManageFragment.this.activity.startActivityForResult(intent, 3);
            } else {
                Bundle extras = new Bundle();
                extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountId);
                extras.putString(StringDecoder.decode(""), AccountManageFragment.this.accountToken);
                extras.putSerializable(StringDecoder.decode(""), AccountManageFragment.this.accountInfo);
                extras.putString(StringDecoder.decode(""), presetPassword);
                extras.putInt(StringDecoder.decode(""), 0);
                extras.putInt(StringDecoder.decode(""), 1);
                intent = MpayLoginActivity.getLaunchIntent(AccountManageFragment.this.activity, StringDecoder.decode(""), extras);
                AccountManageFragment.this.activity.startActivityForResult(intent, 1);
            }
        }
    }

    public AccountManageFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Each call builds a new ScrollLoader over the same list view with the given items, and that
     * is how every refresh in this class rebinds the grid.
     */
    private void bindToolList(final AdapterView listView, final ArrayList<ToolItem> toolItems) {
        ToolItemBinder binder = new ToolItemBinder(this);
        new ListViews.ScrollLoader(this.activity, listView, toolItems, ResourceIds.LayoutIds.netease_mpay__login_mobile_login_tool_item, binder);
    }

    /**
     * Always returns three items: password, email and security center. As a side effect it sets
     * fullRowCount, which the binder reads.
     */
    private ArrayList<ToolItem> buildToolItems(SecurityInfo securityState) {
        ArrayList<ToolItem> items;
        items = new ArrayList<ToolItem>();
        if (securityState == null) {
            // The task runs in the background while placeholder items are shown. Its onSuccess
            // calls this method again with the fetched state, which then takes the else branch.
            new SecurityTask(this.activity, this.accountId, this.accountToken, this).execute(new Integer[0]);

            ToolItem passwordItem = new ToolItem();
            passwordItem.titleRes = ResourceIds.StringIds.netease_mpay__login_title_set_password;
            passwordItem.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_password;
            // -1 hides the status text in ToolItemBinder until the real state arrives.
            passwordItem.statusRes = -1;
            passwordItem.clickListener = new PasswordClickListener();

            items.add(passwordItem);

            ToolItem emailItem = new ToolItem();
            emailItem.titleRes = ResourceIds.StringIds.netease_mpay__login_title_security_email;
            emailItem.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_email;
            emailItem.statusRes = -1;
            // Until the state is known, the email item opens the action-bar screen instead of the
            // bind flow.
            emailItem.clickListener = new ActionBarLaunchListener();

            items.add(emailItem);
        } else {
            ToolItem passwordItem = new ToolItem();
            passwordItem.titleRes = securityState.passwordSet ? ResourceIds.StringIds.netease_mpay__login_reset_password : ResourceIds.StringIds.netease_mpay__login_title_set_password;
            passwordItem.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_password;
            passwordItem.statusRes = securityState.passwordSet ? ResourceIds.StringIds.netease_mpay__login_done_set : ResourceIds.StringIds.netease_mpay__login_no_set;
            // When the password is already set, the click opens the action-bar screen. Otherwise
            // the listener carries the account's email as its preset value.
            passwordItem.clickListener = (securityState.passwordSet ? new PasswordClickListener() : new PasswordClickListener(securityState.email));

            items.add(passwordItem);

            ToolItem emailItem = new ToolItem();
            emailItem.titleRes = ResourceIds.StringIds.netease_mpay__login_title_security_email;
            emailItem.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_email;
            // The status text switches between the done and not-done strings on emailBound alone.
            emailItem.statusRes = securityState.emailBound ? ResourceIds.StringIds.netease_mpay__login_done_bind : ResourceIds.StringIds.netease_mpay__login_no_bind;
            emailItem.clickListener = new EmailBindClickListener(securityState.email, securityState.emailBound, securityState.maskedEmail);

            items.add(emailItem);
        }
        ToolItem securityCenterItem = new ToolItem();
        securityCenterItem.titleRes = ResourceIds.StringIds.netease_mpay__login_title_security_center;
        securityCenterItem.iconRes = ResourceIds.DrawableIds.netease_mpay__login_tool_icon_security;
        securityCenterItem.statusRes = -1;
        securityCenterItem.clickListener = new ActionBarLaunchListener();

        items.add(securityCenterItem);

        // Index of the first item in the last row of the three-column grid
        int j = items.size();
        int k = j % 3;
        // A full last row counts as 3 rather than 0, so the last row is never counted. With 3
        // items, k=0, m=3 and fullRowCount=0, so no cell shows a bottom line. With 4 items, k=1,
        // m=1 and fullRowCount=3.
        int m = k == 0 ? 3 : k;
        fullRowCount = (j - m);

        return items;
    }

    /**
     * Replaces the whole content view and rebinds from the current securityState. This is why an
     * orientation change can rebuild the page without fetching again.
     */
    private void renderPage() {
        this.activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_management);

        TextView curUserTextView = (TextView)this.activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_username);
        // The label is the current-login string followed directly by the user name from the
        // intent, with no separator added here.
        curUserTextView.setText(this.resources.getString(ResourceIds.StringIds.netease_mpay__login_current_login) + this.currentUser);

        this.listView = ((AdapterView)this.activity.findViewById(ResourceIds.Ids.netease_mpay__login_center_list));
        LoginCenterPage.disableOverScroll(this.listView);

        bindToolList(this.listView, buildToolItems(this.securityState));
    }

    /**
     * Ends with result code 3, the same code onActivityResult passes back when a started screen
     * returns it.
     */
    private void finishWithResult() {
        this.activity.setResult(3);

        this.activity.finish();
    }

    /**
     * Result 8 with data is passed on unchanged and ends this screen. Results 3, 6 and 9 are also
     * passed on with finish, and the request-code handling below still runs for them afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == 8) && (data != null)) {
            this.activity.setResult(resultCode, data);
            this.activity.finish();
        } else {
            if ((resultCode == 3) || (resultCode == 6) || (resultCode == 9)) {
                this.activity.setResult(resultCode, data);
                this.activity.finish();
            }

            // Any return from request 3 fetches the security state again, whatever the result
            // code, and onSuccess redraws the grid.
            if (requestCode == 3) {
                new SecurityTask(this.activity, this.accountId, this.accountToken, this).execute(new Integer[0]);
            } else {
                switch (requestCode) {
                    case 1:
                    case 2:
                        // Only result 5 with data and an already loaded state updates the cached
                        // flags. In every other case the grid is left as it is.
                        if ((5 == resultCode) &&
                                (data != null) && (this.securityState != null)) {
                            boolean passwordSet = data.getBooleanExtra(StringDecoder.decode(""), false);
                            boolean emailBound = data.getBooleanExtra(StringDecoder.decode(""), false);
                            String maskedEmail = data.getStringExtra(StringDecoder.decode(""));

                            // The flags only go from false to true, because a false extra keeps
                            // the current value. For example, a cached passwordSet of true stays
                            // true when the extra is false.
                            this.securityState.passwordSet = (passwordSet ? passwordSet : this.securityState.passwordSet);
                            this.securityState.emailBound = (emailBound ? emailBound : this.securityState.emailBound);
                            // The masked email is replaced only when the bound flag comes back
                            // true, and then even with a null extra.
                            this.securityState.maskedEmail = (emailBound ? maskedEmail : this.securityState.maskedEmail);

                            bindToolList(this.listView, buildToolItems(this.securityState));
                        }
                }

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = this.resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        // Re-renders only when the landscape config value actually flips, so other configuration
        // changes keep the current views.
        if (this.landscape != landscape) {
            this.landscape = landscape;

            renderPage();
        }
    }

    @Override
    public void onSuccess(SecurityInfo securityState) {
        // Stores the fetched state so that later activity results can patch it in place.
        this.securityState = securityState;

        bindToolList(this.listView, buildToolItems(securityState));
    }

    @Override
    public void onFailed() {
        // A failed security fetch ends the whole screen with result 3 instead of showing
        // placeholders.
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before renderPage, because rendering, the click listeners and
        // onConfigurationChanged all read it.
        this.resources = this.activity.getResources();
        super.setTitleText(this.resources.getString(ResourceIds.StringIds.netease_mpay__login_tool_manage_title));

        Intent intent = this.activity.getIntent();
        this.accountId = intent.getStringExtra(StringDecoder.decode(""));
        this.accountToken = intent.getStringExtra(StringDecoder.decode(""));
        this.currentUser = intent.getStringExtra(StringDecoder.decode(""));
        this.securityState = ((SecurityInfo)intent.getSerializableExtra(StringDecoder.decode("")));
        this.accountInfo = ((RouteInfo)intent.getSerializableExtra(StringDecoder.decode("")));

        // The orientation is applied only when route info was passed in the intent.
        if (this.accountInfo != null) {
            PayHelper.setOrientation(this.activity, this.accountInfo.code);
        }

        // Seeds the flag so the first configuration change compares against the orientation the
        // page started in.
        this.landscape = this.resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        renderPage();
    }

    @Override
    public boolean hasOptionsMenu() {
        super.hasOptionsMenu();

        // If the menu layout cannot be inflated, returns false without wiring the switch button.
        if (!inflateActionMenu(ResourceIds.LayoutIds.netease_mpay__actionbar_menu_switch_account)) {
            return false;
        }
        this.activity.findViewById(ResourceIds.Ids.netease_mpay__actionbar_switch_account).setOnClickListener(new SwitchAccountClickListener(this));

        return true;
    }

    @Override
    public boolean onCancel() {
        // Finishes without setting a result here, and returns true to report the cancel as
        // handled.
        super.onCancel();

        this.activity.finish();
        return true;
    }
}
