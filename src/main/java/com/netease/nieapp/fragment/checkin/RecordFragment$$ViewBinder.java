/*
 * Connects RecordFragment's annotated view fields to views in the inflated layout, looking each
 * one up by id. bind fails, naming the field, when a required view is missing, and casts each view
 * to its field's type. unbind sets the same five fields back to null so the fragment keeps no
 * views after its layout goes away.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class RecordFragment$$ViewBinder<T extends RecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        // mContentLayer is declared as a plain View, so it is assigned without a cast.
        target.mContentLayer = finder.findRequiredView(source, R.id.content_layer, "field 'mContentLayer'");
        target.mSignInMonthTV = finder.castView(finder.findRequiredView(source, R.id.month, "field 'mSignInMonthTV'"), R.id.month, "field 'mSignInMonthTV'");
        target.mSignInRecordTV = finder.castView(finder.findRequiredView(source, R.id.sign_in_record, "field 'mSignInRecordTV'"), R.id.sign_in_record, "field 'mSignInRecordTV'");
        target.mRecordDetailGV = finder.castView(finder.findRequiredView(source, R.id.record_detail, "field 'mRecordDetailGV'"), R.id.record_detail, "field 'mRecordDetailGV'");
    }

    @Override
    public void unbind(T target) {
        target.mLoadingView = null;
        target.mContentLayer = null;
        target.mSignInMonthTV = null;
        target.mSignInRecordTV = null;
        target.mRecordDetailGV = null;
    }
}
