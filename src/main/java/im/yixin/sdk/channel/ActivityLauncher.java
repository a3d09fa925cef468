/*
 * Starts an explicitly named activity in another package and hands it a signed request: the
 * caller's extras plus the protocol version, this app's package name, the callback and a signature
 * derived from callback and package by ChannelUtils.buildSignature. launchActivity checks its
 * inputs, logs before and after the start, and turns the outcome into a boolean. Invalid input and
 * exceptions thrown during the launch are reported through ErrorReporter rather than propagated.
 */
package im.yixin.sdk.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import text.codec.StringDecoder;
import im.yixin.sdk.api.ApiCallRecord;
import im.yixin.sdk.util.ErrorReporter;
import im.yixin.sdk.util.LogUtil;
import im.yixin.sdk.util.PackageInfoUtils;

import java.util.Date;

public final class ActivityLauncher {

    /**
     * Only static helpers live here, so instantiation is blocked.
     */
    private ActivityLauncher() {

    }

    /**
     * 使用Activity传递消息，mainPkg和activity均不可为空
     */
    public static boolean launchActivity(Context context,
                                         String mainPkg,
                                         String activity,
                                         String callback,
                                         Bundle args) {
        // Stays false unless every step up to and including startActivity completes without
        // throwing.
        boolean result = false;
        // Created before the try so the catch block can attach the throwable; the invalid-input
        // branch reports by class instead and never uses it.
        ApiCallRecord record = new ApiCallRecord(null, ActivityLauncher.class);
        try {
            // Target package and activity class must both be non-empty, because setClassName needs
            // them to address the target; failing any check skips the launch, reports, and returns
            // false.
            if (context != null && mainPkg != null && mainPkg.length() != 0 && activity != null
                    && activity.length() != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("")).append(new Date()).append(StringDecoder.decode("")).append(activity)
                        .append(StringDecoder.decode("")).append(callback).append(StringDecoder.decode("")).append(context.getPackageName()).append(StringDecoder.decode("")).append(activity);
                LogUtil.info(ActivityLauncher.class, sb.toString());

                Intent intent = new Intent();
                intent.setClassName(mainPkg, activity);
                // Caller extras go in first, so the four protocol extras added below overwrite any
                // keys of the same name in args.
                if (args != null) {
                    intent.putExtras(args);
                }

                String pkg = context.getPackageName();
                intent.putExtra(StringDecoder.decode(""), ChannelUtils.PROTO_CALL_VER);
                intent.putExtra(StringDecoder.decode(""), pkg);
                intent.putExtra(StringDecoder.decode(""), callback);
                // The signature is derived from exactly the callback and package values sent
                // alongside it, so both must stay in step with it.
                intent.putExtra(StringDecoder.decode(""), ChannelUtils.buildSignature(callback, pkg));

                // Android requires NEW_TASK when startActivity is called from a context that is
                // not an Activity, which callers may pass here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // checkSupport returns true, so MULTIPLE_TASK is added on every launch.
                if (checkSupport(context)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                context.startActivity(intent);

                // Clears the builder so it can be reused for the success log.
                sb.setLength(0);
                sb.append(StringDecoder.decode("")).append(activity).append(StringDecoder.decode("")).append(callback).append(StringDecoder.decode("")).append(context.getPackageName()).append(StringDecoder.decode("")).append(activity);
                LogUtil.info(ActivityLauncher.class, sb.toString());
                // True only means the intent was handed to the system without an exception, not
                // that the target activity handled it.
                result = true;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("")).append(activity).append(StringDecoder.decode("")).append(callback).append(StringDecoder.decode("")).append(activity);
                ErrorReporter.getInstance().report(ActivityLauncher.class, sb.toString(), null);
            }
        } catch (Throwable e) {
            // Keeps the original throwable on the record so the report carries the cause alongside
            // the message.
            record.throwable = e;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(activity).append(StringDecoder.decode("")).append(callback).append(StringDecoder.decode("")).append(context.getPackageName()).append(StringDecoder.decode("")).append(activity);
            ErrorReporter.getInstance().report(record, sb.toString());
        }

        return result;
    }

    /**
     * 版本号仅用于日志，始终返回true
     */
    private static boolean checkSupport(Context context) {
        // The version code is looked up only to be written to the log together with the returned
        // flag.
        int ver = PackageInfoUtils.getVersionCode(context, StringDecoder.decode(""));
        boolean supported = true;
        LogUtil.info(ActivityLauncher.class, StringDecoder.decode("") + ver + StringDecoder.decode("") + supported);
        return supported;
    }

}
