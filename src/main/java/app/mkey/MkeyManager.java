package app.mkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.mkeylibcore.activity.ActivationActivity;
import com.netease.mkeylibcore.activity.MkeyState;
import com.netease.mkeylibcore.core.OtpLib;

/**
 * The app's handle on the security-key library: whether this phone is activated as a key, its
 * current one-time password, the code's period and the time left in it.
 */
public class MkeyManager {
    private final Context context;

    public MkeyManager(Context context) {
        this.context = context;
    }

    /** Binds the key's state to the app's store again, so the calls below read what it holds now. */
    public void reset() {
        MkeyState.init(context);
    }

    public boolean isActivated() {
        return MkeyState.isActivated();
    }

    public void startActivation(Activity activity) {
        activity.startActivity(new Intent(activity, ActivationActivity.class));
    }

    public int getCode() {
        return OtpLib.getOtp(OtpLib.elapsedSecondsSince(MkeyState.getServerTime()), MkeyState.getSeed(),
                MkeyState.getSecret());
    }

    /** The period of the codes in milliseconds. */
    public Long getServerTime() {
        return MkeyState.getOtpPeriod();
    }

    /** Milliseconds left until the next code. */
    public long getTimestamp() {
        return MkeyState.getRemainMillis();
    }
}
