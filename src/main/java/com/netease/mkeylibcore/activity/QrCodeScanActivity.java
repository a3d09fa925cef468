/*
 * Runs a camera QR scanner with continuous scanning turned off and routes each decoded string.
 * handleScanResult tries, in order, a handler registered with OtpManager, the login url pattern, a
 * deep link with an accepted scheme, and finally ListRequest validation. The url-pattern and
 * ListRequest routes both end in startLoginPicker, which opens QrCodeLoginPickUrsActivity when the
 * key is activated and shows a prompt otherwise. The picker's OK or canceled result is mapped to
 * result codes 4097 and 4098 for this screen's caller. The scanner is created in onCreate, started
 * in onResume and stopped in onPause.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import codescanner.CodeScannerBase;
import codescanner.ScanConfig;

import com.netease.mkeylibcore.util.ListRequest;
import com.netease.mkeylibcore.util.Logger;

import manager.OtpManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class QrCodeScanActivity extends BaseActivity {
    /**
     * Created in onCreate as a QrCodeScanCallback that receives this activity, and stopped and
     * started with the activity's pause and resume.
     */
    CodeScannerBase scanner;

    // sums the offsets of the view and its parents up to the view with the given id
    int getOffsetTop(View view, int maxParentId) {
        // The view with maxParentId must be the view itself, which gives 0, or one of its
        // ancestors; otherwise the walk reaches a parent that is not a View and the cast fails. A
        // view at top 30 inside a parent at top 100 whose own parent has the id gives 130, and the
        // target's own top is not added.
        int offset = 0;
        while (view.getId() != maxParentId) {
            offset += view.getTop();
            view = (View)view.getParent();
        }

        return offset;
    }

    int getOffsetLeft(View view, int maxParentId) {
        // Same walk as getOffsetTop, summing left positions instead.
        int offset = 0;
        while (view.getId() != maxParentId) {
            offset += view.getLeft();
            view = (View)view.getParent();
        }

        return offset;
    }
    
    /**
     * Turns a scanned url that matches the login url pattern into a JSON
     * login request and starts the account picker with it.
     * Returns whether the url matched.
     */
    private boolean handleSanitizedUrl(final String uriString) {
        // Strings that do not match return false, so handleScanResult tries its next route.
        if (uriString.matches(StringDecoder.decode("")))
        {
            UrlQuerySanitizer q = new UrlQuerySanitizer();
            // Without this the sanitizer drops parameters that were never registered with it, and
            // getValue returns null for them.
            q.setAllowUnregisteredParamaters(true);
            q.parseUrl(uriString);

            // A missing parameter comes back null, and org.json's put with a null value leaves
            // that key out of the data object.
            String random = q.getValue(StringDecoder.decode(""));
            String product = q.getValue(StringDecoder.decode(""));
            JSONObject loginInfo = new JSONObject();
            try {
                loginInfo.put(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                loginInfo.put(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                JSONObject data = new JSONObject();
                data.put(StringDecoder.decode(""), product);
                data.put(StringDecoder.decode(""), random);
                loginInfo.put(StringDecoder.decode(""), data);
            } catch (final JSONException e) {
                Logger.logException(e);
                return false;
            }

            // startLoginPicker passes this JSON text to the picker in the same extra as a raw scan
            // that passed ListRequest validation.
            startLoginPicker(loginInfo.toString());

            return true;
        }

        return false;
    }

    /**
     * Asks the user whether to open a scanned url with one of the accepted
     * schemes. Returns whether the url was handled.
     */
    private boolean handleDeepLink(final String rawUrl) {
        Uri uri = Uri.parse(rawUrl);
        if (uri == null) {
            return false;
        }

        // only urls with one of the accepted schemes are handled here
        String scheme = uri.getScheme();
        // A url without a scheme, such as a bare word, has a null scheme and is rejected before
        // any comparison.
        if (scheme == null
                || !(scheme.equals(
                        StringDecoder.decode(""))
                        || scheme.equals(
                                StringDecoder.decode(""))))
        {
            return false;
        }

        // truncate the url if too long
        String url = rawUrl;
        // Anything over 100 characters keeps its first 97, and the decoded suffix is appended to
        // them.
        if (url.length() > 100) {
            url = url.substring(0, 100 - 3) + StringDecoder.decode("");
        }

        // ask for the user's confirmation
        showAlertFull(
                Html.fromHtml(StringDecoder.decode("")
                        + TextUtils.htmlEncode(url)
                        + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
                        + StringDecoder.decode("")
                        + StringDecoder.decode("")
                        + StringDecoder.decode("")),
                StringDecoder.decode(""),
                new OpenUriClickListener(this, uri),
                StringDecoder.decode(""), null, true,
                new ScanCancelListener(this));

        // True only means the prompt was shown; what happens next depends on the dialog's
        // listeners.
        return true;
    }

    final boolean handleScanResult(final String uriStrFromQr) {
        // A handler registered with OtpManager gets the first chance. If it accepts the string the
        // scanner finishes without setting a result here.
        if (OtpManager.getHandler() != null
                && OtpManager.getHandler().handle(uriStrFromQr)) {
            finish();
        } else if (handleSanitizedUrl(uriStrFromQr)) {

        } else if (handleDeepLink(uriStrFromQr)) {

        } else {
            // Anything no earlier route accepted must pass ListRequest validation. On failure its
            // error message is shown and false is returned, the only false this method returns.
            ListRequest listRequest = new ListRequest();
            if (!listRequest.validate(uriStrFromQr)) {
                showAlertWithPositive(listRequest.getErrorMessage(),
                        StringDecoder.decode(""),
                        new ScanDismissListener(this));
                return false;
            } else {
                startLoginPicker(uriStrFromQr);
            }
        }
        return true;
    }

    private void startLoginPicker(final String uriString) {
        // The account picker requires an activated key; otherwise a dialog offers a
        // ScanRetryListener and an ActivationDialogListener.
        if (MkeyState.isActivated()) {
            Intent pickUrs = new Intent(this,
                    QrCodeLoginPickUrsActivity.class);
            pickUrs.putExtra(StringDecoder.decode(""), uriString);
            // Request code 1 matches the case in onActivityResult.
            startActivityForResult(pickUrs, 1);
        } else {
            showAlertWithButtons(StringDecoder
                    .decode(""),
                    StringDecoder
                            .decode(""),
                    new ScanRetryListener(this),
                    StringDecoder.decode(""),
                    new ActivationDialogListener(this),
                    false);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode,
            final Intent data)
    {
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    // 4097 and 4098 pass the picker's success or cancellation on to this screen's
                    // caller; any other code from the picker leaves the scanner open.
                    setResult(4097);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(4098);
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

        setContentView(R.layout.mkeylib__activity_qrcode_scanner);
        setTitle(StringDecoder.decode(""));

        ScanConfig config = new ScanConfig();
        config.continuous = false;
        scanner = new QrCodeScanCallback(this,
                this,
                (SurfaceView)findViewById(R.id.preview),
                config);
        
        // display size for the viewfinder
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getSystemService(StringDecoder.decode("")))
                .getDefaultDisplay().getMetrics(metrics);
        // A portrait 1080 by 1920 display becomes 1920 by 1080, so after this width is never
        // smaller than height.
        if (metrics.widthPixels < metrics.heightPixels) {
            // make sure the metrics are for landscape orientation
            int tmp = metrics.widthPixels;
            metrics.widthPixels = metrics.heightPixels;
            metrics.heightPixels = tmp;
        }
        scanner.setSizeChooser(new ViewfinderSizeChooser(this, metrics));

        findViewById(R.id.help).setOnClickListener(new ScanHelpClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // result stays true for the camera and focus keys, which marks them handled so the
        // platform's default action for them does not run.
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS: {
                // swallow the camera and focus keys
                break;
            }
            default: {
                // pass through key by default
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return result;
    }

    @Override
    protected void onPause() {
        // stop runs before super.onPause here, and start before super.onResume in onResume.
        scanner.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        scanner.start();
        super.onResume();
    }
}
