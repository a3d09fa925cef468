package app.account;

import android.content.Context;

import com.netease.mkeylibcore.activity.MkeyState;

/** A screen's handle on the security key's stored state: its serial number, seed, secret and clock correction. */
public class OtpSession {

    public OtpSession(Context context) {
        MkeyState.init(context);
    }

    public String getSerialNumber() {
        return MkeyState.getEkeySn();
    }

    public String getMobileNum() {
        return MkeyState.getMobileNum();
    }

    public Long getOtpSeed() {
        return MkeyState.getSeed();
    }

    public byte[] getOtpOffset() {
        return MkeyState.getSecret();
    }

    /** Stores how many seconds the phone's clock runs ahead of the server's. */
    public void setTimeOffset(long seconds) {
        MkeyState.setTimeOffset(seconds);
    }
}
