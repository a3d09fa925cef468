/*
 * Turns layout strings into Android values (colors, gravities, font sizes, padding arrays, pixel
 * sizes, resource ids and state lists) and offers helpers for images, dialogs and the soft
 * keyboard. Numeric sizes share one rule: the number is divided by SCALE_DIVISOR and then
 * multiplied by display density, while strings carrying a decoded marker become fractions of a
 * base height. Those base heights come from getMaxContentHeight and getHeaderHeight, which compute
 * once from the first Activity passed and keep the result in the public static cache fields;
 * computeItemHeight may later raise the row height. Keys, prefixes and resource names are all
 * produced by StringDecoder.decode, and the two lookup maps are filled when the class loads. Image
 * strings go through loadImageWithCallback, which hands them to a resource id, a Picasso request
 * or an error callback; saveBase64Image writes Base64 payloads to files and returns their path.
 */
package com.alipay.android.mini.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.util.Base64;
import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.uielement.ViewBackgroundTarget;
import com.alipay.android.mini.window.sdk.BaseWindowAction;
import com.alipay.android.mini.window.sdk.WindowBridge;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.item.ActionType;
import app.device.AppContext;
import image.ImageTarget;
import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import app.payment.net.StringUtils;
import app.payment.net.ViewTextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

public class UiUtil {
    /**
     * Choice modes for showChoiceDialog: only TYPE_DEFAULT swaps in the built-in title and
     * listener, and any other value keeps the caller's listener.
     */
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_CUSTOM = 1;

    /**
     * Fraction of the screen's short side used as content height when short/long is at least 0.6,
     * e.g. a 1200 px short side gives 1050 px.
     */
    public final static float HEIGHT_RATIO = 0.875f; // 高度比例
    public final static float WIDTH_RATIO = 0.4375f;

    static final String SPACE = " ";

    private final static float FONT_SIZE_11 = 11;
    private final static float FONT_SIZE_12 = 12;
    private final static float FONT_SIZE_13 = 13;
    private final static float FONT_SIZE_15 = 15;
    private final static float FONT_SIZE_16 = 16;
    private final static float FONT_SIZE_19 = 19;
    private final static float FONT_SIZE_20 = 20;

    /**
     * Every numeric size read from a layout string is divided by this before density scaling, so
     * 30 becomes 20 dp; parseDpArray and parsePxArray truncate after dividing, so 31 also becomes
     * 20.
     */
    private final static float SCALE_DIVISOR = 1.5F;

    /**
     * Returned by getResourceName for blank input.
     */
    private static final String DEFAULT_VALUE = "";

    /**
     * Maps decoded size names to fixed point sizes; getFontSize checks it before reading the text
     * as a number, and getDefaultFontSize reads one fixed entry.
     */
    private static final HashMap FONT_SIZE_MAP = new HashMap();

    /**
     * Maps decoded resource names to drawable ids resolved through ResourceUtils; getResourceId
     * consults it before falling back to Integer.decode.
     */
    private static final HashMap RESOURCE_ID_MAP = new HashMap();

    /**
     * Content height in pixels shared by every caller; -1 means not yet computed.
     * getMaxContentHeight fills it once from the first Activity it receives, so later rotation or
     * font changes are not reflected while it holds a value other than -1.
     */
    public static int cachedContentHeight = -1;

    /**
     * Row height in pixels; -1 means unset. getHeaderHeight initializes it from a dimension
     * resource, and computeItemHeight may replace it with a larger computed value, so the header
     * height returned later can grow after computeItemHeight runs.
     */
    public static int cachedItemHeight = -1;

    static {
        // Filled once at class initialization, with every key and drawable name taken from
        // StringDecoder.decode, so the table contents depend entirely on the decoder.
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_11);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_12);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_13);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_15);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_16);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_19);
        FONT_SIZE_MAP.put(StringDecoder.decode(""), FONT_SIZE_20);

        // Drawable ids are resolved here, the first time UiUtil is touched, rather than on each
        // getResourceId call.
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""),
                ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
        RESOURCE_ID_MAP.put(StringDecoder.decode(""), ResourceUtils.getDrawableId(StringDecoder.decode("")));
    }

    /**
     * 解析颜色值
     */
    public static int parseColor(String hexColor) {
        // Three forms are accepted. Blank input falls back to a color resource named by the
        // decoder. Input containing a decoded marker is read as three decimal components. Anything
        // else goes to Color.parseColor, which throws IllegalArgumentException for text it cannot
        // read.
        int color;
        if (StringUtils.isBlank(hexColor)) {
            color = AppContext.getInstance().getContext().getResources()
                    .getColor(ResourceUtils.getColorId(StringDecoder.decode("")));
        } else if (hexColor.contains(StringDecoder.decode(""))) {
            int[] rgb = parseRgbValues(hexColor);
            color = Color.rgb(rgb[0], rgb[1], rgb[2]);
        } else {
            color = Color.parseColor(hexColor);
        }
        return color;
    }

    /**
     * @return rgb数组
     */
    private static int[] parseRgbValues(String rgbText) {
        // Takes the text between the first occurrences of two decoded delimiters, splits it on a
        // decoded separator and parses each trimmed piece. Fewer than three pieces leave the
        // remaining components at 0, more than three throw ArrayIndexOutOfBoundsException, and
        // non-numeric pieces throw NumberFormatException. Values are not clamped here.
        int[] rgb = new int[3];
        String text = rgbText.substring(rgbText.indexOf(StringDecoder.decode("")) + 1,
                rgbText.indexOf(StringDecoder.decode("")));
        String[] textArray = text.split(StringDecoder.decode(""));
        for (int i = 0; i < textArray.length; i++) {
            rgb[i] = Integer.parseInt(textArray[i].trim());
        }
        return rgb;
    }

    /**
     * @param align 对齐方式
     * @return Gravity 值
     */
    public static int getGravity(String align) {
        // Starts from Gravity.LEFT, so the second matched name and any unrecognized name both give
        // LEFT; only two names change the result. A null align throws NullPointerException because
        // equals is called on it.
        int flag = Gravity.LEFT;

        if (align.equals(StringDecoder.decode(""))) {
            flag = Gravity.CENTER;
        } else if (align.equals( // default with left
                StringDecoder.decode(""))) {
        } else if (align.equals(StringDecoder.decode(""))) {
            flag = Gravity.RIGHT;
        }

        return flag;
    }

    /**
     * @param itemSize 字体
     * @return 字号
     */
    public static float getFontSize(String itemSize) {
        // Named sizes come from FONT_SIZE_MAP; other text is read as a number and divided by
        // SCALE_DIVISOR, so "24" gives 16. Text that is neither falls back to getDefaultFontSize;
        // a null itemSize is not in the map and makes parseFloat throw, so it also gets the
        // default.
        float size;
        if (FONT_SIZE_MAP.containsKey(itemSize)) {
            size = (Float) FONT_SIZE_MAP.get(itemSize);
        } else {
            try {
                size = Float.parseFloat(itemSize) / SCALE_DIVISOR;
            } catch (Exception e) {
                size = getDefaultFontSize();
            }
        }
        return size;
    }

    /**
     * Reads one fixed entry of FONT_SIZE_MAP; the unboxing cast requires that entry to be present.
     */
    public static float getDefaultFontSize() {
        return (Float) FONT_SIZE_MAP.get(StringDecoder.decode(""));
    }

    /**
     * 解析一组尺寸并转换成px
     * 
     * @return 一组数字
     */
    public static int[] parseDpArray(String paddingStr) {
        // Returns four pixel values, all 0 for empty input. A digits-only string applies one value
        // to all four slots. Otherwise the string is split on a decoded separator and up to four
        // pieces fill slots in order: missing slots stay 0 and extra pieces are ignored. Each
        // number is divided by SCALE_DIVISOR and truncated before ViewTextHelper.dpToPx converts
        // it. A bad number is logged, and slots filled before it are kept.
        int[] padding = new int[] { 0, 0, 0, 0 };
        if (!TextUtils.isEmpty(paddingStr)) {
            try {
                Context context = AppContext.getInstance().getContext();
                if (StringUtils.isDigitsOnly(paddingStr)) {
                    int orginalPadding = Integer.valueOf(paddingStr).intValue();
                    orginalPadding = (int) ((float) orginalPadding / SCALE_DIVISOR);
                    int px = ViewTextHelper.dpToPx(context, (float) orginalPadding);
                    for (int i = 0; i < padding.length; i++) {
                        padding[i] = px;
                    }
                } else {
                    String[] paddings = paddingStr.split(StringDecoder.decode(""));
                    if (paddings != null) {
                        int minLength = Math.min(paddings.length, padding.length);
                        for (int i = 0; i < minLength; i++) {
                            int orginalPadding = Integer.valueOf(paddings[i]).intValue();
                            orginalPadding = (int) ((float) orginalPadding / SCALE_DIVISOR);
                            padding[i] = ViewTextHelper.dpToPx(context, (float) orginalPadding);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Logger.printException(e);
            }
        }

        return padding;
    }

    /**
     * Same parsing as parseDpArray, but this class's dpToPx does the conversion; at density 2.0 a
     * digits-only "30" gives 20 dp and then 40 px in all four slots.
     */
    public static int[] parsePxArray(String paddingStr) {
        int[] padding = new int[4];
        if (!TextUtils.isEmpty(paddingStr)) {
            try {
                Context context = AppContext.getInstance().getContext();
                if (StringUtils.isDigitsOnly(paddingStr)) {
                    int orginalPadding = Integer.valueOf(paddingStr).intValue();
                    orginalPadding = (int) ((float) orginalPadding / SCALE_DIVISOR);
                    int px = ViewTextHelper.dpToPx(context, (float) orginalPadding);
                    for (int i = 0; i < padding.length; i++) {
                        padding[i] = px;
                    }
                } else {
                    String[] paddings = paddingStr.split(StringDecoder.decode(""));
                    if (paddings != null) {
                        int minLength = Math.min(paddings.length, padding.length);
                        for (int i = 0; i < minLength; i++) {
                            int orginalPadding = Integer.valueOf(paddings[i]).intValue();
                            orginalPadding = (int) ((float) orginalPadding / SCALE_DIVISOR);
                            padding[i] = dpToPx(context, (float) orginalPadding);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Logger.printException(e);
            }
        }

        return padding;
    }

    /**
     * Multiplies by density and truncates toward zero, so 20.5 dp at density 1.5 gives 30 px
     * (30.75 truncated). A null context falls back to the system resources' metrics.
     */
    public static int dpToPx(Context context, float dp) {
        Resources res = (context != null) ? context.getResources() : Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Local references are recognised only by a decoded prefix; empty or null input is never
     * local.
     */
    public static boolean isLocalResource(String resource) {
        return !TextUtils.isEmpty(resource) && resource.startsWith(StringDecoder.decode(""));
    }

    /**
     * Returns the text after the last decoded separator; when the separator is absent, lastIndexOf
     * gives -1 and the whole string is returned.
     */
    public static String getResourceName(String resourcePath) {
        if (StringUtils.isBlank(resourcePath))
            return DEFAULT_VALUE;
        int lastDotIndex = resourcePath.lastIndexOf(StringDecoder.decode(""));
        return resourcePath.substring(lastDotIndex + 1);
    }

    /**
     * Wraps the view in a ViewBackgroundTarget so that loadImageWithCallback can apply the result
     * to it; an empty url does nothing.
     */
    public static void loadImage(final String url, View view) {
        if (!TextUtils.isEmpty(url)) {
            ViewBackgroundTarget backgroundTarget = new ViewBackgroundTarget(null, view);
            loadImageWithCallback(url, backgroundTarget);
        }
    }

    /**
     * Takes the name after the last decoded separator and looks it up in RESOURCE_ID_MAP. Unknown
     * names are read with Integer.decode, which accepts decimal, 0x or # hexadecimal and leading-0
     * octal, so "0x7f020001" gives 2130837505. Unparseable names and blank input give 0, which
     * loadImageWithCallback treats as no resource.
     */
    public static int getResourceId(String resourceStr) {
        int resource = 0;
        if (!StringUtils.isBlank(resourceStr)) {
            int lastDotIndex = resourceStr.lastIndexOf(StringDecoder.decode(""));
            String resourceName = resourceStr.substring(lastDotIndex + 1);
            if (RESOURCE_ID_MAP.containsKey(resourceName)) {
                resource = (Integer) RESOURCE_ID_MAP.get(resourceName);
            } else {
                try {
                    resource = Integer.decode(resourceName);
                } catch (Exception e) {
                    resource = 0;
                }
            }
        }
        return resource;
    }

    /**
     * Input that is a local resource, or that starts with either of two decoded prefixes, is
     * returned unchanged. Otherwise the text after the first occurrence of a decoded marker is
     * Base64-decoded and written to a file, and the absolute path is returned. Empty input and any
     * failure return null.
     */
    public static String saveBase64Image(String destText) {
        if (TextUtils.isEmpty(destText)) {
            return null;
        }
        if (isLocalResource(destText)) {
            return destText;
        }
        if (destText.startsWith(StringDecoder.decode(""))
                || destText.startsWith(StringDecoder.decode(""))) {
            return destText;
        }
        String imageEnd = StringDecoder.decode("");
        int startIndex = destText.indexOf(imageEnd);
        String actualData = destText.substring(startIndex + imageEnd.length());

        OutputStream fout = null;
        try {
            byte[] biImg = Base64.decode(actualData, Base64.DEFAULT);
            if (biImg == null) {
                return null;
            }
            // 图片文件名取内容摘要的十六进制形式
            char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            // The algorithm name is decoded at runtime. Only the first 16 digest bytes are used,
            // each split into two hex digits, giving a 32-character lowercase name, so identical
            // image data always maps to the same file. A digest shorter than 16 bytes throws, and
            // the method returns null.
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(""));
            mdTemp.update(biImg);
            byte[] md = mdTemp.digest();
            char str[] = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // byte0 is signed, but shifting and then masking with 0xf keeps only the high
                // nibble, so the byte 0xA3 yields 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            String imgFileName = new String(str);
            Context context = AppContext.getInstance().getContext();
            // The file goes into a decoded subfolder of the app's files directory and carries a
            // decoded suffix.
            String imagePath = context.getFilesDir().getAbsolutePath() + File.separator
                    + StringDecoder.decode("") + File.separator + imgFileName
                    + StringDecoder.decode("");

            File file = new File(imagePath);
            // An existing file with the same name is deleted and rewritten rather than reused.
            // mkdir creates only the immediate folder, so the files directory itself must already
            // exist.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdir();
            file.getAbsoluteFile().createNewFile();
            fout = new FileOutputStream(file);
            fout.write(biImg);
            fout.flush();
            return imagePath;
        } catch (Exception e) {
            Logger.printException(e);
            return null;
        } finally {
            // Exceptions from close are ignored, including when fout was never assigned.
            try {
                fout.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes a url three ways. A local resource is resolved with getResourceId and passed to the
     * target only when the id is nonzero. A url with either of two decoded prefixes is loaded by
     * Picasso, which delivers into the target asynchronously. Anything else gets onError(null) at
     * once. An empty url, or a local name that resolves to 0, leaves the target untouched.
     */
    public static void loadImageWithCallback(final String url, ImageTarget backgroundTarget) {
        if (!TextUtils.isEmpty(url)) {
            Context context = AppContext.getInstance().getContext();

            boolean localResource = isLocalResource(url);
            if (localResource) {
                int bitmapResource = getResourceId(url);

                if (bitmapResource != 0) {
                    backgroundTarget.setResourceId(bitmapResource);
                }
            } else if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
                Picasso picasso = Picasso.with(context);
                RequestCreator request = picasso.load(url);
                request.into(backgroundTarget);
            } else {
                backgroundTarget.onError(null);
            }
        }
    }

    /**
     * Starts at WRAP_CONTENT. With a decoded marker the string is a percentage of
     * headContentHeight, so 50 percent of 300 gives 150. Otherwise a positive number is divided by
     * SCALE_DIVISOR, scaled by density and rounded, e.g. 90 at density 3.0 gives 180; 0 maps to
     * WRAP_CONTENT, and other negatives such as -1 (MATCH_PARENT) pass through.
     */
    public static int parseSizeWithBase(String sizeStr, Activity activity, int headContentHeight) {
        int size = LayoutParams.WRAP_CONTENT;
        if (!TextUtils.isEmpty(sizeStr)) {
            if (sizeStr.contains(StringDecoder.decode(""))) {
                float percent = parsePercent(sizeStr);
                size = Math.round(headContentHeight * percent);
            } else {
                // -2 equals LayoutParams.WRAP_CONTENT, so text that is not an integer falls into
                // the final branch and still yields WRAP_CONTENT.
                int value = -2;
                try {
                    value = Integer.parseInt(sizeStr);
                } catch (NumberFormatException e) {
                }

                if (value > 0) {
                    size = Math.round(Integer.parseInt(sizeStr) / SCALE_DIVISOR * getDensity(activity));
                } else if (value == 0) {
                    size = LayoutParams.WRAP_CONTENT;
                } else {
                    size = value;
                }
            }
        }
        return size;
    }

    /**
     * Percentages here are measured against getHeaderHeight, not the content height.
     */
    public static int parseSize(String sizeStr, Activity activity) {
        return parseSizeWithBase(sizeStr, activity, getHeaderHeight(activity));
    }

    /**
     * Percentages are taken of getMaxContentHeight minus the first two entries of headPadding,
     * e.g. (988 - (30 + 30)) * 0.5 = 464. Unlike parseSizeWithBase, a non-integer string throws
     * NumberFormatException, empty input gives 0, and negatives pass through unchanged.
     */
    public static int parseSizeWithPadding(String sizeStr, Activity activity, int[] headPadding) {
        int size = 0;
        if (!TextUtils.isEmpty(sizeStr)) {
            if (sizeStr.contains(StringDecoder.decode(""))) {
                float percent = parsePercent(sizeStr);
                int totalHeight = getMaxContentHeight(activity) - (headPadding[0] + headPadding[1]);
                size = Math.round(totalHeight * percent);
            } else {
                size = Integer.parseInt(sizeStr);
                if (size > 0) {
                    size = Math.round(Integer.parseInt(sizeStr) / SCALE_DIVISOR * getDensity(activity));
                } else if (size == 0) {
                    size = LayoutParams.WRAP_CONTENT;
                }
            }
        }
        return size;
    }

    /**
     * Percentages here are measured against getMaxContentHeight.
     */
    public static int parseLength(String height, Activity activity) {
        return parseLengthWithBase(height, activity, getMaxContentHeight(activity));
    }

    /**
     * Empty input gives 0, percentages scale maxContentHeight, and numbers follow the
     * SCALE_DIVISOR and density rule. The zero check runs after scaling, so a positive value that
     * rounds to 0 (1 at density 0.5 gives 0.33) also becomes WRAP_CONTENT. Non-integer text throws
     * NumberFormatException.
     */
    public static int parseLengthWithBase(String height, Activity activity, int maxContentHeight) {
        int size;
        if (TextUtils.isEmpty(height)) {
            size = 0;
        } else if (height.contains(StringDecoder.decode(""))) {
            size = Math.round(maxContentHeight * parsePercent(height));
        } else {
            size = Integer.parseInt(height);
            if (size > 0) {
                size = Math.round(size / SCALE_DIVISOR * getDensity(activity));
            }
            if (size == 0) {
                size = LayoutParams.WRAP_CONTENT;
            }
        }
        return size;
    }

    /**
     * Removes every occurrence of a decoded marker and divides the rest by 100, so "50" with the
     * marker gives 0.5 and nothing left gives 0. Text that is still not a number throws
     * NumberFormatException.
     */
    public static float parsePercent(String value) {
        String realVal = value.replace(StringDecoder.decode(""), "");

        return TextUtils.isEmpty(realVal) ? 0.0f : Float.valueOf(realVal).floatValue() / 100f;
    }

    public static String resolveNullValue(String key) {
        return null;
    }

    public static void setShadow(TextView textView, float radius, float dx, float dy, int color) {
        textView.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * The dialog uses a decoded style and an inflated decoded layout, and a
     * DialogDismissClickListener built with the dialog is attached to one view found by a decoded
     * id; if that id is missing from the layout, findViewById returns null and the call throws.
     */
    public static void showInfoDialog(Context context) {
        final Dialog maskDialog = new Dialog(context, ResourceUtils.getStyleId(StringDecoder
                .decode("")));
        View view = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(StringDecoder.decode("")), null);
        view.findViewById(ResourceUtils.getViewId(StringDecoder.decode(""))).setOnClickListener(
                new DialogDismissClickListener(maskDialog));
        maskDialog.setContentView(view);
        maskDialog.show();
    }

    /**
     * 弹出一个选择列表的弹窗
     */
    public static void showItemsDialog(final Context context, ActionModel[] items, String[] itemText,
            final BaseWindowAction windowAction) {
        // Selection handling goes to ItemSelectListener, which receives windowAction and the item
        // models, while itemText supplies the rows shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(itemText, new ItemSelectListener(windowAction, items));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 有标题的选择列表对话框
     */
    public static void showTitledItemsDialog(Context context, String[] id, String[] name, String value,
            String itemValue, BaseWindowAction windowAction, String title) {
        // The title parameter is not displayed as the header; it is passed to
        // MultiItemClickListener along with ids, values and names, and the header comes from a
        // decoded string resource. The name array supplies the visible rows.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String dialogTitle = context.getString(ResourceUtils.getResourceId(StringDecoder.decode(""), "string"));
        DialogInterface.OnClickListener listener = new MultiItemClickListener(title, id, value, itemValue,
                name, windowAction);
        builder.setTitle(dialogTitle);
        builder.setItems(name, listener);
        builder.create().show();
    }

    public static void showChoiceDialog(Context context, int choiceType, DialogInterface.OnClickListener listener,
            String[] itemActions, String[] itemText, BaseWindowAction windowAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title starts from one decoded string resource. Only TYPE_DEFAULT swaps both the
        // title and the listener, using a ContextItemClickListener built from itemActions and
        // itemText; other types keep the caller's listener.
        String title = context.getString(ResourceUtils.getResourceId(StringDecoder.decode(""), "string"));

        if (choiceType == TYPE_DEFAULT) {
            title = context.getString(ResourceUtils.getResourceId(StringDecoder.decode(""), "string"));
            listener = new ContextItemClickListener(itemActions, context, itemText);
        }

        builder.setTitle(title);

        builder.setItems(itemText, listener);
        builder.create().show();
    }

    public static void showSoftInput(EditText editText) {
        // Posting queues the request on the view's UI thread, so it runs after the current work
        // finishes rather than immediately.
        editText.post(new ShowKeyboardTask(editText));
    }

    public static void hideSoftInput(IBinder iBinder, Context context) {
        // The system service name is decoded and the result is cast to InputMethodManager.
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(StringDecoder.decode(""));
        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(EditText editText) {
        hideSoftInput(editText.getWindowToken(), editText.getContext());

    }

    public static void focusLater(EditText editText) {
        // Same deferral as showSoftInput, here for FocusTask.
        editText.post(new FocusTask(editText));
    }

    public static void showAlert(Activity activity, String text, WindowBridge windowBridge,
            boolean showOriginal) {
        // hide keyboard whatever.
        View currentFocusView = activity.getCurrentFocus();
        if (null != currentFocusView) {
            hideSoftInput(currentFocusView.getWindowToken(), activity);
        }

        // Unless showOriginal is true, the content views are hidden before the alert so that only
        // the form is visible.
        if (!showOriginal) {
            setContentVisibility(activity, View.GONE);
        }

        // Empty or null text is replaced by a decoded default message.
        if (TextUtils.isEmpty(text)) {
            text = StringDecoder.decode("");
        }

        // The form gets a decoded title resource, the text, and two decoded button labels tied to
        // a positive and a negative action, in that order.
        windowBridge
                .submitForm(
                        activity.getString(ResourceUtils.getResourceId(StringDecoder.decode(""), "string")),
                        text,
                        StringDecoder.decode(""),
                        new ActionType[] { ActionType.POSITIVE_ACTION },
                        StringDecoder.decode(""),
                        new ActionType[] { ActionType.NEGATIVE_ACTION });
    }

    public static void setContentVisibility(Activity activity, int visibility) {
        // Applies the visibility to the activity's content root and to one extra view found by a
        // decoded id; a view that is absent is skipped.
        View contentView = activity.findViewById(android.R.id.content);
        if (null != contentView) {
            contentView.setVisibility(visibility);
            contentView.invalidate();
        }
        View actionView = activity.findViewById(ResourceUtils.getViewId(StringDecoder.decode("")));
        if (null != actionView) {
            actionView.setVisibility(visibility);
            actionView.invalidate();
        }
    }

    public static ColorStateList createDefaultColorStateList() {
        int[][] states = new int[2][2];
        int[] colors = new int[2];

        // Two rows: enabled and neither pressed nor focused uses the first decoded color, and
        // enabled and pressed uses the second.
        states[0] = new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed,
                -android.R.attr.state_focused };
        colors[0] = Color.parseColor(StringDecoder.decode(""));
        colors[1] = Color.parseColor(StringDecoder.decode(""));
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed };
        ColorStateList stateList = new ColorStateList(states, colors);

        return stateList;
    }

    public static StateListDrawable createButtonBackground(Context context, float iconSize) {
        StateListDrawable backgroundDrawable = new StateListDrawable();

        Drawable selectedDrawable = loadScaledDrawable(context, iconSize,
                ResourceUtils.getDrawableId(StringDecoder.decode("")));
        Drawable normalDrawable = loadScaledDrawable(context, iconSize,
                ResourceUtils.getDrawableId(StringDecoder.decode("")));
        Drawable returnDrawable = loadScaledDrawable(context, iconSize,
                ResourceUtils.getDrawableId(StringDecoder.decode("")));
        // Three scaled images cover enabled and checked, enabled and unchecked, and disabled. The
        // rows do not overlap, so their order does not change which image is chosen.
        backgroundDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
                selectedDrawable);
        backgroundDrawable.addState(new int[] { android.R.attr.state_enabled,
                -android.R.attr.state_checked }, normalDrawable);
        backgroundDrawable.addState(new int[] { -android.R.attr.state_enabled }, returnDrawable);

        return backgroundDrawable;
    }

    public static Drawable loadScaledDrawable(Context context, float iconSize, int resourceId) {
        // iconSize is clamped to the bitmap height, then the bitmap is scaled to a square of that
        // size, so a 60x40 bitmap with iconSize 48 becomes 40x40. A resource that does not decode
        // yields null.
        Bitmap iBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        Drawable oBitmapDrawable;
        if (null == iBitmap) {
            oBitmapDrawable = null;
        } else {
            float originalWidth = iBitmap.getWidth();
            if (iconSize > iBitmap.getHeight()) {
                iconSize = iBitmap.getHeight();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(iconSize / originalWidth, iconSize / iBitmap.getHeight());
            Bitmap oBitmap = Bitmap.createBitmap(iBitmap, 0, 0, iBitmap.getWidth(), iBitmap.getHeight(),
                    matrix, false);
            oBitmapDrawable = new BitmapDrawable(oBitmap);
        }
        return oBitmapDrawable;
    }

    public static StateListDrawable createStateDrawable(Context context, String... drawables) {
        // Each non-empty string is classified by which of three decoded markers it contains,
        // checked in order. The first adds the normal enabled row, the second adds both the
        // pressed and the focused rows, the third adds the disabled row, and a string matching
        // none adds nothing. Rows are added in argument order, and StateListDrawable uses the
        // first match. Any non-empty string makes the result non-null even if it added no row;
        // all-empty or missing input returns null.
        if (null != drawables && drawables.length > 0) {
            StateListDrawable listDrawable = new StateListDrawable();
            boolean defaultState = true;

            for (String drawable : drawables) {
                if (!TextUtils.isEmpty(drawable)) {
                    if (drawable.contains(StringDecoder.decode(""))) {
                        listDrawable.addState(new int[] { android.R.attr.state_enabled,
                                -android.R.attr.state_pressed, -android.R.attr.state_focused },
                                createDrawable(context, drawable));
                        defaultState = false;
                    } else if (drawable.contains(StringDecoder.decode(""))) {
                        listDrawable.addState(new int[] { android.R.attr.state_enabled,
                                android.R.attr.state_pressed }, createDrawable(context, drawable));
                        listDrawable.addState(
                                new int[] { android.R.attr.state_enabled, android.R.attr.state_focused },
                                createDrawable(context, drawable));
                        defaultState = false;
                    } else if (drawable.contains(StringDecoder.decode(""))) {
                        listDrawable.addState(new int[] { -android.R.attr.state_enabled },
                                createDrawable(context, drawable));
                        defaultState = false;
                    } else {
                        defaultState = false;
                    }
                }
            }

            return defaultState ? null : listDrawable;
        }
        return null;
    }

    public static ColorStateList createStateColorList(Context context, String... colorStrs) {
        // Colors are assigned by position, not by content: index 0 is normal, 1 is pressed and
        // focused, 2 is disabled, and later indexes are ignored. Only strings starting with a
        // decoded prefix are parsed. Any non-empty string makes a list be returned, and rows left
        // unfilled keep their zero-filled initial arrays and color 0.
        if (null != colorStrs && colorStrs.length > 0) {
            final int divider = 4;

            int[][] states = new int[divider][divider];
            int[] colors = new int[divider];
            boolean isDefaultState = true;

            for (int i = 0; i < colorStrs.length; i++) {
                String colorStr = colorStrs[i];

                if (!TextUtils.isEmpty(colorStr)) {
                    if (colorStr.startsWith(StringDecoder.decode(""))) {
                        switch (i) {
                        case 0:
                            states[0] = new int[] { android.R.attr.state_enabled,
                                    -android.R.attr.state_pressed, -android.R.attr.state_focused };
                            colors[0] = parseColor(colorStr);
                            isDefaultState = false;
                            break;
                        case 1:
                            states[1] = new int[] { android.R.attr.state_enabled,
                                    android.R.attr.state_pressed };
                            colors[1] = parseColor(colorStr);
                            states[2] = new int[] { android.R.attr.state_enabled,
                                    android.R.attr.state_focused };
                            colors[2] = parseColor(colorStr);
                            isDefaultState = false;
                            break;
                        case 2:
                            states[3] = new int[] { -android.R.attr.state_enabled };
                            colors[3] = parseColor(colorStr);
                            isDefaultState = false;
                            break;
                        default:
                            isDefaultState = false;
                            break;
                        }
                    } else {
                        isDefaultState = false;
                    }
                }
            }

            if (!isDefaultState) {
                return new ColorStateList(states, colors);
            }

        }
        return null;
    }

    private static Drawable createDrawable(Context context, String drawableStr) {
        // A string containing a decoded marker is a resource reference resolved through
        // getResourceId, and one starting with a decoded prefix becomes a ColorDrawable; anything
        // else gives null.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(drawableStr)) {
            if (drawableStr.contains(StringDecoder.decode(""))) {
                int drawableValue = getResourceId(drawableStr);
                drawable = context.getResources().getDrawable(drawableValue);
            } else if (drawableStr.startsWith(StringDecoder.decode(""))) {
                int color = Color.parseColor(drawableStr);
                drawable = new ColorDrawable(color);
            }
        }
        return drawable;
    }

    public static void applyButtonStyle(Context context, String[] drawables, String[] colors, Button nextBtn) {
        // Background and text color are applied only when the helpers return non-null, so absent
        // or all-empty arrays leave the button's existing style in place.
        StateListDrawable backgroundDrawable = createStateDrawable(context, drawables);
        if (null != backgroundDrawable) {
            nextBtn.setBackgroundDrawable(backgroundDrawable);
        }
        ColorStateList stateColorList = createStateColorList(context, colors);
        if (null != stateColorList) {
            nextBtn.setTextColor(stateColorList);
        }
    }

    public static int getScreenWidth(Activity activity) {
        // Reads the default display's current metrics, so width and height swap with orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static float getDensity(Activity activity) {
        // density is the dp-to-px factor by which every size parser here multiplies.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 缓存的高度，字体放大时按比例增大，但不超过屏幕高度
     */
    public static int getHeaderHeight(Activity activity) {
        // With fontScale 1.3, a 100 px dimension becomes (1 + 0.3 / 3) * 100 = 110 px; scales of 1
        // or less leave it unchanged.
        if (cachedItemHeight == -1) {
            float screenHeight = getScreenHeight(activity);

            cachedItemHeight = activity.getResources().getDimensionPixelSize(
                    ResourceUtils.getResourceId(StringDecoder.decode(""), "dimen"));

            float fontScale = activity.getResources().getConfiguration().fontScale;

            if ((fontScale - 1) > 0) {
                cachedItemHeight = (int) ((1 + ((fontScale - 1) / 3)) * cachedItemHeight);

                if (cachedItemHeight - screenHeight > 0) {
                    cachedItemHeight = (int) screenHeight;
                }
            }
        }
        return cachedItemHeight;
    }

    public static int getMaxContentHeight(Activity activity) {
        if (cachedContentHeight == -1) {
            float longSide = getScreenWidth(activity);
            float shortSide = getScreenHeight(activity);

            // 保证 longSide 为长边，shortSide 为短边
            if (!(longSide > shortSide)) {
                float tempValue = longSide;
                longSide = shortSide;
                shortSide = tempValue;
            }

            // Screens with short/long of at least 0.6 use HEIGHT_RATIO of the short side. Others
            // use a formula: 1080x1920 at density 3.0 gives (1080 - 480) / 5 + 10 + 286 * 3 = 120
            // + 10 + 858 = 988. The int cast before dividing by 5 makes that step integer
            // division.
            if (shortSide / longSide - 0.6F >= 0) {
                cachedContentHeight = (int) (HEIGHT_RATIO * shortSide);
            } else {
                cachedContentHeight = (int) ((int) (shortSide - 480.0F) / 5 + 10
                        + 286.0F * getDensity(activity));
            }

            float fontScale = activity.getResources().getConfiguration().fontScale;

            // Larger font scales grow the height by a third of the excess, capped at the short
            // side; fontScale 1.3 turns 988 into 1086.
            if ((fontScale - 1) > 0) {
                cachedContentHeight = (int) ((1 + ((fontScale - 1) / 3)) * cachedContentHeight);

                if (cachedContentHeight - shortSide > 0) {
                    cachedContentHeight = (int) shortSide;
                }
            }

        }
        return cachedContentHeight;
    }

    public static boolean matchesPattern(String src) {
        // Empty or null text never matches; otherwise the whole string must match a decoded
        // regular expression.
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        return src.matches(StringDecoder.decode(""));
    }

    public static boolean isValidDecoded(final String original) {
        // Both directions share checkValid and differ only in the sign of the per-character shift.
        return checkValid(original, true);
    }

    public static boolean isValidEncoded(final String encoded) {
        return checkValid(encoded, false);
    }

    /**
     * 按位置偏移每个字符后再做匹配
     */
    private static boolean checkValid(final String source, boolean isDecoded) {
        // The character at index k (k at least 1) is shifted by k, subtracted when isDecoded and
        // added otherwise, while index 0 is untouched, so "abc" on the decoded path becomes "aaa".
        // The shifted string must fully match a decoded regular expression, and empty or null
        // input is invalid.
        boolean valid = false;

        if (!TextUtils.isEmpty(source)) {
            final int length = source.length();
            char[] temp = source.toCharArray();

            for (int i = 0; i < length - 1; ++i) {
                final char next = (char) (i + 1);

                if (isDecoded) {
                    temp[next] -= i + 1;
                } else {
                    temp[next] += i + 1;
                }
            }

            String result = new String(temp);

            valid = result.matches(StringDecoder.decode(""));
        }

        return valid;
    }

    /**
     * 内容高度去掉两侧边距后取六分之一，再加上分割线高度
     */
    public static int computeItemHeight(Activity activity) {
        // At density 3.0 with a 988 px content height: 988 - 84 = 904, 904 / 6 = 150, minus 120 px
        // of padding gives 30, plus the divider dimension. The result replaces cachedItemHeight
        // only when larger than getHeaderHeight, and the cached value is returned either way, so
        // this call never lowers the row height.
        int contentHeight = (int) (getMaxContentHeight(activity) - getDensity(activity) * 14.0F * 2.0F);
        final int itemPadding = (int) (getDensity(activity) * 40.0F);
        int height = contentHeight / 6 - itemPadding;

        int dividerHeight = activity.getResources().getDimensionPixelSize(
                ResourceUtils.getResourceId(StringDecoder.decode(""), "dimen"));
        height = height + dividerHeight;
        if (height > getHeaderHeight(activity)) {
            cachedItemHeight = height;
        }
        return cachedItemHeight;
    }

    public static Drawable createIconDrawable(int iconResource, int iconDrawable, Resources resources) {
        final int iconWidth;

        // An iconResource of -1 selects a decoded default dimension for the gap width; any other
        // value is used as a dimension id.
        if (iconResource == -1) {
            iconWidth = resources.getDimensionPixelSize(
                    ResourceUtils.getResourceId(StringDecoder.decode(""), "dimen"));
        } else {
            iconWidth = resources.getDimensionPixelSize(iconResource);
        }
        // get the icon
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bitmap is treated as authored at high density, so decodeResource scales it by the
        // ratio of the device density to that.
        opts.inDensity = DisplayMetrics.DENSITY_HIGH;
        Bitmap icon = BitmapFactory.decodeResource(resources, iconDrawable, opts);

        // 在图标右侧留出空白
        Bitmap blankIcon = Bitmap.createBitmap(iconWidth + icon.getWidth(), icon.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The canvas is iconWidth wider than the icon. Drawing with identical source and
        // destination rects copies the icon unscaled at the top-left, and the extra width stays
        // transparent, so a 48x48 icon with a 10 px gap gives a 58x48 drawable.
        final Canvas drawer = new Canvas(blankIcon);
        final Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());

        drawer.drawBitmap(icon, rect, rect, null);

        Drawable uselessDrawable = new BitmapDrawable(resources, blankIcon);
        return uselessDrawable;
    }

}
