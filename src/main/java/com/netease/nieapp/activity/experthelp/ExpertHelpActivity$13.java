/*
 * Runnable that defers a createQuestion call. It keeps the title and content captured when it was
 * built, so the later call uses those same values.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$13 implements Runnable {
    final String title;
    final String content;
    final ExpertHelpActivity activity;

    ExpertHelpActivity$13(ExpertHelpActivity expertHelpActivity, String str, String str2) {
        this.activity = expertHelpActivity;
        this.title = str;
        this.content = str2;
    }

    @Override
    public void run() {
        this.activity.createQuestion(this.title, this.content);
    }
}
