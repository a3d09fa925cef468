/*
 * Fills a TabViewHolder's title and badge TextViews from the given tab view, failing if either id
 * is absent, and unbind sets both to null.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FlowerInfoActivity$TabViewHolder$$ViewBinder<T extends FlowerInfoActivity.TabViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_text, "field 'title'"), R.id.tab_text, "field 'title'");
        target.numTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.num_tip, "field 'numTip'"), R.id.num_tip, "field 'numTip'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.numTip = null;
    }
}
