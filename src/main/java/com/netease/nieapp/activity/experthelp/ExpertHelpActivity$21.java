/*
 * Receiver for question-deletion broadcasts. It removes the first question with the given id, then
 * switches the adapter to mode 2 if the list is now empty or refreshes it otherwise. It also
 * rewrites the tab 1 label, in both the header's tab view and the activity's own tab view, using
 * getQuestionCountText.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.TextView;

import com.netease.nieapp.model.experthelp.Question;
import com.netease.nieapp.widget.GlobalBroadcastManager;

import java.util.Iterator;

class ExpertHelpActivity$21 extends GlobalBroadcastManager.ServerObjectDeletionReceiver {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$21(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onQuestionRemoved(String questionId) {
        if (!this.activity.isFinishing() && this.activity.adapter != null && this.activity.questions != null) {
            Iterator iterator = this.activity.questions.iterator();
            while (iterator.hasNext()) {
                Question question = (Question) iterator.next();
                if (questionId.equals(question.id)) {
                    // The loop breaks right after removing through the list, so the iterator is
                    // never advanced after the change, which would throw
                    // ConcurrentModificationException.
                    this.activity.questions.remove(question);
                    break;
                }
            }
            // This check runs even when no id matched.
            if (this.activity.isQuestionListEmpty()) {
                this.activity.adapter.setMode(2);
            } else {
                this.activity.adapter.notifyDataSetChanged();
            }
            TextView qaTitle = this.activity.headerView.getTabView().getTab(1);
            if (qaTitle != null) {
                qaTitle.setText(String.format("问答专区%s", new Object[]{this.activity.getQuestionCountText()}));
            }
            qaTitle = this.activity.mTabView.getTab(1);
            if (qaTitle != null) {
                qaTitle.setText(String.format("问答专区%s", new Object[]{this.activity.getQuestionCountText()}));
            }
        }
    }
}
