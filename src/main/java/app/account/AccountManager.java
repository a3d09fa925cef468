package app.account;

import android.content.Context;

import com.netease.mkeylibcore.core.AccountApiClient;

/** The process's one account-server client, shared by the key's screens with its clock correction. */
public class AccountManager {
    private static AccountManager instance;

    private final AccountApiClient client;

    private AccountManager(Context context) {
        this.client = new AccountApiClient(context.getApplicationContext());
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public AccountApiClient getClient() {
        return client;
    }
}
