/*
 * Binds the viewer activity's toolbar, delete button, pager and page indicator to its fields by
 * layout id, casting the pager and indicator to their field types, and sends back-button clicks to
 * onBackPressed; unbind clears the four view fields.
 */
package com.netease.nieapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class UploadImageViewerActivity$$ViewBinder<T extends UploadImageViewerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent from the bound
        // layout, so each of these views must exist there.
        target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mDelete = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
        target.mIndicator = finder.castView(finder.findRequiredView(source, R.id.pager_indicator, "field 'mIndicator'"), R.id.pager_indicator, "field 'mIndicator'");
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackPressed'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap on back calls onBackPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mDelete = null;
        target.mPager = null;
        target.mIndicator = null;
    }
}
