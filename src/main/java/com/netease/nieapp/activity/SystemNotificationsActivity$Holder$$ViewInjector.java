/*
 * Fills the six view fields of a SystemNotificationsActivity.Holder from a given source, and reset
 * sets the same six back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationsActivity$Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.SystemNotificationsActivity.Holder target, Object source) {
        // mDivider and reference are assigned without a cast, while the other four are cast to
        // their widget classes. A view of a different class at one of those ids would throw
        // ClassCastException here.
        target.mDivider = finder.findRequiredView(source, R.id.divider, StringDecoder.decode(""));
        target.content = (android.widget.TextView) finder.findRequiredView(source, R.id.content, StringDecoder.decode(""));
        target.time = (android.widget.TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
        target.reference = finder.findRequiredView(source, R.id.reference, StringDecoder.decode(""));
        target.image = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
        target.detail = (android.widget.TextView) finder.findRequiredView(source, R.id.detail, StringDecoder.decode(""));
    }

    /**
     * Clearing every field drops the holder's references to the views it was bound to, and they
     * stay null until inject runs again.
     */
    public static void reset(com.netease.nieapp.activity.SystemNotificationsActivity.Holder target) {
        target.mDivider = null;
        target.content = null;
        target.time = null;
        target.reference = null;
        target.image = null;
        target.detail = null;
    }
}
