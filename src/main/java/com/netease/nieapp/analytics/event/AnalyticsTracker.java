/*
 * Static front end that sends analytics to two libraries. Event objects pass through trackEvent to
 * Metrics and then to Flurry. Page leave and flush go to Metrics, while session, page-view and
 * setup calls go to Flurry or Metrics directly. Every public method is gated by isEnabled.
 */
package com.netease.nieapp.analytics.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.netease.metrics.Metrics;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.DeviceIdUtils;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.model.DeviceInfo;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 用户行为数据分析工具类
 */
public class AnalyticsTracker {
    /**
     * Returns true unconditionally, so every guarded call in this class runs.
     */
    private static boolean isEnabled() {
        return true;
    }

    public static void trackPageView() {
        if (isEnabled()) {
            FlurryAgent.onPageView();
        }
    }

    public static void endSession(Context context) {
        if (isEnabled()) {
            FlurryAgent.onEndSession(context);
        }
    }

    public static void trackPageLeave() {
        if (isEnabled()) {
            Metrics.getInstance().pageLeave();
        }
    }

    public static void startSession(Context context) {
        if (isEnabled()) {
            FlurryAgent.onStartSession(context);
        }
    }

    /**
     * 发送带单个参数的页面访问事件
     *
     * @param pageEvent 页面事件名（不含PV_前缀)
     * @param param     页面参数值
     */
    public static void trackNamedPageView(String pageEvent, String param) {
        if (isEnabled()) {
            trackEvent(new NamedPageViewEvent(pageEvent, param));
        }
    }

    /**
     * 编码要传输的参数，用于保护隐私。
     *
     * @param param 原始字符串参数
     * @return 哈希后字符串
     */
    static String encodeParam(String param) {
        // Null is hashed as the empty string, so encodeParam(null) and encodeParam("") give the
        // same value.
        param = (param == null ? "" : param);
        // MD5 of the string's platform-default bytes, rendered as hex, so event classes send a
        // digest instead of the raw id.
        return CryptoUtils.toHex(CryptoUtils.md5(param.getBytes()));
    }

    /**
     * 发送所有事件
     */
    public static void flushEvents() {
        if (isEnabled()) {
            Metrics.getInstance().flush();
        }
    }


    public static void initGameSdk(Activity delegate) {
        if (isEnabled()) {
            Metrics.initGameSdk(delegate, "MA-XXXX-XXXXXXXXXXXX", DeviceInfo.getInstance().appVersionName, AppConstants.channelName);
        }
    }

    public static void initFlurry(Context context) {
        if (isEnabled()) {
            // Flurry's user id is the hashed device id, set before init is called.
            FlurryAgent.setUserId(DeviceIdUtils.getHashedDeviceId());
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.setLogLevel(Log.ERROR);
            FlurryAgent.setLogEvents(true);
            FlurryAgent.init(context, AppConstants.apiKey);
            FlurryAgent.setCaptureUncaughtExceptions(true);
            FlurryAgent.setReportLocation(false);
        }
    }


    public static void trackEvent(AnalyticsEvent event) {
        if (isEnabled()) {

            // For events whose getParams returns their own field, this is the event's own map, so
            // the loop below edits it in place.
            HashMap<String, String> params = event.getParams();
            // Metrics is called before the loop replaces empty values and shortens long ones.
            Metrics.getInstance().trackEvent(event.getEventName(), event.getParams());

            // Only existing keys are re-put, none added or removed, so calling put while iterating
            // keySet does not throw.
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    // Null or empty values become "N/A".
                    params.put(key, "N/A");
                } else if (value.getBytes().length > 255) {
                    // Keeps the first 255 bytes of the default encoding, e.g. a 300-byte value is
                    // cut to 255 bytes.
                    params.put(key, new String(Arrays.copyOf(value.getBytes(), 255)));
                }
            }

            // The JSON log line is written only for one specific channel name.
            if (AppConstants.channelName.equals("Oppo")) {
                String json = new JsonHelper().toJson(event.getParams());
                AppLogger.logInfo("Logging event: " + event.getEventName() + ": " + json);
            }

            // Flurry is called after the loop, so for events returning their own map it receives
            // the "N/A" and shortened values.
            FlurryAgent.logEvent(event.getEventName(), event.getParams());
        }
    }

    /**
     * 发送Activity相关页面的访问事件
     *
     * @param tag      页面事件
     * @param gameCode 游戏id
     */
    public static void trackGamePageView(String tag, String gameCode) {
        if (isEnabled()) {
            trackEvent(new ActivityPageViewEvent(null, tag, gameCode));
        }
    }

    /**
     * 发送带入口信息的页面访问事件
     *
     * @param tag        页面事件
     * @param gamecode   游戏id
     * @param entry_type 入口类型
     * @param entry_id   入口标题
     */
    public static void trackEntryEvent(String tag, String gamecode, String entry_type, String entry_id) {
        if (isEnabled()) {
            trackEvent(new EntryPageViewEvent(tag, gamecode, entry_type, entry_id));
        }
    }
}
