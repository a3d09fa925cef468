/*
 * Drives a scan-to-login page. It reads the caller's token, callback and route info from the
 * launch intent, fixes the screen orientation, builds the camera scanner and follows connectivity
 * through a registered receiver. A decoded code passes through parseScanResult, then LoginTask
 * fetches details in the background and opens a verify or account page. networkAvailable is shared
 * with the listener classes and gates whether scans are handled.
 */
package com.netease.mpay.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.netease.mpay.BasePage;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginController;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.PageCallback;
import com.netease.mpay.PayConfig;
import com.netease.mpay.PayHelper;
import com.netease.mpay.RouteInfo;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogWrapper;
import com.netease.mpay.widget.AlertHelper.MessageDialogFragment;
import com.netease.mpay.widget.ResourceIds;

import codescanner.CodeScannerBase;
import codescanner.ScanConfig;

public class ScanLoginPresenter extends BasePage {

    private String token;
    /**
     * Id under which the caller's PageCallback sits in LoginController.callbackRegistry; it is -1
     * when the intent carries none, which leaves callback null.
     */
    private long callbackId;
    PageCallback callback;
    private NetworkChangeReceiver networkReceiver;

    private LocalStore loginStore;
    /**
     * Stored entry captured in onCreate; onActivityResult compares it with the current entry to
     * detect that the login changed while a child page was open.
     */
    private LocalStore.StoredEntry lastRecord;

    private RouteInfo accountInfo;
    CodeScannerBase scanner;
    SoundVibrator scanFeedback;

    private ScanPayInfo scanResult = null;

    /**
     * URL piece extracted by parseScanResult; it stays null when the scanned text lacks it.
     */
    private String scannedUrl = null;

    /**
     * Gate read by ScannerCallback: while it is false, decoded codes are ignored. It is set from
     * connectivity checks, cleared when the retry dialog opens, and set again by that dialog's
     * positive button.
     */
    boolean networkAvailable = false;

    private boolean needVerify = false;
    private String accountName;
    private String accountType;

    /**
     * True when onCreate requested an orientation that differs from the current one; layout and
     * scanner are then built in onConfigurationChanged instead.
     */
    private boolean needRotate = false;

    Resources resources;

    public ScanLoginPresenter(FragmentActivity activity) {
        super(activity);
    }

    // sums the offsets of the view and its parents up to the ancestor with the given id
    int getTopOffset(View v, int rootId) {
        int top = 0;
        while (v.getId() != rootId) {
            top += v.getTop();
            v = (View) v.getParent();
        }
        return top;
    }

    /**
     * Same walk as getTopOffset, but horizontal. For example, a frame at left 40 inside a parent
     * at left 200 inside the root gives 240. rootId must belong to an ancestor of v.
     */
    final int getLeftOffset(View v, int rootId) {
        int left = 0;
        while (v.getId() != rootId) {
            left += v.getLeft();
            v = (View) v.getParent();
        }
        return left;
    }

    /**
     * Opens the verify page with the scan details plus the callback id, route info and account
     * fields; request code 1 is how onActivityResult recognises its result.
     */
    private void launchVerifyPage(ScanPayInfo info) {
        Bundle args = info.toBundle();
        args.putLong(text.codec.StringDecoder.decode(""), callbackId);
        args.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        args.putSerializable(text.codec.StringDecoder.decode(""), accountInfo);
        args.putBoolean(text.codec.StringDecoder.decode(""), needVerify);
        args.putString(text.codec.StringDecoder.decode(""), accountName);
        args.putString(text.codec.StringDecoder.decode(""), accountType);
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(this.activity, text.codec.StringDecoder.decode(""), args);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Opens the account page, passing the token and the scan details both as bundle fields and as
     * one serialised object; request code 2 identifies its result.
     */
    private void launchAccountPage(ScanPayInfo info) {
        Bundle args = info.toBundle();
        args.putString(text.codec.StringDecoder.decode(""), token);
        args.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        args.putSerializable(text.codec.StringDecoder.decode(""), info);
        args.putSerializable(text.codec.StringDecoder.decode(""), accountInfo);
        args.putBoolean(text.codec.StringDecoder.decode(""), needVerify);
        args.putString(text.codec.StringDecoder.decode(""), accountName);
        args.putString(text.codec.StringDecoder.decode(""), accountType);
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(this.activity, text.codec.StringDecoder.decode(""), args);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Shows a single-button error dialog with the given title; through ScanErrorListener,
     * finishActivity decides whether the button closes the page or restarts the preview.
     */
    void showScanError(String title, final boolean finishActivity) {
        Resources resources = activity.getResources();
        String message = resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_msg);
        String buttonText = resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_button);
        AlertDialogWrapper dialog = new AlertDialogWrapper(activity, title, message, buttonText,
                new ScanErrorListener(this, finishActivity),
                false);
        dialog.setSize(resources.getDimensionPixelSize(ResourceIds.DimenIds.netease_mpay__login_scancode_err_dialog_width), 0);
        dialog.show();
    }

    // maps the requested orientation code to a Configuration orientation and compares it with the current one
    private boolean isOrientationChanged(int requestedOrientation) {
        int simpleReq = requestedOrientation, simpleCur = activity.getResources().getConfiguration().orientation;
        // Requested codes 1 to 4 map to portrait or landscape, and any other value is compared
        // unmapped. For example, a request of 3 on a portrait device gives LANDSCAPE != PORTRAIT,
        // so the result is true.
        switch (requestedOrientation) {
            case 1:
                simpleReq = Configuration.ORIENTATION_PORTRAIT;
                break;
            case 2:
            case 3:
            case 4:
                simpleReq = Configuration.ORIENTATION_LANDSCAPE;
                break;
        }
        return simpleReq != simpleCur;
    }

    /**
     * Accepts the scanned text only if it contains a marker and its first part, split on a
     * separator, equals the configured base URL plus a fixed suffix. The second part is split
     * again and its second piece is kept as scannedUrl; the method returns true even when that
     * piece is absent.
     */
    boolean parseScanResult(String result) {
        String splitParams = text.codec.StringDecoder.decode("");
        if (result.contains(text.codec.StringDecoder.decode(""))) {
            String[] parseResult = result.split(splitParams);
            if (parseResult[0] == null || !isOwnUrl(parseResult[0])) {
                return false;
            }
            if (parseResult.length > 1) {
                parseResult = parseResult[1].split(text.codec.StringDecoder.decode(""));
                if (parseResult.length > 1) {
                    scannedUrl = parseResult[1];
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Both sides are trimmed, so whitespace around the scanned URL does not cause a mismatch.
     */
    private boolean isOwnUrl(String urlInResult) {
        String currentUrl = PayConfig.baseUrl + text.codec.StringDecoder.decode("");
        return urlInResult.trim().equals(currentUrl.trim());
    }

    /**
     * Shows a two-button retry dialog for an error reported by a child page. networkAvailable is
     * cleared first, so scans are ignored until the user presses the positive button; the negative
     * button closes the page.
     */
    private void showScanResultError(String title) {
        networkAvailable = false;
        Resources resources = activity.getResources();
        String message = resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_msg);
        String buttonText = resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_button);
        String cancelText = resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_cancel);
        AlertDialogWrapper dialog = new AlertDialogWrapper(activity, title, message, buttonText, cancelText,
                new DialogButtonListener(this), false);
        dialog.setSize(resources.getDimensionPixelSize(ResourceIds.DimenIds.netease_mpay__login_scancode_err_dialog_width), 0);
        dialog.show();
    }

    /**
     * Derives the orientation request from accountInfo.code: 1 and 4 pass through and 2 and 3
     * become 2. Anything else, including a negative code or a missing accountInfo, yields 1.
     */
    private int resolveOrientation() {
        int orientation = 1;
        if (accountInfo != null && accountInfo.code >= 0) {
            switch (accountInfo.code) {
                case 1:
                case 4:
                    orientation = accountInfo.code;
                    break;
                case 2:
                case 3:
                    orientation = 2;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Inflates the scan layout, then fills in the title and status; initScanner needs this layout
     * in place because it looks up the preview surface in it.
     */
    private void setupLayout() {
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_scancode_layout);

        setScanTitle();
        updateStatusMessage();
    }

    /**
     * Shows the status message while there is no network and hides it otherwise; it does nothing
     * when the view is not in the current layout, for example before setupLayout has run.
     */
    private void updateStatusMessage() {
        View statusView = activity.findViewById(ResourceIds.Ids.netease_mpay__login_codescan_status_msg);
        if (statusView != null) {
            if (networkAvailable) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initScanner() {
        scanFeedback = new SoundVibrator(activity);

        final SurfaceView surfaceView = (SurfaceView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_codescanner_preview);

        ScanConfig config = new ScanConfig();
        config.continuous = true;

        scanner = new ScannerCallback(this, activity, surfaceView, config);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(text.codec.StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(metrics);

        // Swaps the values so that widthPixels is the longer side, which PreviewSizeCallback
        // relies on; for example, 1080x1920 becomes 1920x1080.
        if (metrics.widthPixels < metrics.heightPixels) {
            int t = metrics.widthPixels;
            metrics.widthPixels = metrics.heightPixels;
            metrics.heightPixels = t;
        }

        scanner.setSizeChooser(new PreviewSizeCallback(this, metrics));
    }

    private void setScanTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_title));
    }

    /**
     * If a record was stored at start and the current one is gone or has another name, the caller
     * gets the old account through onMessage and the page closes. Otherwise, a cancelled result
     * with a non-blank error title offers a retry, and verify result 10 or account result 1 closes
     * the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocalStore.StoredEntry currentRecord = loginStore.getEntryForMode(text.codec.StringDecoder.decode(""));
        if (lastRecord != null && (currentRecord == null || !currentRecord.name.equals(lastRecord.name))) {
            callback.onMessage(lastRecord.account);
            callback.onBack();
            activity.finish();
        } else {
            String errorTitle = data == null ? null : data.getStringExtra(text.codec.StringDecoder.decode(""));
            if (resultCode == Activity.RESULT_CANCELED && errorTitle != null && !errorTitle.trim().equals("")) {
                showScanResultError(errorTitle);
            } else if (1 == requestCode && 10 == resultCode) {
                callback.onBack();
                activity.finish();
            } else if (2 == requestCode && 1 == resultCode) {
                callback.onBack();
                activity.finish();
            }
        }
    }

    /**
     * When onCreate deferred setup because of a pending rotation, scanner is still null here, so
     * the first configuration change builds the layout and the scanner and starts it; later
     * changes do nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (scanner == null) {
            setupLayout();
            initScanner();
            scanner.start();
        }
    }

    /**
     * Reads the launch extras, resolves the callback, fixes the orientation and opens the login
     * store, then builds the UI unless a rotation is pending, and finally registers the network
     * receiver.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        this.resources = activity.getResources();
        Intent intent = activity.getIntent();
        this.networkAvailable = PayHelper.isNetworkConnected(activity);
        this.networkReceiver = new NetworkChangeReceiver();
        this.callbackId = intent.getLongExtra(text.codec.StringDecoder.decode(""), -1);
        this.callback = callbackId == -1 ? null : (PageCallback) LoginController.callbackRegistry.get(callbackId);
        this.token = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        this.needVerify = intent.getBooleanExtra(text.codec.StringDecoder.decode(""), false);
        this.accountName = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        this.accountType = intent.getStringExtra(text.codec.StringDecoder.decode(""));

        this.accountInfo = (RouteInfo) intent.getSerializableExtra(text.codec.StringDecoder.decode(""));

        if (accountInfo != null) {
            int orientation = resolveOrientation();

            PayHelper.setOrientation(activity, orientation);

            // This is checked after setOrientation, so needRotate tells whether a configuration
            // change is still to come.
            this.needRotate = isOrientationChanged(orientation);
        }

        this.loginStore = new LocalStore(activity, token);
        this.lastRecord = loginStore.getEntryForMode(text.codec.StringDecoder.decode(""));

        if (!needRotate) {
            setupLayout();
            initScanner();
        }
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        if (scanner != null) {
            scanner.start();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (scanner != null) {
            scanner.stop();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void reloadPage() {
        unregisterNetworkReceiver();
    }

    /**
     * Finishes the page and reports onBack to the caller before the base class handles the key.
     */
    @Override
    public boolean onBackPressed() {
        this.activity.finish();
        this.callback.onBack();
        return super.onBackPressed();
    }

    @Override
    public void onNewIntent() {
        super.onNewIntent();
    }

    @Override
    public boolean onCancel() {
        activity.finish();
        callback.onBack();
        return super.onCancel();
    }

    /**
     * The receiver checks the same action again before it updates networkAvailable.
     */
    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(text.codec.StringDecoder.decode(""));
        activity.registerReceiver(networkReceiver, filter);
    }

    public void unregisterNetworkReceiver() {
        activity.unregisterReceiver(networkReceiver);
    }

    /**
     * Fetches details for scannedUrl off the main thread while a progress dialog shows. On success
     * the result type chooses the verify or account page, and other types do nothing. A server
     * error shows its reason in a dialog whose button restarts the preview.
     */
    class LoginTask extends AsyncTask<Void, Integer, Boolean> {
        private String errorMessage;
        MessageDialogFragment dialog;

        protected Boolean doInBackground(Void... voids) {
            ServerApi api = new ServerApi(activity, token);
            try {
                scanResult = api.fetchUserDetail(scannedUrl);
                return true;
            } catch (ServerApi.ServerException e) {
                errorMessage = e.getReason();
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_progress), null, false);
            dialog.showAllowStateLoss(activity.getSupportFragmentManager(), text.codec.StringDecoder.decode(""));
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dialog.dismissAllowingStateLoss();

            if (success) {
                if (scanResult.type.equals(ScanPayInfo.DetailType.VERIFY)) {
                    launchVerifyPage(scanResult);
                } else if (scanResult.type.equals(ScanPayInfo.DetailType.ACCOUNT)) {
                    launchAccountPage(scanResult);
                }
            } else {
                showScanError(errorMessage, false);
            }
        }
    }

    /**
     * Keeps networkAvailable and the status message in step with connectivity broadcasts, and
     * ignores other actions.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (text.codec.StringDecoder.decode("").equals(intent.getAction())) {
                if (PayHelper.isNetworkConnected(context)) {
                    ScanLoginPresenter.this.networkAvailable = true;
                    updateStatusMessage();
                } else {
                    ScanLoginPresenter.this.networkAvailable = false;
                    updateStatusMessage();
                }
            }
        }
    }
}
