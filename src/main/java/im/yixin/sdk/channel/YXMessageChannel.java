/*
 * Sends signed broadcasts to other apps and routes received broadcasts to callbacks. sendBroadcast
 * builds an action intent with the caller's extras plus the same version, package, callback and
 * signature extras used for activity launches, and restricts delivery with a receiver permission.
 * Receiver hands each intent to the callback given at construction, or, when none was given, to
 * the callback registered for the intent's action in a static map shared by all Receiver
 * instances.
 */
package im.yixin.sdk.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import text.codec.StringDecoder;
import im.yixin.sdk.api.ApiCallRecord;
import im.yixin.sdk.util.ErrorReporter;
import im.yixin.sdk.util.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class YXMessageChannel {

    /**
     * Implemented by code that wants to handle intents arriving at a Receiver.
     */
    public interface ReceiverCallback {
        void onIntent(Intent intent);
    }

    // 信息发送广播接收器
    public static final class Receiver extends BroadcastReceiver {
        /**
         * When non-null this callback takes every intent and the shared map is never consulted.
         */
        private final ReceiverCallback listener;
        /**
         * One callback per action, shared by all Receiver instances, and held until
         * unregisterListener removes it.
         */
        public static final Map<String, ReceiverCallback> listeners = new HashMap<String, ReceiverCallback>();

        /**
         * Android creates manifest-declared receivers through the no-argument constructor, so such
         * receivers dispatch through the shared map.
         */
        public Receiver() {
            this(null);
        }

        public Receiver(ReceiverCallback l) {
            this.listener = l;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onIntent(intent);
                return;
            }
            // Intents whose action has no registered callback are dropped without any report.
            String action = intent.getAction();
            ReceiverCallback l = listeners.get(action);
            if (l != null) {
                l.onIntent(intent);
            }
        }

        /**
         * Registering again for the same action replaces the earlier callback.
         */
        public static void registerListener(String action, ReceiverCallback listener) {
            listeners.put(action, listener);
        }

        public static void unregisterListener(String action) {
            listeners.remove(action);
        }
    }

    /**
     * Convenience overload without extras; the boolean result is discarded.
     */
    public static void sendBroadcast(Context context, String appId, String action, String callback) {
        sendBroadcast(context, appId, action, callback, null);
    }

    /**
     * 使用broadcast传递消息
     */
    public static boolean sendBroadcast(Context context,
                                        String appId,
                                        String action,
                                        String callback,
                                        Bundle args) {
        // Unlike ActivityLauncher there is no input check, so problems surface only as exceptions
        // caught below.
        ApiCallRecord record = new ApiCallRecord(null, ActivityLauncher.class);
        boolean result = false;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(new Date()).append(StringDecoder.decode(""))
                    .append(action).append(StringDecoder.decode("")).append(callback)
                    .append(StringDecoder.decode("")).append(context.getPackageName());
            LogUtil.info(YXMessageChannel.class, sb.toString());

            Intent intent = new Intent(action);
            // Caller extras go in first, so the protocol extras added below overwrite any keys of
            // the same name.
            if (args != null) {
                intent.putExtras(args);
            }

            String pkg = context.getPackageName();
            intent.putExtra(StringDecoder.decode(""), ChannelUtils.PROTO_CALL_VER);
            intent.putExtra(StringDecoder.decode(""), pkg);
            intent.putExtra(StringDecoder.decode(""), callback);
            intent.putExtra(StringDecoder.decode(""),
                    ChannelUtils.buildSignature(callback, pkg));

            // The second argument is a receiver permission: only receivers holding that permission
            // get the broadcast.
            context.sendBroadcast(intent, StringDecoder.decode(""));

            sb.setLength(0);
            sb.append(StringDecoder.decode("")).append(action).append(StringDecoder.decode("")).append(callback)
                    .append(StringDecoder.decode("")).append(context.getPackageName())
                    .append(StringDecoder.decode("")).append(action)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""));
            LogUtil.info(YXMessageChannel.class, sb.toString());
            // True only means sendBroadcast returned without throwing, not that any receiver got
            // the intent.
            result = true;
        } catch (Throwable e) {
            // Keeps the original throwable on the record so the report carries the cause together
            // with the message.
            record.throwable = e;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(action).append(StringDecoder.decode("")).append(callback)
                    .append(StringDecoder.decode("")).append(context.getPackageName())
                    .append(StringDecoder.decode("")).append(action)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""));

            ErrorReporter.getInstance().report(record, sb.toString());
        }

        return result;
    }
}
