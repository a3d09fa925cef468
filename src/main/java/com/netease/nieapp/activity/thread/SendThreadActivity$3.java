/*
 * Receives picks and delete presses from the BiaoQing selector and edits the focused
 * BaoziLimitedEditText at its cursor or over its selection. Each insert is also reported to
 * AnalyticsTracker, with the event class chosen by the input type.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import com.netease.nieapp.model.Emoticon;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ThreadEmoticonBaoziEvent;
import com.netease.nieapp.analytics.event.ThreadEmoticonEmojiEvent;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

class SendThreadActivity$3 implements BiaoQingSelectorView.OnSelectListener {
    final SendThreadActivity activity;

    SendThreadActivity$3(SendThreadActivity activity) {
      this.activity = activity;
    }

    /**
     * Returns null when nothing has focus or when the focused view is some other widget, so both
     * callbacks then do nothing.
     */
    private BaoziLimitedEditText getFocusedEditText() {
      View focused = activity.getCurrentFocus();
      if (focused == null) {
        return null;
      } else if (focused instanceof BaoziLimitedEditText) {
        return (BaoziLimitedEditText) focused;
      } else {
        return null;
      }
    }

    @Override
    public void onInput(int typeOfInput, String value, Emoticon emoticon) {
      BaoziLimitedEditText edittext = getFocusedEditText();
      if (edittext != null) {
        int start = edittext.getSelectionStart();
        int end = edittext.getSelectionEnd();
        // The selection is removed first, so the insert at start replaces it instead of landing in
        // front of it.
        if (start != end) {
          edittext.getRawText().delete(start, end);
        }
        // Only types 0 and 2 insert text; any other type only loses the selection deleted above.
        switch (typeOfInput) {
          case 0:
            AnalyticsTracker.trackEvent(new ThreadEmoticonEmojiEvent(value));
            edittext.getEditableText().insert(start, value);
            break;
          case 2:
            AnalyticsTracker.trackEvent(new ThreadEmoticonBaoziEvent(value));
            edittext.getEditableText().insert(start, value);
            break;
        }
      }
    }

    @Override
    public void onDelete() {
      BaoziLimitedEditText edittext = getFocusedEditText();
      if (edittext != null) {
        int start = edittext.getSelectionStart();
        int end = edittext.getSelectionEnd();
        if (start != end) {
          edittext.getRawText().delete(start, end);
        } else {
          // A bare cursor at position 0 has nothing before it to delete.
          if (start != 0) {
            // Try to remove an entire emoji label
            int indexOfEmojiLabel = EmojiUtils.getTrailingLabelLength(
                    edittext.getRawText().subSequence(0, start));
            // A trailing emoji label is removed whole: a cursor at 10 after a 4-character label
            // deletes 6 to 10; otherwise only the character at 9 goes.
            if (indexOfEmojiLabel > 0) {
              edittext.getRawText().delete(start - indexOfEmojiLabel, start);
            } else if (start > 0) {
              edittext.getRawText().delete(start - 1, start);
            }

          }
        }
      }
    }
  }
