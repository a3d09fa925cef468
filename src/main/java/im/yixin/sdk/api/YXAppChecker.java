/*
 * Checks that a target app package is installed, signed with a recognised signature and new
 * enough, then forwards requests to it and dispatches the messages it sends back. Every public
 * check starts from getAppPackageInfo, which looks the package up together with its signatures;
 * hasValidSignature and the checkVersion methods then gate the work. Requests are written into a
 * Bundle and launched as an activity, while channel registration goes out as a broadcast carrying
 * the app id. Toasts run on a private HandlerThread started in the constructor;
 * sendToChannelAndQuit stops that thread, so toasts posted after it are never shown.
 */
package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import text.codec.StringDecoder;
import im.yixin.sdk.channel.ActivityLauncher;
import im.yixin.sdk.channel.ChannelRequest;
import im.yixin.sdk.channel.ChannelUtils;
import im.yixin.sdk.channel.YXMessageChannel;
import im.yixin.sdk.util.ErrorReporter;
import im.yixin.sdk.util.LogUtil;

final class YXAppChecker implements YXApi {
    /**
     * Appended to the fixed prefix of every broadcast and activity launch; a blank value blocks
     * both channel methods.
     */
    private String appId;
    private Context appContext;
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Keeps the application context, not the passed one. The thread must be started before
     * getLooper() is called, because the looper exists only once the thread runs.
     */
    YXAppChecker(Context context, String appId) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.workerThread = new HandlerThread(StringDecoder.decode(""));
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
    }

    // Toasts are posted to the worker thread's looper.
    private void showToast(final CharSequence text, final int duration) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }

    @Override
    public boolean isAppAvailable() {
        LogUtil.info(YXAppChecker.class, StringDecoder.decode(""));
        if (!isSignatureValid()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isShareSupported() {
        // Requires a versionCode above 178: 178 gives false, 179 gives true.
        return checkVersion178(getAppPackageInfo());
    }

    @Override
    public boolean isSessionSupported() {
        // Requires a versionCode above 183, the same threshold sendRequest applies to type-2
        // session envelopes.
        return checkVersion183(getAppPackageInfo());
    }

    /**
     * A null package, meaning not installed, yields false; the log message avoids reading
     * versionCode when the package is null.
     */
    private boolean checkVersion183(PackageInfo packageInfo) {
        LogUtil.info(
            YXAppChecker.class,
            new StringBuilder(StringDecoder.decode(""))
                .append(packageInfo != null).append(StringDecoder.decode(""))
                .append(packageInfo != null ? String.valueOf(packageInfo.versionCode) : "null").toString());
        // Strictly greater: versionCode 183 fails and 184 passes.
        if (packageInfo == null || packageInfo.versionCode <= 183) {
            return false;
        }
        return true;
    }

    // Opens a page where the app can be obtained.
    private void openDownloadPage() {
        // Any failure to start the activity, such as no app handling the intent, is logged and
        // turned into a toast instead of propagating to the caller.
        try {
            LogUtil.info(YXAppChecker.class, StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.parse(StringDecoder.decode("")));
            // Starting an activity from the application context, which is not an activity, needs
            // this new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.error(YXAppChecker.class,
                StringDecoder.decode(""),
                e);
            showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns false both when the package is missing and when the lookup or check throws;
     * exceptions are reported, never rethrown.
     */
    private boolean isSignatureValid() {
        LogUtil.info(YXAppChecker.class, StringDecoder.decode(""));
        try {
            PackageInfo packageInfo = getAppPackageInfo();
            if (packageInfo == null) {
                return false;
            }

            return hasValidSignature(packageInfo.signatures);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(YXAppChecker.class,
                StringDecoder.decode(""), e);
            return false;
        }
    }

    /**
     * Returns null when the package is not installed; every caller treats null as "not installed".
     */
    private PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is what fills packageInfo.signatures for hasValidSignature.
            packageInfo = appContext.getPackageManager().getPackageInfo(StringDecoder.decode(""), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.info(YXAppChecker.class,
                new StringBuilder(StringDecoder.decode("")).append(e.getMessage())
                    .toString());
        }
        return packageInfo;
    }

    // Accepts the package only if one of its signatures matches a known one.
    private boolean hasValidSignature(Signature[] signatures) {
        // A null array means no match; each signature is compared in its character-string form and
        // the first match is enough.
        if (signatures != null) {
            for (Signature signature : signatures) {
                String _s = signature.toCharsString();
                if (_s.equals(StringDecoder.decode("")) || _s.equals(StringDecoder.decode(""))
                    || _s.equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Minimum version for any request at all: versionCode 146 fails, 147 passes.
     */
    private boolean checkVersion146(PackageInfo packageInfo) {
        LogUtil.info(
            YXAppChecker.class,
            new StringBuilder(StringDecoder.decode(""))
                .append(packageInfo != null).append(StringDecoder.decode(""))
                .append(packageInfo.versionCode).toString());
        if (packageInfo == null || packageInfo.versionCode <= 146) {
            return false;
        }
        return true;
    }

    /**
     * Threshold for timeline requests and for isShareSupported.
     */
    private boolean checkVersion178(PackageInfo packageInfo) {
        LogUtil.info(
            YXAppChecker.class,
            new StringBuilder(StringDecoder.decode(""))
                .append(packageInfo != null).append(StringDecoder.decode(""))
                .append(packageInfo != null ? String.valueOf(packageInfo.versionCode) : "null").toString());
        if (packageInfo == null || packageInfo.versionCode <= 178) {
            return false;
        }
        return true;
    }

    @Override
    public boolean sendToChannel() {
        LogUtil.info(YXAppChecker.class, StringDecoder.decode(""));
        // Both a valid signature and a non-blank app id are required; failing either only logs and
        // returns false.
        if (!isSignatureValid() || ChannelUtils.isBlank(appId)) {
            LogUtil.info(YXAppChecker.class,
                StringDecoder.decode(""));
            return false;
        }

        YXMessageChannel.sendBroadcast(appContext, StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("") + appId);
        return true;
    }

    @Override
    public void sendToChannelAndQuit() {
        LogUtil.info(YXAppChecker.class, StringDecoder.decode(""));
        if (!isSignatureValid() || ChannelUtils.isBlank(appId)) {
            LogUtil.info(YXAppChecker.class,
                StringDecoder.decode(""));
        } else {
            YXMessageChannel.sendBroadcast(appContext, StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("") + appId);
            // Stops the toast thread after the broadcast; showToast posts made later on this
            // instance are dropped, since the thread is never restarted.
            workerThread.quit();
        }
    }

    @Override
    public boolean sendRequest(ApiRequest request) {
        // Checks run in order: installed, signature, non-null request, minimum version,
        // type-specific version, request arguments, then launch. Each failure returns false;
        // install, signature and version failures also show a toast and open the download page.
        // The call record carries the request into error reports.
        ApiCallRecord call = new ApiCallRecord(request, YXAppChecker.class);
        try {
            PackageInfo packageInfo = getAppPackageInfo();
            if (packageInfo == null) {
                showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
                openDownloadPage();
                return false;
            }

            if (!hasValidSignature(packageInfo.signatures)) {
                showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
                openDownloadPage();
                return false;
            }

            // Placed after the install checks, so a null request with the app missing still opens
            // the download page.
            if (null == request) {
                ErrorReporter.getInstance().report(call,
                    StringDecoder.decode(""));
                return false;
            }

            if (!checkVersion146(packageInfo)) {
                ErrorReporter.getInstance().report(YXAppChecker.class,
                    StringDecoder.decode(""),
                    null);
                showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
                openDownloadPage();
                return false;
            }

            // Timeline requests need versionCode above 178 on top of the general 146 minimum.
            if (request instanceof TimelineMessages.TimelineRequest && !checkVersion178(packageInfo)) {
                showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
                openDownloadPage();
                return false;
            }

            // Only session envelopes of type 2 need versionCode above 183; other session types
            // pass with the general 146 minimum.
            if (request instanceof SessionMessages.RequestEnvelope
                && ((SessionMessages.RequestEnvelope) request).type == 2
                && !checkVersion183(packageInfo)) {
                showToast(StringDecoder.decode(""),
                    Toast.LENGTH_SHORT);
                openDownloadPage();
                return false;
            }

            LogUtil.info(YXAppChecker.class,
                new StringBuilder(StringDecoder.decode("")).append(request.name).toString());

            // The request validates its own fields and may record details on the call record for
            // the report below.
            if (!request.checkArgs(call)) {
                ErrorReporter.getInstance().report(
                    call,
                    new StringBuilder(StringDecoder.decode("")).append(
                        request.name).append(StringDecoder.decode(""))
                        .toString());
                return false;
            }

            Bundle bundle = new Bundle();
            // The request writes itself into the bundle, which travels to the launched activity
            // with the app id appended to the target prefix.
            request.toBundle(bundle);

            return ActivityLauncher.launchActivity(appContext, StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("") + appId, bundle);

        } catch (Throwable e) {
            // Catching Throwable also covers errors raised while serialising; storing it on the
            // call record puts it into the report, and the message guards against a null request.
            call.throwable = e;
            ErrorReporter.getInstance().report(
                call,
                new StringBuilder(StringDecoder.decode("")).append(
                    request == null ? StringDecoder.decode("") : request.name)
                    .append(StringDecoder.decode("")).toString());
            return false;
        }
    }

    @Override
    public boolean handleResponse(Intent intent, ResponseHandler handler) {
        ChannelRequest channelReq = ChannelRequest.fromIntent(intent);
        if (channelReq == null || !channelReq.verify()) {
            LogUtil.error(YXAppChecker.class,
                StringDecoder.decode(""));
            return false;
        }

        if (StringDecoder.decode("").equalsIgnoreCase(channelReq.getAuthority())) {
            // A missing extra gives 0, which falls into the default branch: only logged, and the
            // method still returns true.
            int type = intent.getIntExtra(StringDecoder.decode(""), 0);

            switch (type) {
            case 1:
                handler.handle(new SessionMessages.RequestEnvelope(intent.getExtras()));
                break;

            case 2:
                handler.handle(new TimelineMessages.TimelineRequest(intent.getExtras()));
                break;

            case 3:
                handler.handle(new FavoriteMessages.FavoriteRequest(intent.getExtras()));
                break;

            default:
                LogUtil.info(
                    YXAppChecker.class,
                    new StringBuilder(StringDecoder.decode("")).append(type)
                        .toString());
                break;
            }

        } else if (StringDecoder.decode("").equalsIgnoreCase(channelReq.getAuthority())) {
            int type = intent.getIntExtra(StringDecoder.decode(""), 0);

            switch (type) {
            case 1:
                handler.handle(new SessionMessages.SessionResponse(intent.getExtras()));
                break;

            case 2:
                handler.handle(new TimelineMessages.TimelineResponse(intent.getExtras()));
                break;

            case 3:
                handler.handle(new FavoriteMessages.FavoriteResponse(intent.getExtras()));
                break;

            default:
                LogUtil.info(
                    YXAppChecker.class,
                    new StringBuilder(StringDecoder.decode("")).append(type)
                        .toString());
                break;
            }

        } else {
            // An unrecognised authority is reported and is the only case after verification that
            // returns false.
            ErrorReporter.getInstance().report(
                YXAppChecker.class,
                new StringBuilder(StringDecoder.decode("")).append(
                    channelReq.getAuthority()).toString(), null);
            return false;
        }
        // True means the intent was recognised, even if its type matched no handler.
        return true;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Context getContext() {
        // This is the application context taken in the constructor, not the context that was
        // passed in.
        return appContext;
    }
}
