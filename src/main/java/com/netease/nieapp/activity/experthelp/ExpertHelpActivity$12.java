/*
 * Click handler that retries loading. When the activity's questions are null or empty it runs a
 * full loadQuestions, and otherwise it calls tryLoadUnanswered to fetch more.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$12 extends SafeClickListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$12(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        if (this.activity.questions == null || this.activity.questions.size() == 0) {
            this.activity.loadQuestions();
        } else {
            this.activity.tryLoadUnanswered();
        }
    }
}
