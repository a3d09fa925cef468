/*
 * Error listener for question creation. Any Volley error marks the local question as failed
 * through onCreateQuestionError and shows the same short failure toast that a non-ok response
 * status shows.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.experthelp.Question;

class ExpertHelpActivity$17 implements Response.ErrorListener {
    final ExpertHelpActivity activity;
    final Question question;

    ExpertHelpActivity$17(ExpertHelpActivity expertHelpActivity, Question question) {
        this.activity = expertHelpActivity;
        this.question = question;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.onCreateQuestionError(this.question);
        Toast.makeText(this.activity.getContext(), "提问失败", Toast.LENGTH_SHORT).show();
    }
}
