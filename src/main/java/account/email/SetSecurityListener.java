/*
 * Handles the set-security button on the mobile login success screen: it may log an analytics
 * event, then hands the address to onVerifyClick.
 */
package account.email;

import android.view.View;

import com.netease.mpay.PayConfig;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

class SetSecurityListener extends ViewUtils.SafeClickListener {
    final SetMobileLoginSuccessFragment owner;

    SetSecurityListener(SetMobileLoginSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        // The event is sent only for an account just registered while settings have security
        // enabled; a null account id is sent as an empty string.
        if (owner.settings.securityEnabled && owner.fromRegister) {
            AnalyticsTracker.getInstance(owner.activity, PayConfig.token)
                    .sendSimpleEvent(owner.activity, owner.settings.channel, DeviceInfo.getUniqueId(owner.activity),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            owner.account.id != null ? owner.account.id : "");
        }
        owner.callback.onVerifyClick(owner.email);
    }
}
