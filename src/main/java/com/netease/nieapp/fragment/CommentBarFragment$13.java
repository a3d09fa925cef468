/*
 * Runs when the PK flip animation finishes. It switches leftPkTag to the other side, resets
 * hasFlipped, and opens the editor if that was requested.
 */
package com.netease.nieapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CommentBarFragment$13 extends AnimatorListenerAdapter {
    final boolean showEditorAfter;
    final CommentBarFragment fragment;

    CommentBarFragment$13(CommentBarFragment fragment, boolean showEditorAfter) {
        this.fragment = fragment;
        this.showEditorAfter = showEditorAfter;
    }

    public void onAnimationEnd(Animator animation) {
        // Toggles the tag: "article-pk0" becomes "article-pk1", and any other value becomes
        // "article-pk0".
        this.fragment.leftPkTag = this.fragment.leftPkTag.equals("article-pk0") ? "article-pk1" : "article-pk0";
        this.fragment.hasFlipped = false;
        if (this.showEditorAfter) {
            this.fragment.showEditor();
        }
    }
}
