/*
 * Gathers image-processing options and renders them as the option string of a UrlBuilder fop
 * operation. Setters return this for chaining, keep the exact size pair (width/height) and the max
 * size pair (maxWidth/maxHeight) apart, and require a format before a quality. buildOption writes
 * the mode, then whichever size pair was set, then format and quality, then an optional trailing
 * flag; it throws if no size was set. All keys and separators come from StringDecoder.
 */
package com.netease.nieapp.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import text.codec.StringDecoder;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

public class ImageUrlOptions extends UrlBuilder.FopOperation {

    /**
     * Source-only marker for int parameters that take the MODE_ constants; it does no checking at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeDef {}
    /**
     * buildOption writes the mode into the option string as its decimal number.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIT = 1;
    public static final int MODE_FILL = 2;
    public static final int MODE_STRETCH = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatDef {}
    public static final String FORMAT_AUTO = "";
    public static final String FORMAT_GIF = "gif";
    public static final String FORMAT_PNG = "png";
    public static final String FORMAT_JPG = "";
    public static final String FORMAT_BMP = "bmp";
    public static final String FORMAT_WEBP = "";

    private static final int MAX_SIZE = 65535;
    private static final String DEFAULT_SUFFIX = "";

    /* SIZE PARAM */
    private @Nullable Integer width;
    private @Nullable Integer height;
    private @Nullable Integer maxWidth;
    private @Nullable Integer maxHeight;

    /* FORMAT PARAM */
    @ModeDef
    private int mode;
    private @Nullable String format;
    private @Nullable Integer quality;

    /* MISC PARAM */
    private boolean appendFlag = true;

    /**
     * super receives the decoded operation name; no size is set yet, so buildOption throws until a
     * size setter runs.
     */
    public ImageUrlOptions(@ModeDef int mode) {
        super(StringDecoder.decode(""));
        this.mode = mode;
    }

    public ImageUrlOptions setMode(@ModeDef int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Called by setWidth and setHeight so both size pairs can never be set at once; the check runs
     * at set time, so setting maxWidth after width throws on the maxWidth call.
     */
    private void ensureNoMaxSize() {
        if (maxWidth != null || maxHeight != null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    private void ensureNoSize() {
        if (width != null || height != null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    public ImageUrlOptions setWidth(@IntRange(from = 0L, to = MAX_SIZE) int width) {
        ensureNoMaxSize();
        this.width = width;
        return this;
    }
    public ImageUrlOptions setHeight(@IntRange(from = 0L, to = MAX_SIZE) int height) {
        ensureNoMaxSize();
        this.height = height;
        return this;
    }

    public ImageUrlOptions setMaxWidth(@IntRange(from = 0L, to = MAX_SIZE) int maxWidth) {
        ensureNoSize();
        this.maxWidth = maxWidth;
        return this;
    }
    public ImageUrlOptions setMaxHeight(@IntRange(from = 0L, to = MAX_SIZE) int maxHeight) {
        ensureNoSize();
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageUrlOptions setFormat(@Nullable @FormatDef String format) {
        this.format = format;
        return this;
    }

    public ImageUrlOptions setAppendFlag(boolean append) {
        appendFlag = append;
        return this;
    }

    /**
     * format must be set before quality or IllegalArgumentException is thrown; if format is set
     * back to null later, quality stays stored but buildOption skips it.
     */
    public ImageUrlOptions setQuality(@IntRange(from = 1L, to = 100L) int quality) {
        if (format == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.quality = quality;
        return this;
    }

    /**
     * Null values add nothing at all, so an unset width or height leaves no key behind; otherwise
     * it appends a separator, the key, a second separator and the value.
     */
    private void appendParam(StringBuilder builder, String key, @Nullable Integer val) {
        if (val == null) {
            return;
        }
        builder.append(StringDecoder.decode(""));
        builder.append(key);
        builder.append(StringDecoder.decode(""));
        builder.append(val);
    }

    private void appendParam(StringBuilder builder, String key, @Nullable String val) {
        if (val == null) {
            return;
        }
        builder.append(StringDecoder.decode(""));
        builder.append(key);
        builder.append(StringDecoder.decode(""));
        builder.append(val);
    }

    @Override
    public String buildOption() {
        StringBuilder builder = new StringBuilder();
        // Add mode
        builder.append(StringDecoder.decode(""));
        builder.append(mode);
        // Add max size or normal size
        if (width != null || height != null) {
            appendParam(builder, StringDecoder.decode(""), width);
            appendParam(builder, StringDecoder.decode(""), height);
        } else if (maxWidth != null || maxHeight != null){
            appendParam(builder, StringDecoder.decode(""), maxWidth);
            appendParam(builder, StringDecoder.decode(""), maxHeight);
        } else {
            // Reached when neither size pair was set.
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Add format and quality
        if (format != null) {
            appendParam(builder, StringDecoder.decode(""), format);
            // When quality is null and format equals a decoded literal, 80 is written instead; for
            // any other format a null quality writes nothing, because appendParam skips null.
            if (quality != null || !StringDecoder.decode("").equals(format)) {
                appendParam(builder, StringDecoder.decode(""), quality);
            } else {
                appendParam(builder, StringDecoder.decode(""), 80);
            }
        }
        // Add misc
        if (appendFlag) {
            appendParam(builder, StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return builder.toString();
    }
}
