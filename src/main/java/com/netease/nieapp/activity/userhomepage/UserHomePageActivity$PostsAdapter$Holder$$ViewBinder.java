/*
 * Attaches the views of one post row in UserHomePageActivity.PostsAdapter to its Holder, and
 * clears them again. Each single field is looked up as required. Fields with a narrower type get a
 * cast, and fields declared as plain View are assigned directly. The three comment image views are
 * collected into one list in a fixed order. unbind sets all fifteen bound fields to null, so the
 * holder no longer references the row's views.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageActivity$PostsAdapter$Holder$$ViewBinder<T extends com.netease.nieapp.activity.userhomepage.UserHomePageActivity.PostsAdapter.Holder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.type, "field 'type'");
		target.type = finder.castView(view, R.id.type, "field 'type'");
		view = finder.findRequiredView(source, R.id.time, "field 'time'");
		target.time = finder.castView(view, R.id.time, "field 'time'");
		view = finder.findRequiredView(source, R.id.message, "field 'message'");
		target.message = finder.castView(view, R.id.message, "field 'message'");
		view = finder.findRequiredView(source, R.id.comment_image_container, "field 'commentImageContainer'");
		// commentImageContainer is declared as a plain View, so the found view needs no cast.
		target.commentImageContainer = view;
		view = finder.findRequiredView(source, R.id.bubble, "field 'bubble'");
		// bubble is the row area whose click opens the post's target and whose touch delegate
		// Holder.bind swaps.
		target.bubble = view;
		view = finder.findRequiredView(source, R.id.user, "field 'user'");
		target.user = finder.castView(view, R.id.user, "field 'user'");
		view = finder.findRequiredView(source, R.id.colon, "field 'colon'");
		target.colon = finder.castView(view, R.id.colon, "field 'colon'");
		view = finder.findRequiredView(source, R.id.question, "field 'question'");
		target.question = finder.castView(view, R.id.question, "field 'question'");
		view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
		target.divider = view;
		view = finder.findRequiredView(source, R.id.image, "field 'image'");
		target.image = finder.castView(view, R.id.image, "field 'image'");
		view = finder.findRequiredView(source, R.id.image_count, "field 'imageCount'");
		target.imageCount = finder.castView(view, R.id.image_count, "field 'imageCount'");
		view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
		target.playIcon = view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
		target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
		// The list keeps the order comment_image1, comment_image2, comment_image3, so Holder.bind
		// can index it from 0 to 2 against the comment's image array. All three views must exist
		// in the row layout, because each one is looked up as required.
		target.commentImages = finder.listOf(
				finder.<android.widget.ImageView>findRequiredView(source, R.id.comment_image1, "field 'commentImages'"),
				finder.<android.widget.ImageView>findRequiredView(source, R.id.comment_image2, "field 'commentImages'"),
				finder.<android.widget.ImageView>findRequiredView(source, R.id.comment_image3, "field 'commentImages'")
		);
	}

	/**
	 * The list field is nulled as a whole, the same way as the single view fields.
	 */
	@Override public void unbind(T target) {
		target.type = null;
		target.time = null;
		target.message = null;
		target.commentImageContainer = null;
		target.bubble = null;
		target.user = null;
		target.colon = null;
		target.question = null;
		target.divider = null;
		target.image = null;
		target.imageCount = null;
		target.playIcon = null;
		target.title = null;
		target.gameName = null;
		target.commentImages = null;
	}
}
