/*
 * Plain holder for two strings, a label and a tag.
 */
package com.netease.mkeylibcore.core;

public class LabelPair {
    public String label;
    public String tag;

    public LabelPair() {
    }
}
