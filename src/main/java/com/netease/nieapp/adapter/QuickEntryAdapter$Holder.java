/*
 * Fills one quick-entry tile from a QuickEntry. The constructor binds the icon and title views and
 * stores the holder as the row view's tag. bind then draws a rounded colored background, sets the
 * title, loads the icon with placeholders switched off, and wires a click that runs the entry's
 * action.
 */
package com.netease.nieapp.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.model.region.QuickEntry;
import com.netease.nieapp.view.RoundCornerImageView;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.SafeClickListener;

class QuickEntryAdapter$Holder {

  final QuickEntryAdapter adapter;
  public View itemView;
  @Bind(R.id.icon)
  RoundCornerImageView icon;
  @Bind(R.id.title)
  TextView title;

  public QuickEntryAdapter$Holder(QuickEntryAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
    ButterKnife.bind(this, itemView);
    // Storing the holder as the view's tag lets code that has only the row view get this holder
    // back without binding the views again.
    this.itemView.setTag(this);
  }

  public void bind(final QuickEntry entry) {
    GradientDrawable drawable = new GradientDrawable();
    // Color.parseColor throws IllegalArgumentException if entry.color is not a parsable color
    // string such as "#RRGGBB".
    drawable.setColor(Color.parseColor(entry.color));
    drawable.setCornerRadius(itemView.getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
    ViewUtils.setBackground(itemView, drawable);
    title.setText(entry.title);
    // Copies the shared default options but clears the loading, empty-URI and failure images, so
    // the icon stays blank in those cases.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cloneFrom(ImageLoaderHelper.getInstance().getDefaultOptions())
        .showImageOnLoading((Drawable) null)
        .showImageForEmptyUri((Drawable) null)
        .showImageOnFail((Drawable) null)
        .build();
    ImageLoaderHelper.getInstance().displayImage(entry.iconUrl, icon, options);
    // bind replaces the listener each time, so a reused view runs only the latest entry's action.
    itemView.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View v) {
        // The cast throws ClassCastException unless the row view's context is a FragmentActivity.
        entry.action.execute((FragmentActivity) itemView.getContext());
      }
    });
  }
}
