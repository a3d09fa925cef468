/*
 * Binds the four views of a ChangeNicknameFragment layout. inject looks each one up by id in
 * source, casts it and stores it in the matching target field. reset clears the same four fields.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;

import text.codec.StringDecoder;

public class ChangeNicknameFragment$$ViewInjector {
    /**
     * A layout whose view has a different type under one of these ids fails here with a
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.ChangeNicknameFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
		target.mToolbar = (ToolbarView) view;
		view = finder.findRequiredView(source, R.id.nickname, StringDecoder.decode(""));
		target.mNickNameEditText = (LimitedEditText) view;
		view = finder.findRequiredView(source, R.id.upload, StringDecoder.decode(""));
		target.mUploadButton = (NieCircularProgressButton) view;
		view = finder.findRequiredView(source, R.id.common_error_text, StringDecoder.decode(""));
		target.mErrorTextView = (TextView) view;
	}

    /**
     * Call once the views are gone, so the fragment stops holding references to them.
     */
    public static void reset(com.netease.nieapp.fragment.ChangeNicknameFragment target) {
        target.mToolbar = null;
        target.mNickNameEditText = null;
        target.mUploadButton = null;
        target.mErrorTextView = null;
    }
}
