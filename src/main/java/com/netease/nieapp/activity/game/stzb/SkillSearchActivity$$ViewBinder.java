/*
 * Connects SkillSearchActivity's annotated view fields to the views in its inflated layout, and
 * later releases them. bind looks up each id in source and casts the view where the field type is
 * narrower than View. unbind sets the same six fields back to null.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class SkillSearchActivity$$ViewBinder<T extends SkillSearchActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the given field description when an id is absent. A layout
     * missing any of these views therefore stops binding rather than leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        target.mToolbar = finder.castView(
                ((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'")),
                R.id.toolbar,
                "field 'mToolbar'");


        target.mEditText = finder.castView(
                ((View) finder.findRequiredView(source, R.id.keyword, "field 'mEditText'")),
                R.id.keyword,
                "field 'mEditText'");


        target.mClearBtn = finder.castView(
                ((View) finder.findRequiredView(source, R.id.clear, "field 'mClearBtn'")),
                R.id.clear,
                "field 'mClearBtn'");


        target.mList = finder.castView(
                ((View) finder.findRequiredView(source, R.id.list, "field 'mList'")),
                R.id.list,
                "field 'mList'");


        // The field is a plain View, so this lookup skips the cast step.
        target.mNoResultTip = ((View) finder.findRequiredView(
                source, R.id.no_result_tip, "field 'mNoResultTip'"));


        target.mSearchIcon = finder.castView(
                ((View) finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'")),
                R.id.search_icon,
                "field 'mSearchIcon'");

    }

    /**
     * Clearing the fields drops the activity's references to its views once they are no longer
     * needed.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mEditText = null;
        target.mClearBtn = null;
        target.mList = null;
        target.mNoResultTip = null;
        target.mSearchIcon = null;
    }
}
