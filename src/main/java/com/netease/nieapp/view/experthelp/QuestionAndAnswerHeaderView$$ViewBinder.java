/*
 * Connects the eight view fields of a QuestionAndAnswerHeaderView to views found by id under the
 * source, and nulls them on unbind. It runs from the header's constructor after the question
 * layout is inflated, so every id must exist in that layout.
 */
package com.netease.nieapp.view.experthelp;

import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class QuestionAndAnswerHeaderView$$ViewBinder<T extends QuestionAndAnswerHeaderView> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with an error naming the field if the id is missing or, where castView
        // is used, if the view has the wrong type.
        target.questionView = finder.castView((View) finder.findRequiredView(source, R.id.question, "field 'questionView'"), R.id.question, "field 'questionView'");
        target.essence = finder.castView((View) finder.findRequiredView(source, R.id.essence, "field 'essence'"), R.id.essence, "field 'essence'");
        target.userIcon = (HeadIconImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
        target.userName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.mQuestionImage = finder.castView((View) finder.findRequiredView(source, R.id.question_image, "field 'mQuestionImage'"), R.id.question_image, "field 'mQuestionImage'");
        // Both dividers are declared as plain View, so no cast check is needed and the result of
        // findRequiredView is assigned directly.
        target.mQuestionBottomDivider = (View) finder.findRequiredView(source, R.id.question_bottom_divider, "field 'mQuestionBottomDivider'");
        target.mQuestionImageBottomDivider = (View) finder.findRequiredView(source, R.id.question_image_bottom_divider, "field 'mQuestionImageBottomDivider'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the header's hold on its child views, and a later setData call
        // would fail.
        target.questionView = null;
        target.essence = null;
        target.userIcon = null;
        target.userName = null;
        target.time = null;
        target.mQuestionImage = null;
        target.mQuestionBottomDivider = null;
        target.mQuestionImageBottomDivider = null;
    }

}
