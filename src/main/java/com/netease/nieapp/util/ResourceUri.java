/*
 * Sorts a URI string by its prefix. One prefix marks an offline resource, whose name is looked up
 * through OfflineResourceManager to build a local URI. Two other prefixes mark remote URLs, which
 * are kept as given. Any other string leaves every field null, so isResolvable() reports false.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.widget.OfflineResourceManager;

import android.support.annotation.Nullable;
import text.codec.StringDecoder;

public class ResourceUri {
    private String uri;
    private String resourceName;
    private String resourceUri;
    private String fileUri;
    private String remoteUrl;

    public ResourceUri(String uri) {
        this.uri = uri;
        if (this.uri.startsWith(StringDecoder.decode(""))) {
            // The name is everything after the prefix, cut off by that prefix's length.
            resourceName = this.uri.substring(StringDecoder.decode("").length());
            String filePath = OfflineResourceManager.getInstance().resolvePath(resourceName);
            if (filePath != null) {
                resourceUri = StringDecoder.decode("") + filePath;
            }
            // When the lookup finds no path, fileUri falls back to a fixed decoded value and
            // resourceUri stays null.
            if (resourceUri != null) {
                fileUri = resourceUri;
            } else {
                fileUri = StringDecoder.decode("");
            }
        } else if (this.uri.startsWith(StringDecoder.decode("")) || this.uri.startsWith(StringDecoder.decode(""))) {
            remoteUrl = this.uri;
        }
    }

    public boolean isResolvable() {
        return remoteUrl != null || fileUri != null;
    }

    @Nullable
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Nullable
    public String getFileUri() {
        return fileUri;
    }

    @Nullable
    public String getResourceUri() {
        return resourceUri;
    }

    @Nullable
    public String getResourceName() {
        return resourceName;
    }

    private static final class ResourcePrefixes {
        private static final String resourcePrefix = "";
        private static final String remotePrefix = "";
        private static final String localPrefix = "";
    }
}
