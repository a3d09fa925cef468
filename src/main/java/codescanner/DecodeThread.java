/*
 * Runs a looper thread that owns the DecodeHandler and builds the format hints it decodes with.
 * run creates the handler and then releases a latch. getHandler waits on that latch, so callers do
 * not get the handler before it exists. When the config lists no formats, the one-dimensional and
 * QR sets are used together.
 */
package codescanner;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import text.codec.StringDecoder;

import com.netease.ps.codescanner.common.Logging;

/**
 * 解码线程.
 *
 */
final class DecodeThread extends Thread {

    private final ScanConfig config;
    private final CountDownLatch handlerReady;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    private final Handler resultHandler;

    DecodeThread(Handler resultHandler, ScanConfig config) {
        this.resultHandler = resultHandler;
        this.config = config;
        handlerReady = new CountDownLatch(1);
        hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = this.config.formats;
        // Example: a null or empty config.formats gives the eleven one-D formats plus QR, twelve
        // in all.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(BarcodeFormats.ONE_D_FORMATS);
            formats.addAll(BarcodeFormats.QR_CODE_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        Logging.debug(StringDecoder.decode("") + hints);
    }

    /**
     * 获取解码消息处理器.
     */
    Handler getHandler() {
        long currentTime = SystemClock.elapsedRealtime();
        // An interrupt restarts the wait while under 2000 ms have passed. If that time runs out
        // first, the method can return a null handler.
        while (SystemClock.elapsedRealtime() < currentTime + 2000L) {
            try {
                handlerReady.await();
                break;
            } catch (InterruptedException ignored) {
                continue;
            }
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(resultHandler, hints, config);
        handlerReady.countDown();
        Looper.loop();
    }

}
