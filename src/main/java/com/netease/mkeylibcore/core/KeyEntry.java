/*
 * Package-private holder pairing a key alias with a java.security.Key.
 */
package com.netease.mkeylibcore.core;

import java.security.Key;

class KeyEntry {
    public String keyAlias;
    public Key key;

    KeyEntry() {}
}
