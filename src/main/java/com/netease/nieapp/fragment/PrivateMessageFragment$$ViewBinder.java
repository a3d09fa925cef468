/*
 * Binds PrivateMessageFragment's views: bind looks up the list, the empty-state container and the
 * loading tip by id in the source, then assigns each to the fragment's field. It fails if any of
 * these views is missing. unbind sets the same three fields back to null.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class PrivateMessageFragment$$ViewBinder<T extends com.netease.nieapp.fragment.PrivateMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.empty_friend_container, "field 'mEmptyFriendContainer'");
        target.mEmptyFriendContainer = finder.castView(view, R.id.empty_friend_container, "field 'mEmptyFriendContainer'");
        // The loading tip needs no cast because its field is a plain View.
        view = finder.findRequiredView(source, R.id.loading_tip, "field 'mLoadingTip'");
        target.mLoadingTip = view;
    }

    @Override public void unbind(T target) {
        target.mListView = null;
        target.mEmptyFriendContainer = null;
        target.mLoadingTip = null;
    }
}
