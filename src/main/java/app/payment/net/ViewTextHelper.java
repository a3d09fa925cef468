/*
 * Helpers for Android TextViews. They place compound drawables from a position string and look up
 * index, size, text-size and gravity values in static maps. They also cache base64 image data to a
 * digest-named file, load images through a resource id or Picasso, build single-span text and
 * convert between dp and px. The maps are final fields assigned only in the static block, which
 * runs at class initialisation before any static method. cacheDataToFile and loadImage both get
 * the application context from the AppContext singleton.
 */
package app.payment.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.device.AppContext;
import text.codec.StringDecoder;
import image.ImageTarget;

public class ViewTextHelper {

    /**
     * A null drawable clears all four slots. Otherwise position is searched for four decoded
     * keywords in a fixed order, and the first one it contains picks left, top, right or bottom. A
     * string containing none of them puts the drawable on top.
     */
    public static void setDrawableByPosition(String position, TextView textView, Drawable drawable) {

        if (drawable == null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }

        if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Uses the same keyword order and top fallback as setDrawableByPosition, but with resource
     * ids; an id of 0 clears every slot.
     */
    public static void setDrawableResByPosition(String position, TextView textView, int drawableId) {
        if (drawableId == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }

        if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        } else if (TextUtils.indexOf(position, StringDecoder.decode("")) >= 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableId);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
    }

    private static final HashMap sizeIndexMap;

    private static final HashMap textSizeMap;

    private static final HashMap gravityMap;

    /**
     * Returns 3 for blank or unknown keys; otherwise it returns the value mapped in sizeIndexMap.
     */
    public static int getTypeIndex(String type) {
        int index = 3;

        if (!StringUtils.isBlank(type) && sizeIndexMap.containsKey(type)) {
            index = (Integer) sizeIndexMap.get(type);
        }

        return index;
    }

    /**
     * Reads the same sizeIndexMap as getTypeIndex, but falls back to 16.
     */
    public static int getTypeSize(String type) {
        int index = 16;

        if (!StringUtils.isBlank(type) && sizeIndexMap.containsKey(type)) {
            index = (Integer) sizeIndexMap.get(type);
        }

        return index;
    }

    /**
     * Named sizes come from textSizeMap. Anything else is parsed as a float, so "12.5" gives
     * 12.5f. Unparsable or null input falls back to getDefaultTextSize.
     */
    public static float getTextSize(String type) {
        float size;

        if (textSizeMap.containsKey(type)) {
            size = (Float) textSizeMap.get(type);
        } else {
            try {
                size = Float.parseFloat(type);
            } catch (Exception e) {
                size = getDefaultTextSize();
            }
        }

        return size;
    }

    /**
     * The cast unboxes, so the decoded key must be in textSizeMap; the static block sets it.
     */
    public static float getDefaultTextSize() {
        return (Float) textSizeMap.get(StringDecoder.decode(""));
    }

    public static boolean isResourceReference(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""));
    }

    private static final HashMap idMap;

    /**
     * Keeps the text after the last decoded separator, or the whole name when there is none. It
     * then maps that text through idMap, or failing that through Integer.decode, which accepts
     * decimal, 0x or # hex and leading-zero octal; "0x7f020001" gives 2130837505. Blank or
     * unparsable names give 0, which loadImage treats as no image.
     */
    private static int getIdFromName(String name) {
        int id = 0;
        if (!StringUtils.isBlank(name)) {
            name = name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1);
            if (idMap.containsKey(name)) {
                id = (Integer) idMap.get(name);
            } else {
                try {
                    id = Integer.decode(name);
                } catch (Exception e) {
                }
            }
        }
        return id;
    }

    /**
     * Null or empty gives null. A resource reference, or a source with either of two decoded
     * prefixes, is returned as is. Anything else is read as base64 after a decoded flag and
     * written under a decoded folder in the app files dir. The file name is the 16-byte digest in
     * hex plus a decoded extension, so identical data reuses the name and replaces the existing
     * file. Any failure returns null.
     */
    public static String cacheDataToFile(String source) {
        String fileSrc = null;
        OutputStream output = null;

        if (!TextUtils.isEmpty(source)) {
            // decode inline base64 data into a cached file
            if (!isResourceReference(source) && !source.startsWith(StringDecoder.decode("")) && !source.startsWith(StringDecoder.decode(""))) {
                String flag = StringDecoder.decode("");
                int startIndex = source.indexOf(flag);
                String data = source.substring(startIndex + flag.length());
                try {
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    if (bytes == null) {
                        return null;
                    }
                    char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                            'a', 'b', 'c', 'd', 'e', 'f'};
                    MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(""));
                    mdTemp.update(bytes);
                    byte[] md = mdTemp.digest();
                    char str[] = new char[32];
                    int k = 0;
                    // digest bytes to hex file name
                    for (int i = 0; i < 16; i++) {
                        // byte0 is sign-extended, but masking after >>> 4 keeps just the nibble.
                        // -93 (0xA3) gives 0xA and 3, so the pair is "a3".
                        byte byte0 = md[i];
                        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                        str[k++] = hexDigits[byte0 & 0xf];
                    }
                    String fileName = new String(str);
                    // write to private dir
                    fileSrc = AppContext.getInstance().getContext().getFilesDir().getAbsolutePath();
                    fileSrc += File.separator;
                    fileSrc += StringDecoder.decode("");
                    fileSrc += File.separator;
                    fileSrc += fileName;
                    fileSrc += StringDecoder.decode("");
                    File file = new File(fileSrc);
                    if (file.exists()) {
                        file.delete();
                    }
                    // mkdir creates only the last directory; getFilesDir has already ensured the
                    // one above it exists.
                    file.getParentFile().mkdir();
                    file.getAbsoluteFile().createNewFile();

                    output = new FileOutputStream(file);
                    output.write(bytes);
                    output.flush();
                } catch (Exception e) {
                    Logger.printException(e);
                    fileSrc = null;
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                fileSrc = source;
            }
        }
        return fileSrc;
    }

    /**
     * A resource reference resolves to an id that is set on the target, skipped when the id is 0.
     * Sources with either decoded prefix are loaded by string through Picasso, and everything else
     * is read as a local file path. Null or empty input does nothing.
     */
    public static void loadImage(String iconSrc, ImageTarget target) {
        if (!TextUtils.isEmpty(iconSrc)) {
            Context context = AppContext.getInstance().getContext();
            if (isResourceReference(iconSrc)) {
                int id = getIdFromName(iconSrc);
                if (id != 0) {
                    target.setResourceId(id);
                }
            } else if (iconSrc.startsWith(StringDecoder.decode("")) || iconSrc.startsWith(StringDecoder.decode(""))) {
                Picasso.with(context).load(iconSrc).into(target);
            } else {
                Picasso.with(context).load(new File(iconSrc)).into(target);
            }
        }
    }

    /**
     * Unknown or blank keys give 0.
     */
    public static int getGravity(String gravity) {
        int result = 0;
        if (!StringUtils.isBlank(gravity) && gravityMap.containsKey(gravity)) {
            result = (Integer) gravityMap.get(gravity);
        }
        return result;
    }

    /**
     * Wraps content between two decoded strings before parsing it as HTML.
     */
    public static Spanned formatHtml(CharSequence content) {
        return Html.fromHtml(StringDecoder.decode("") + content + StringDecoder.decode(""));
    }

    private static final float smallTextSize = 14.0f;

    private static final float mediumTextSize = 16.0f;

    private static final float largeTextSize = 19.0f;

    private static final float extraLargeTextSize = 19.0f;

    /**
     * Blank input uses a color resource looked up by a decoded name. Otherwise Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    public static int parseColor(String color) {
        return StringUtils.isBlank(color) ? AppContext.getInstance().getContext().getResources()
                .getColor(ResourceUtils.getColorId(StringDecoder.decode(""))) : Color.parseColor(color);
    }

    /**
     * Each span helper copies text into a new SpannableString, which keeps any spans already on
     * it, so calls can be chained to stack styles. start and end must lie within the text or
     * setSpan throws. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
     */
    public static Spanned applyColorSpan(CharSequence text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spanned applyStyleSpan(CharSequence text, int start, int end, int style) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spanned applyUnderlineSpan(CharSequence text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spanned applyStrikethroughSpan(CharSequence text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spanned applyUrlSpan(CharSequence text, int start, int end, String url) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Divides by density and truncates, so 100 px at density 3.0 gives 33. A null context uses the
     * system resources.
     */
    public static int pxToDp(Context context, int size) {
        Resources resources = (context != null) ? context.getResources() : Resources.getSystem();
        return (int) (size / resources.getDisplayMetrics().density);
    }

    /**
     * Truncates rather than rounds: 10 dp at density 2.75 gives 27.
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = (context != null) ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density);
    }

    private static String matchPattern = StringDecoder.decode("");

    /**
     * Compiles matchPattern on every call and requires a full-string match.
     */
    public static boolean matchesPattern(String source) {
        return Pattern.compile(matchPattern).matcher(source).matches();
    }

    private static final float defaultSize = 50.0f;

    public static float getDefaultSize() {
        return defaultSize;
    }

    static {
        // Runs once at class initialisation. The text-size values are compile-time constants, so
        // they are already set when this block reads them.
        sizeIndexMap = new HashMap();
        sizeIndexMap.put(StringDecoder.decode(""), 19);
        sizeIndexMap.put(StringDecoder.decode(""), 17);
        sizeIndexMap.put(StringDecoder.decode(""), 21);
        sizeIndexMap.put(StringDecoder.decode(""), 49);
        sizeIndexMap.put(StringDecoder.decode(""), 17);
        sizeIndexMap.put(StringDecoder.decode(""), 81);
        textSizeMap = new HashMap();
        textSizeMap.put(StringDecoder.decode(""), smallTextSize);
        textSizeMap.put(StringDecoder.decode(""), mediumTextSize);
        textSizeMap.put(StringDecoder.decode(""), largeTextSize);
        textSizeMap.put(StringDecoder.decode(""), extraLargeTextSize);
        gravityMap = new HashMap();
        gravityMap.put(StringDecoder.decode(""), 2);
        gravityMap.put(StringDecoder.decode(""), 1);
        gravityMap.put(StringDecoder.decode(""), 0);
        gravityMap.put(StringDecoder.decode(""), 3);
        idMap = new HashMap();
    }
}
