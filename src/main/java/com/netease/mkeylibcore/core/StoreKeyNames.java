/*
 * Supplies the fixed row names SecureDataStore uses for its single-value entries, each getter
 * decoding its name on every call; a name must stay the same for rows written earlier to be found
 * again.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

public class StoreKeyNames {
    public final String getTokenKey() {
        return StringDecoder.decode("");
    }

    public final String getAliasKey() {
        return StringDecoder.decode("");
    }

    public final String getSessionKey() {
        return StringDecoder.decode("");
    }

    public final String getLastIdKey() {
        return StringDecoder.decode("");
    }

    public final String getUserIdKey() {
        return StringDecoder.decode("");
    }

    public final String getFlagKey() {
        return StringDecoder.decode("");
    }

    public final String getKeyStorageKey() {
        return StringDecoder.decode("");
    }

    public final String getSealedRecordKey() {
        return StringDecoder.decode("");
    }
}
