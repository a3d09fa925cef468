/*
 * Holds the label and decoded bytes that getSealedRecord reads back.
 */
package com.netease.mkeylibcore.core;

public final class StoredRecord {
    public String label;
    public byte[] payload;
}
