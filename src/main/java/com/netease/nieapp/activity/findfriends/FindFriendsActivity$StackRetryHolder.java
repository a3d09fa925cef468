/*
 * View holder for a retry panel that wires the retry listener and shows the error message.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FindFriendsActivity$StackRetryHolder {
  @Bind(R.id.retry) TextView retry;
  @Bind(R.id.failed_text) TextView failedText;

  public FindFriendsActivity$StackRetryHolder(View view, View.OnClickListener retryListener, String errorMessage) {
    // Binding must come first, or retry and failedText are still null below.
    ButterKnife.bind(this, view);
    // Storing the holder as the view's tag lets code holding the view get the holder back.
    view.setTag(this);
    retry.setOnClickListener(retryListener);
    failedText.setText(errorMessage);
  }
}
