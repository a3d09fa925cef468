package app.mkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.mkeylibcore.activity.MkeyState;
import com.netease.mkeylibcore.activity.OtpActivity;

/**
 * The service tab's handle on the security key: whether this phone still has to be bound as a
 * key, the server's clock as the key's clock correction gives it, and the screens that bind the
 * key or show its codes.
 */
public class OtpManager {
    private final MkeyManager mkeyManager;
    private boolean available = false;

    public OtpManager(Context context) {
        mkeyManager = new MkeyManager(context);
    }

    public void init() {
        mkeyManager.reset();
        available = true;
    }

    /** True once init has bound the key's state. */
    public boolean isAvailable() {
        return available;
    }

    public boolean needsBinding() {
        return !mkeyManager.isActivated();
    }

    public void bind(Activity activity) {
        mkeyManager.startActivation(activity);
    }

    public void openOtpPage(Activity activity) {
        activity.startActivity(new Intent(activity, OtpActivity.class));
    }

    /** The server's time in milliseconds: the phone's clock less the key's correction. */
    public long getServerTime() {
        return System.currentTimeMillis() - 1000L * MkeyState.getServerTime();
    }
}
