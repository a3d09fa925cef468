/*
 * Binds the three image views of one photo row holder in UserHomePageActivity.PhotoAdapter, and
 * clears them again in unbind.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class UserHomePageActivity$PhotoAdapter$Holder$$ViewBinder<T extends com.netease.nieapp.activity.userhomepage.UserHomePageActivity.PhotoAdapter.Holder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
		target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
		view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
		target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
		// image3 is looked up as optional, so a row layout without that id leaves the field null
		// instead of failing. bindImages checks image3 for null before using it.
		view = finder.findOptionalView(source, R.id.image3, null);
		target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
	}

	@Override public void unbind(T target) {
		target.image1 = null;
		target.image2 = null;
		target.image3 = null;
	}
}
