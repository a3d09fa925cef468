/*
 * Fills the nine view fields of a MyMessageActivity.Holder from one message row and clears them
 * again. Every lookup is required, so the row layout must contain each id, or the Finder reports
 * the quoted field name. reset nulls the same fields, dropping the Holder's references to the
 * row's views.
 */
package com.netease.nieapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MyMessageActivity$Holder$$ViewInjector {
  /**
   * The row view is passed as source; reference and referenceBottomPad are kept as plain Views
   * because they are only clicked or shown and hidden.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MyMessageActivity.Holder target, Object source) {
    target.nickname = (TextView) finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.event = (TextView) finder.findRequiredView(source, R.id.event, "field 'event'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.singleContent = (TextView) finder.findRequiredView(source, R.id.single_content, "field 'singleContent'");
    target.reference = finder.findRequiredView(source, R.id.reference, "field 'reference'");
    target.referenceBottomPad = finder.findRequiredView(source, R.id.reference_bottom_pad, "field 'referenceBottomPad'");
  }

  public static void reset(com.netease.nieapp.activity.MyMessageActivity.Holder target) {
    target.nickname = null;
    target.event = null;
    target.time = null;
    target.text = null;
    target.image = null;
    target.content = null;
    target.singleContent = null;
    target.reference = null;
    target.referenceBottomPad = null;
  }
}
