/*
 * Fills the fifteen view fields of ExpertHelpActivity.ExpertHelpAdapter.Holder from one inflated
 * question row, and nulls them again in unbind. Holder's constructor calls ButterKnife.bind(this,
 * itemView), which reaches this binder. After that, Holder.bind can set text, images, visibility
 * and click listeners on these fields without doing any lookups itself.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class ExpertHelpActivity$ExpertHelpAdapter$Holder$$ViewBinder<T extends ExpertHelpActivity.ExpertHelpAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is looked up with findRequiredView, so a row layout without one of these ids fails
   * while the holder is being built, not later during binding. Text and image views are cast to
   * their declared types. The plain View fields take the found view as it is.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
    target.questionView = finder.<TextView>castView(view, R.id.question, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.<ImageView>castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answerView'");
    target.answerView = finder.<TextView>castView(view, R.id.answer, "field 'answerView'");
    view = finder.findRequiredView(source, R.id.essence, "field 'essence'");
    target.essence = finder.<ImageView>castView(view, R.id.essence, "field 'essence'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.<HeadIconImageView>castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.<TextView>castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.<TextView>castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.<TextView>castView(view, R.id.comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.comment_image, "field 'commentImage'");
    target.commentImage = finder.<ImageView>castView(view, R.id.comment_image, "field 'commentImage'");
    // The separator sits above the answer text, and Holder.bind hides or shows it together with
    // answerView.
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
    // The retry container, its fade overlay and the retry and remove buttons are the controls
    // Holder.bind shows for a question whose sending failed.
    view = finder.findRequiredView(source, R.id.retry_container, "field 'retryBlock'");
    target.retryBlock = view;
    view = finder.findRequiredView(source, R.id.retry_container_fade, "field 'retryBlockFade'");
    target.retryBlockFade = view;
    view = finder.findRequiredView(source, R.id.opt_retry, "field 'retryBtn'");
    target.retryBtn = view;
    view = finder.findRequiredView(source, R.id.opt_remove, "field 'removeBtn'");
    target.removeBtn = view;
    // The top divider is hidden for the first row and shown for every later row.
    view = finder.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    target.topDivider = view;
  }

  /**
   * Clearing the fields does not remove the listeners that Holder.bind put on these views.
   */
  @Override public void unbind(T target) {
    target.questionView = null;
    target.image = null;
    target.answerView = null;
    target.essence = null;
    target.userIcon = null;
    target.userName = null;
    target.time = null;
    target.commentCount = null;
    target.commentImage = null;
    target.separator = null;
    target.retryBlock = null;
    target.retryBlockFade = null;
    target.retryBtn = null;
    target.removeBtn = null;
    target.topDivider = null;
  }
}
