/*
 * Attaches the six view fields of a UserHomePageRoleHeaderView to child views found by id under
 * the given source, and later detaches them. In bind, the finder looks up each id, and the quoted
 * field description is what it reports if a required view is missing. For typed fields, castView
 * then turns the found View into the field's declared class. unbind sets the same six fields back
 * to null, so the target stops holding references to those views.
 */
package com.netease.nieapp.view.userhomepage;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageRoleHeaderView$$ViewBinder<T extends UserHomePageRoleHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // mOffset and mHeIsPlayingContainer are plain View fields, so they skip the castView step
        // that the typed fields go through.
        target.mOffset = finder.findRequiredView(source, R.id.offset, "field 'mOffset'");
        target.mCommonGameView = (CommonGameView) finder.castView((View) finder.findRequiredView(source, R.id.common_game, "field 'mCommonGameView'"), R.id.common_game, "field 'mCommonGameView'");
        target.mHeIsPlayingContainer = finder.findRequiredView(source, R.id.he_is_playing_container, "field 'mHeIsPlayingContainer'");
        target.mHeIsPlaying = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.he_is_playing, "field 'mHeIsPlaying'"), R.id.he_is_playing, "field 'mHeIsPlaying'");
        target.mGameContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.game_container, "field 'mGameContainer'"), R.id.game_container, "field 'mGameContainer'");
        target.mScrollView = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.game_container_scrollview, "field 'mScrollView'"), R.id.game_container_scrollview, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind filled, so any later use of them before a new bind
        // sees null.
        target.mOffset = null;
        target.mCommonGameView = null;
        target.mHeIsPlayingContainer = null;
        target.mHeIsPlaying = null;
        target.mGameContainer = null;
        target.mScrollView = null;
    }
}
