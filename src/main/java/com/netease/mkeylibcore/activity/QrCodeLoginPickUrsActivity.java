/*
 * Uses the bound-account list of BindingManagementActivity to choose which account a QR code login
 * is for. Selecting an account asks LoginHelper to authenticate it, with a QrLoginUrsCallback that
 * holds the chosen entry. startConfirm opens QrCodeLoginConfirmActivity with the token, account,
 * login info, client address and this screen's session token, under request code 16. A RESULT_OK
 * or RESULT_CANCELED from it is passed back to this screen's caller, and this screen then
 * finishes.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mkeylibcore.core.BoundUrsList;
import com.netease.mkeylibcore.core.DataStructure;
import com.netease.mkeylibcore.core.EkeyApi;
import com.netease.mkeylibcore.util.LoginHelper;

import text.codec.StringDecoder;

public class QrCodeLoginPickUrsActivity extends BindingManagementActivity {
    /**
     * Read from the intent in onCreate and forwarded unchanged to the confirmation screen.
     */
    String sessionToken;
    /**
     * Built once per creation, with this activity as its context.
     */
    LoginHelper ursPicker;

    final void startConfirm(String loginToken, String ursAccount, String clientIp, EkeyApi.QrCodeLoginInfo loginInfo) {
        Intent confirmIntent = new Intent(this, QrCodeLoginConfirmActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), loginToken);
        bundle.putString(StringDecoder.decode(""), ursAccount);
        bundle.putParcelable(StringDecoder.decode(""), loginInfo);
        bundle.putString(StringDecoder.decode(""), clientIp);
        bundle.putString(StringDecoder.decode(""), sessionToken);
        confirmIntent.putExtras(bundle);
        // Request code 16 ties the result to the matching case in onActivityResult.
        startActivityForResult(confirmIntent,
                16);
    }

    final void showPrompt() {
        showAlertWithButtons(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                new ActivationNavListener(this),
                StringDecoder.decode(""),
                new CancelDialogListener(this), false);
    }

    @Override
    protected void onUrsSelected(final DataStructure.BoundUrsInfo bind) {
        ursPicker.authenticate(
                bind.ursName,
                bind.alias,
                new QrLoginUrsCallback(this, bind));
    }

    @Override
    protected void onInfoChanged(BoundUrsList oldPickerList) {
        super.onInfoChanged(oldPickerList);
        // Clearing the inherited selection after the list changes keeps a stale entry from being
        // used.
        selectedUrs = null;
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode,
            final Intent data)
    {
        switch (requestCode) {
            case 16: {
                // Any other result code leaves this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringDecoder.decode(""));
        final Intent intent = getIntent();
        this.sessionToken = intent.getStringExtra(StringDecoder.decode(""));
        ursPicker = new LoginHelper(this);
    }
}
