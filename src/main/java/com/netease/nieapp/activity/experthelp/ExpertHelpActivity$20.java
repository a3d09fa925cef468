/*
 * Receiver for comment-count broadcasts. It finds the question whose id matches and stores the new
 * count. It refreshes the adapter only when a match was found and the adapter is in mode 1.
 */
package com.netease.nieapp.activity.experthelp;

import com.netease.nieapp.model.experthelp.Question;
import com.netease.nieapp.widget.GlobalBroadcastManager;

import java.util.Iterator;

class ExpertHelpActivity$20 extends GlobalBroadcastManager.CommentReceiver {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$20(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onCommentCountChanged(String questionId, int commentCount) {
        if (questionId != null && this.activity.questions != null) {
            boolean isFound = false;
            Iterator iterator = this.activity.questions.iterator();
            while (iterator.hasNext()) {
                Question question = (Question) iterator.next();
                // The loop stops at the first match, so only one question is updated even if ids
                // repeat.
                if (questionId.equals(question.id)) {
                    question.commentCount = commentCount;
                    isFound = true;
                    break;
                }
            }
            if (isFound && this.activity.adapter != null && this.activity.adapter.getMode() == 1) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
