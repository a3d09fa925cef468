/*
 * Builds the option string for an "imageView" URL operation: the mode comes first, then either
 * width/height or long/short edge segments, then optional format and quality, then a force-resize
 * flag. The setters return this so calls can be chained, and they enforce an order of calls:
 * setFormat must come before setQuality, and width or height cannot be set once an edge is set.
 * buildOption fails if no dimension was given.
 */
package com.netease.nieapp.util;

public class ImageUrlBuilder extends UrlBuilder.FopOperation {
    /**
     * No setter changes this flag, so every built option ends with "/r/force".
     */
    private boolean forceResize = true;
    private int mode;
    private Integer qualit;
    private Integer longEdge;
    private Integer shortEdge;
    private Integer width;
    private Integer height;
    private String format;

    /**
     * The mode is written unchecked as the first path segment.
     */
    public ImageUrlBuilder(int mode) {
        super("imageView");
        this.mode = mode;
    }

    /**
     * Keeps the two sizing schemes apart, so that width and height are never combined with long or
     * short edge.
     */
    private void ensureEdgeUnset() {
        if (longEdge != null || shortEdge != null) {
            throw new IllegalArgumentException("long/short edge are conflicting width/height");
        }
    }

    /**
     * A null value means unset, and then the whole key/value pair is left out; for example key "w"
     * with 300 appends "/w/300".
     */
    private void appendIntParam(StringBuilder builder, String key, Integer value) {
        if (value != null) {
            builder.append("/").append(key).append("/").append(value);
        }
    }

    private void appendStringParam(StringBuilder builder, String key, String value) {
        if (value != null) {
            builder.append("/").append(key).append("/").append(value);
        }
    }

    /**
     * Only the current format is checked, so a later setFormat(null) keeps the stored quality, but
     * buildOption then leaves it out because q is written only inside the format branch.
     */
    public ImageUrlBuilder setQuality(int quality) {
        if (format == null) {
            throw new IllegalArgumentException("quality set without setting format");
        }
        this.qualit = quality;
        return this;
    }

    public ImageUrlBuilder setHeight(int height) {
        ensureEdgeUnset();
        this.height = height;
        return this;
    }

    public ImageUrlBuilder setWidth(int width) {
        ensureEdgeUnset();
        this.width = width;
        return this;
    }

    public ImageUrlBuilder setFormat(String format) {
        this.format = format;
        return this;
    }

    @Override
    public String buildOption() {
        final StringBuilder result = new StringBuilder();
        result.append("/").append(mode);
        if (width != null || height != null) {
            appendIntParam(result, "w", width);
            appendIntParam(result, "h", height);
        } else if (longEdge != null || shortEdge != null) {
            appendIntParam(result, "l", longEdge);
            appendIntParam(result, "s", shortEdge);
        } else {
            throw new IllegalStateException("Neither width/height nor long/short edge is provided");
        }
        if(format!=null){
            appendStringParam(result, "f",format);
            // jpeg defaults to quality 80 when none was set
            Integer imageQuality = (qualit == null && "jpeg".equals(format)) ? Integer.valueOf(80) : qualit;
            appendIntParam(result,"q",imageQuality);

        }
        if(forceResize){
            appendStringParam(result,"r","force");
        }

        return result.toString();
    }
}
