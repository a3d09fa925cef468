/*
 * Response listener for question creation. An "ok" status copies the server's fields into the
 * local question, and any other status marks the question as failed and shows a short toast.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.Toast;

import com.android.volley.Response;
import com.netease.nieapp.model.experthelp.Question;
import com.netease.nieapp.model.experthelp.CreateQuestionResponse;

class ExpertHelpActivity$16 implements Response.Listener<CreateQuestionResponse> {
    final ExpertHelpActivity activity;
    final Question question;

    ExpertHelpActivity$16(ExpertHelpActivity expertHelpActivity, Question question) {
        this.activity = expertHelpActivity;
        this.question = question;
    }

    @Override
    public void onResponse(CreateQuestionResponse response) {
        // The constant is compared first, so a null status falls through to the failure path
        // instead of throwing.
        if ("ok".equals(response.status)) {
            this.activity.copyQuestionFields(response, this.question);
            return;
        }
        this.activity.onCreateQuestionError(this.question);
        Toast.makeText(this.activity.getContext(), "提问失败", Toast.LENGTH_SHORT).show();
    }
}
