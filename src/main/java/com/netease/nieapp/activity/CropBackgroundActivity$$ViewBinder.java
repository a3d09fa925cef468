/*
 * Binds the crop screen's toolbar, image and crop button into the activity's fields and routes
 * crop button clicks to its crop handler. Unbind sets the same three fields back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;

public class CropBackgroundActivity$$ViewBinder<T extends CropBackgroundActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.mToolbar = (ToolbarView)finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
		target.mImage = (ImageView)finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
		// The found view is kept in a local so the click listener can be attached to it after the
		// cast and field assignment.
		target.mCrop = (NieCircularProgressButton)((view = finder.findRequiredView(source, R.id.crop, StringDecoder.decode(""))));
		// ButterKnife's debouncing listener ignores rapid repeat clicks before it calls
		// onCropClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCropClick();
			}
		});
	}

	@SuppressWarnings ("UnusedDeclaration")
	@Override public void unbind(T target) {
		target.mToolbar = null;
		target.mImage = null;
		target.mCrop = null;
	}
}
