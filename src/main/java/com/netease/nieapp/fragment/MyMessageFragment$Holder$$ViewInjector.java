/*
 * Binds ten text, image and plain views by id from source into a MyMessageFragment.Holder, and
 * reset sets all ten fields back to null; pairing the two lets a holder be bound again or dropped
 * without keeping old view references.
 */
package com.netease.nieapp.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import text.codec.StringDecoder;

import com.netease.nieapp.R;

public class MyMessageFragment$Holder$$ViewInjector {
  /**
   * Whatever the Finder searches in source is used as given; findRequiredView fails instead of
   * returning null when an id is absent, so all ten fields are set once this returns.
   */
  public static void inject(ButterKnife.Finder finder, final MyMessageFragment.Holder target, Object source) {
    target.nickname = (TextView) finder.findRequiredView(source, R.id.nickname, StringDecoder.decode(""));
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar, StringDecoder.decode(""));
    target.event = (TextView) finder.findRequiredView(source, R.id.event, StringDecoder.decode(""));
    target.time = (TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.text = (TextView) finder.findRequiredView(source, R.id.text, StringDecoder.decode(""));
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    target.content = (TextView) finder.findRequiredView(source, R.id.content, StringDecoder.decode(""));
    target.singleContent = (TextView) finder.findRequiredView(source, R.id.single_content, StringDecoder.decode(""));
    // reference and referenceBottomPad are kept as plain Views, so no cast is applied.
    target.reference = finder.findRequiredView(source, R.id.reference, StringDecoder.decode(""));
    target.referenceBottomPad = finder.findRequiredView(source, R.id.reference_bottom_pad, StringDecoder.decode(""));
  }

  public static void reset(MyMessageFragment.Holder target) {
    target.nickname = null;
    target.avatar = null;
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
