/*
 * Attaches the nine fields of a UserHomePageTabView to views found by id under the source: three
 * tab views, three count TextViews and three indicator views. The finder reports the quoted field
 * description when a required view is missing. Only the count fields go through castView, because
 * their declared type is TextView. unbind sets all nine fields back to null, which mirrors bind
 * exactly.
 */
package com.netease.nieapp.view.userhomepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageTabView$$ViewBinder<T extends UserHomePageTabView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mGameTab = finder.findRequiredView(source, R.id.game_tab, "field 'mGameTab'");
        target.mPostTab = finder.findRequiredView(source, R.id.post_tab, "field 'mPostTab'");
        target.mPhotoTab = finder.findRequiredView(source, R.id.photo_tab, "field 'mPhotoTab'");
        // The game, post and photo counts are cast to TextView here so the tab view can set their
        // text directly.
        target.mGameCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_count, "field 'mGameCount'"), R.id.game_count, "field 'mGameCount'");
        target.mPostCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.post_count, "field 'mPostCount'"), R.id.post_count, "field 'mPostCount'");
        target.mPhotoCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.photo_count, "field 'mPhotoCount'"), R.id.photo_count, "field 'mPhotoCount'");
        target.mGameCountIndicator = finder.findRequiredView(source, R.id.game_count_indicator, "field 'mGameCountIndicator'");
        target.mPostCountIndicator = finder.findRequiredView(source, R.id.post_count_indicator, "field 'mPostCountIndicator'");
        target.mPhotoCountIndicator = finder.findRequiredView(source, R.id.photo_count_indicator, "field 'mPhotoCountIndicator'");
    }

    @Override
    public void unbind(T target) {
        // After this, refreshTabSelection or bindCounts would run into null fields until bind is
        // called again.
        target.mGameTab = null;
        target.mPostTab = null;
        target.mPhotoTab = null;
        target.mGameCount = null;
        target.mPostCount = null;
        target.mPhotoCount = null;
        target.mGameCountIndicator = null;
        target.mPostCountIndicator = null;
        target.mPhotoCountIndicator = null;
    }
}
