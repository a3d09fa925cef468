/*
 * Looks up the loading footer view in the footer row's layout by id and stores it in the holder's
 * mFooterView field; unbind sets that field back to null.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ReceiveFlowerBoardAdapter$ReceiveFlowerBoardFooterViewHolder$$ViewBinder<T extends ReceiveFlowerBoardAdapter.ReceiveFlowerBoardFooterViewHolder>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
        target.mFooterView = finder.castView(view, R.id.loading_footer, "field 'mFooterView'");
    }

    @Override public void unbind(T target) {
        target.mFooterView = null;
    }
}
