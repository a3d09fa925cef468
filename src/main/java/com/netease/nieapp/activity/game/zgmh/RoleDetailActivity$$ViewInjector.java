/*
 * Binds the views of a role detail screen to fields of a RoleDetailActivity and later clears them.
 * inject looks up each view by resource id through the ButterKnife finder, casts it to the field's
 * type and stores it. The grid also gets a click listener that passes the tapped position to the
 * activity. reset sets to null every field that inject filled, so it pairs with inject once the
 * views are no longer used.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;

public class RoleDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RoleDetailActivity activity, Object source) {
        View view;
        // Every lookup is required, so each id must exist in the source layout. The cast on the
        // next line fails if the found view has another type.
        view = finder.findRequiredView(source, R.id.scrollview, StringDecoder.decode(""));
        activity.mScrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
        activity.mIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.level, StringDecoder.decode(""));
        activity.mLevel = (TextView) view;
        view = finder.findRequiredView(source, R.id.server, StringDecoder.decode(""));
        activity.mServer = (TextView) view;
        view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
        activity.mName = (TextView) view;
        view = finder.findRequiredView(source, R.id.grid, StringDecoder.decode(""));
        activity.mGrid = (ExpandedGridView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on; the item view and id are dropped.
                activity.onRoleHeroClick(position);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        activity.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
        activity.mLoading = (LoadingView) view;
    }

    public static void reset(RoleDetailActivity activity) {
        activity.mScrollView = null;
        activity.mIcon = null;
        activity.mLevel = null;
        activity.mServer = null;
        activity.mName = null;
        activity.mGrid = null;
        activity.mToolbar = null;
        activity.mLoading = null;
    }
}
