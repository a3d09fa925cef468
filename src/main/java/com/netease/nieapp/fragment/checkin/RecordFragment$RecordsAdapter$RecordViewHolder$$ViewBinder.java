/*
 * Fills a RecordViewHolder's root, tv1 and tv2 from one grid row by id, each required. The two
 * text fields are cast to TextView. unbind resets all three fields to null.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class RecordFragment$RecordsAdapter$RecordViewHolder$$ViewBinder<T extends RecordFragment.RecordsAdapter.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // root is a plain View field, so no cast is needed.
        target.root = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.tv1 = finder.castView(finder.findRequiredView(source, R.id.text1, "field 'tv1'"), R.id.text1, "field 'tv1'");
        target.tv2 = finder.castView(finder.findRequiredView(source, R.id.text2, "field 'tv2'"), R.id.text2, "field 'tv2'");
    }

    @Override
    public void unbind(T target) {
        target.root = null;
        target.tv1 = null;
        target.tv2 = null;
    }
}
