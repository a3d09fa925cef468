/*
 * onCreate reads the scanned code's info, looks up the stored account it was made for, and sets
 * the label and the login button from what it finds. The button is enabled only when that account
 * has a token. A tap runs ConfirmTask, which sends the code's URL with the account's name and
 * token to the server off the main thread. The task then either finishes with result 10, or shows
 * the server's reason and leaves the page open.
 */
package com.netease.mpay.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BasePage;
import com.netease.mpay.LocalStore;
import com.netease.mpay.ServerApi;
import com.netease.mpay.launcher.LoginLauncher;
import com.netease.mpay.launcher.ScanPayInfo;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

/**
 * Confirms the login that a scanned code asks for (the game on another screen): shows the stored
 * account the code was made for and, on the user's word, tells the server that this account signs
 * in there. The scan page hears result 10 once it is done.
 */
public class ScanLoginFragment extends BasePage {

    private ScanPayInfo info;
    private LocalStore.StoredEntry account;

    public ScanLoginFragment(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // info is null when the intent lacks the extra; no account is then looked up, and the page
        // shows the no-account text.
        info = (ScanPayInfo) activity.getIntent().getSerializableExtra(ScanPayInfo.EXTRA);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_scancode_result_layout);
        setTitleText(activity.getString(ResourceIds.StringIds.netease_mpay__login_scancode_title_game));
        account = info == null ? null
                : new LoginLauncher(activity, null, info.gameId, null, null, false).findAccount(info);
        TextView accountView = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_username);
        Button loginButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__login_login);
        loginButton.setText(ResourceIds.StringIds.netease_mpay__login_scancode_login_immediately);
        // There are three cases: no matching account, an account without a token, or an account
        // ready to confirm, which is shown by its account key or else its name.
        if (account == null) {
            accountView.setText(ResourceIds.StringIds.netease_mpay__login_scancode_no_account);
        } else if (account.token == null) {
            accountView.setText(ResourceIds.StringIds.netease_mpay__login_scancode_token_invalid);
        } else {
            accountView.setText(account.account != null ? account.account : account.name);
        }
        // ConfirmTask reads account.name and account.token without checks, so it relies on the
        // button being disabled in the first two cases.
        ViewUtils.setButtonEnabled(loginButton, account != null && account.token != null);
        loginButton.setOnClickListener(new ViewUtils.SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                new ConfirmTask().execute();
            }
        });
    }

    private class ConfirmTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(activity, ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text,
                    activity.getString(ResourceIds.StringIds.netease_mpay__login_scancode_progress), false);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                new ServerApi(activity, info.gameId).confirmScanLogin(info.url, account.name, account.token);
                // The task's String result carries the error, and null means the server accepted
                // the confirmation.
                return null;
            } catch (ServerApi.ServerException e) {
                return e.getReason();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            progress.dismiss();
            if (error == null) {
                activity.setResult(10);
                activity.finish();
            } else {
                // On failure the page stays open with the button still enabled, so the user can
                // try again.
                new AlertHelper(activity).showMessage(error);
            }
        }
    }
}
