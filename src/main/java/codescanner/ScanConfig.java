/*
 * Settings read by the camera manager, the decode thread and the decode handler. A new instance
 * scans QR codes only, with 250x250 crop values, and returns no bitmaps for failed frames.
 */
package codescanner;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

/**
 * 扫码配置.
 *
 */
public class ScanConfig {

    /**
     * 条码格式（{@link BarcodeFormat}）.
     */
    public Collection<BarcodeFormat> formats = null;

    /**
     * {@code true}表示解码失败时也返回预览图.
     */
    public boolean continuous = false;

    /**
     * 裁剪宽度.
     */
    public int width = 250;

    /**
     * 裁剪高度.
     */
    public int height = 250;

    /**
     * 超时时间（毫秒），默认为2000毫秒.
     */
    public long timeoutMillis = 2000;

    public ScanConfig() {
        formats = BarcodeFormats.QR_CODE_FORMATS;
    }

}
