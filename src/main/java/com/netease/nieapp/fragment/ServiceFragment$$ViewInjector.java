/*
 * Copies views out of an inflated layout into the fields of a ServiceFragment, and clears them
 * again. inject looks up five ids through the finder, which fails when a required id is absent,
 * and casts the server-time and container views to their widget types. reset sets the same five
 * fields to null so the fragment stops holding the views.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class ServiceFragment$$ViewInjector {
    /**
     * The source is the view or activity the ids are searched in, and a view of the wrong widget
     * type at otp_server_time or entries_container fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.ServiceFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.otp_block, StringDecoder.decode(""));
        target.mOtpBlock = view;
        view = finder.findRequiredView(source, R.id.otp_activated_block, StringDecoder.decode(""));
        target.mOtpActivatedBlock = view;
        view = finder.findRequiredView(source, R.id.otp_server_time, StringDecoder.decode(""));
        target.mOtpServerTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.otp_without_binding, StringDecoder.decode(""));
        target.mOtpWithoutBinding = view;
        view = finder.findRequiredView(source, R.id.entries_container, StringDecoder.decode(""));
        target.mEntriesContainer = (LinearLayout) view;
    }

    /**
     * This must cover exactly the fields that inject sets, so a new binding needs its own null
     * assignment here.
     */
    public static void reset(com.netease.nieapp.fragment.ServiceFragment target) {
        target.mOtpBlock = null;
        target.mOtpActivatedBlock = null;
        target.mOtpServerTime = null;
        target.mOtpWithoutBinding = null;
        target.mEntriesContainer = null;
    }
}
