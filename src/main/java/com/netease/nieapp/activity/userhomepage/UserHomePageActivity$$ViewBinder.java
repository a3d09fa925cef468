/*
 * Connects UserHomePageActivity's view fields to the views in its content layout, and drops those
 * references again. bind looks up each view by id with findRequiredView. It casts the view where
 * the field has a narrower type than View, and it routes clicks on the back view to onBackClick
 * through a debouncing listener. unbind sets every field that bind filled back to null. bind must
 * run after the content layout is in place, because a missing required view makes the lookup fail.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.flower.UserHomePageSendFlowerAnimView;
import com.netease.nieapp.view.userhomepage.TimelineListView;
import com.netease.nieapp.view.userhomepage.UserHomePageBottomBar;
import com.netease.nieapp.view.userhomepage.UserHomePageHeaderView;

public class UserHomePageActivity$$ViewBinder<T extends com.netease.nieapp.activity.userhomepage.UserHomePageActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is only used in the error that is raised when the view is missing
		// or cannot be cast to the field's type.
		view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
		target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
		view = finder.findRequiredView(source, R.id.list, "field 'mList'");
		target.mList = finder.castView(view, R.id.list, "field 'mList'");
		view = finder.findRequiredView(source, R.id.headerview, "field 'mHeaderView'");
		target.mHeaderView = finder.castView(view, R.id.headerview, "field 'mHeaderView'");
		// The back view is both stored in mBack and given a click handler, so its description
		// names the field and the method.
		view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClick'");
		target.mBack = view;
		// DebouncingOnClickListener drops further taps that arrive before the first one has been
		// handled, so a quick double tap calls onBackClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onBackClick();
			}
		});
		view = finder.findRequiredView(source, R.id.overflow, "field 'mOverflow'");
		target.mOverflow = view;
		view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
		target.mShare = view;
		view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
		target.mBottomBar = finder.castView(view, R.id.bottom_bar, "field 'mBottomBar'");
		view = finder.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
		target.mBottomShadow = view;
		view = finder.findRequiredView(source, R.id.send_flower_anim_view, "field 'mSendFlowerAnimView'");
		target.mSendFlowerAnimView = finder.castView(view, R.id.send_flower_anim_view, "field 'mSendFlowerAnimView'");
	}

	/**
	 * Nulling the fields releases the activity's hold on the views; the click listener set on the
	 * back view is left in place.
	 */
	@Override public void unbind(T target) {
		target.mLoadingView = null;
		target.mList = null;
		target.mHeaderView = null;
		target.mBack = null;
		target.mOverflow = null;
		target.mShare = null;
		target.mBottomBar = null;
		target.mBottomShadow = null;
		target.mSendFlowerAnimView = null;
	}
}
