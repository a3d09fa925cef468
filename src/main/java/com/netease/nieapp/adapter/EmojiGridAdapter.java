/*
 * Fills one page of an emoji grid with its slice of the shared token list, chosen by page index,
 * then blank cells, then a delete key in the last cell. Tapping an emoji passes its token to the
 * select listener. A long press opens a dialog that lists every emoji code and highlights the
 * entry for the pressed one. Holding the delete key starts a PressRepeater thread, which posts
 * onDismiss calls through a Handler until the touch ends. getView builds a new view on every call,
 * picking its kind from getItemViewType.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.util.EmojiTokens;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.AndroidBaoziFullListEvent;
import com.netease.nieapp.view.chat.BiaoQingSelectorView.OnSelectListener;

import java.util.ArrayList;

public class EmojiGridAdapter extends BaseAdapter {

  private final ArrayList<String> emojis;

  private int startIndex;
  private int endIndex;
  private int columns;
  private int rows;

  private OnSelectListener listener;

  /**
   * The last of the columns*rows cells is the delete key, so each page holds pageSize emojis.
   * Example: 7 columns and 3 rows give pageSize 20; page 2 starts at 40 and ends at 59, or earlier
   * if fewer tokens remain. A page that starts past the end of the list throws.
   */
  public EmojiGridAdapter(int pageIndex, int columns, int rows, OnSelectListener listener) {
    this.emojis = EmojiTokens.getTokens();
    this.listener = listener;
    this.columns = columns;
    this.rows = rows;

    int pageSize = columns * rows - 1;
    final int emojiCount = emojis.size();
    startIndex = pageSize * pageIndex;

    if (startIndex >= emojiCount) {
      throw new RuntimeException("static boazi index error!");
    }

    // endIndex is inclusive and is never less than startIndex, since the check above ensures at
    // least one token is left.
    endIndex = Math.min(emojiCount - 1, startIndex + pageSize - 1);

  }

  /******************************************************************************
   * Views
   */

  private View createEmojiView(final int i, final ViewGroup parent) {
    final Context context = parent.getContext();

    final TextView textView = new TextView(context);

    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_larger));
    textView.setGravity(Gravity.CENTER);
    textView.setBackgroundResource(R.drawable.item_light_bg);
    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));

    // i is the cell's position within the page, offset by startIndex to reach the shared token
    // list.
    final String emojiCode = emojis.get(startIndex + i);

    EmojiUtils.setEmojiText(
        textView,
        emojiCode
    );

    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemSelected(2, emojiCode, null);
        }
      }
    });

    textView.setOnLongClickListener(new View.OnLongClickListener() {

      /**
       * Appends the code and the display form of an emoji, padded with figure
       * spaces and followed by a zero-width space.
       *
       * @param builder a builder
       * @param code an emoji code
       */
      private void appendEmojiCode(StringBuilder builder, int code) {
        String emojiCode = String.valueOf(code);
        builder.append("#\uf2ff");
        builder.append(emojiCode); // code
        builder.append("\u2007").append("#").append(emojiCode).append("\uf2ff\u2007\u2007\u2007\u2007"); // show
        // Codes shorter than three digits get one extra figure space per missing digit so the
        // entries line up; for example code 7 gets two more, and 123 gets none.
        for (int i = 0; i < 3 - emojiCode.length(); ++i) { // padding with space
          builder.append("\u2007");
        }
        builder.append("\u200b"); // can wrap here
      }

      @Override
      public boolean onLongClick(View v) {

        final Resources resources = v.getResources();
        final ScrollView scrollView = new ScrollView(parent.getContext());
        final TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_normal));
        textView.setTextColor(ResourcesCompat.getColor(resources, R.color.fg_light_normal, null));

        int padding = resources.getDimensionPixelSize(R.dimen.spacing_normal);
        textView.setPadding(padding, padding, padding, padding);

        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(textView);

        StringBuilder builder = new StringBuilder(1024);

        ArrayList<Integer> codes = EmojiUtils.getEmojiCodes();

        builder.append("藏得这么深都被你找到了\n恭喜你得到了所有包子的代码\u3000#18").append("\n\n");

        for (int code : codes) {
          appendEmojiCode(builder, code);
        }

        // The emoji filter is applied to the dialog's text view before any text is set on it.
        EmojiUtils.applyEmojiFilter(textView);

        String fulltext = EmojiUtils.toEmoji(builder.toString());

        SpannableString spannableString = new SpannableString(fulltext);

        StringBuilder temp = new StringBuilder(20);
        // The pressed token is stripped of '#', zero-width spaces and plain spaces to leave its
        // number. That number is rebuilt with the same appendEmojiCode, so the fragment matches
        // its entry in the full text character for character. parseInt throws if anything other
        // than an integer remains.
        appendEmojiCode(temp, Integer.parseInt(emojiCode.replaceAll("[#\u200b ]", "")));

        String pressCode = EmojiUtils.toEmoji(temp.toString());

        int index = fulltext.indexOf(pressCode);

        // If the pressed entry is not found, the full list is shown without a highlight through
        // the metric-refreshing setter.
        if (index >= 0) {
          spannableString.setSpan(
              new BackgroundColorSpan(ResourcesCompat.getColor(resources, R.color.item_light_bg__pressed, null)),
              index,
              pressCode.length() + index,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          );
          textView.setText(spannableString);
        }
        else {
          TextViewUtils.setTextWithMetricRefresh(textView, fulltext);
        }

        new AlertDialog.Builder(parent.getContext())
            .setView(scrollView)
            .create()
            .show();

        AnalyticsTracker.trackEvent(new AndroidBaoziFullListEvent(emojiCode));

        // Returning true consumes the long press, so the click listener does not also fire for it.
        return true;
      }
    });

    return textView;

  }

  /**
   * A blank cell as tall as an emoji cell. It fills the page between the last token and the delete
   * key.
   */
  private View createPlaceholderView(ViewGroup parent) {
    final Context context = parent.getContext();
    final View view = new View(context);
    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));
    return view;
  }

  private View createDeleteButton(ViewGroup parent) {

    final Context context = parent.getContext();

    final ImageView deleteIcon = new ImageView(context);
    deleteIcon.setImageResource(R.drawable.btn_emoji_delete);

    final FrameLayout layout = new FrameLayout(parent.getContext());
    layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
    // The delete icon has a fixed size and is centered in a cell that spans the full width and has
    // the usual item height.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_delete_width),
        context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_delete_height)
    );
    params.gravity = Gravity.CENTER;
    layout.addView(deleteIcon, params);
    layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));

    final Handler handler = new Handler();
    // current holds the repeater started by the latest press, so that the up or cancel event stops
    // that same thread.
    final Holder<PressRepeater> current = new Holder<>();

    layout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            PressRepeater pressRepeater = new PressRepeater(handler, listener);
            current.value = pressRepeater;
            pressRepeater.start();
            deleteIcon.setPressed(true);
            break;
          }
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP: {
            current.value.cancel();
            deleteIcon.setPressed(false);
            break;
          }

        }
        // Returning true claims the gesture at ACTION_DOWN, which is what lets the later up or
        // cancel events reach this listener.
        return true;
      }
    });
    return layout;
  }

  /******************************************************************************
   * Base Adapter Implementation
   */

  private class PressRepeater extends Thread {

    private Handler handler;
    private OnSelectListener listener;
    /**
     * volatile makes a cancel called from the main thread visible to the loop running on this
     * thread.
     */
    private volatile boolean running;

    public PressRepeater(Handler handler, OnSelectListener listener) {
      super();
      this.handler = handler;
      this.listener = listener;
      running = true;
    }

    public void cancel() {
      running = false;
    }

    /**
     * Posts one onDismiss at once, then wakes every 50 ms. The first ten wakes only count, about
     * half a second, and after that each wake posts another onDismiss until cancel clears running.
     * Posting through the Handler runs the listener on the thread that built the delete cell.
     */
    @Override
    public void run() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          listener.onDismiss();
        }
      });
      int count = 0;
      while (running) {
        if (count < 10) {
          ++count;
        } else {
          handler.post(new Runnable() {
            @Override
            public void run() {
              listener.onDismiss();
            }
          });
        }
        try {
          sleep(50);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public int getCount() {
    // The page always has columns*rows cells, whatever the number of tokens left, so a short final
    // page is padded.
    return columns * rows;
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is an emoji while the page's slice lasts, 2 is the last cell (delete), and 1 is a
    // blank cell in between. Example: 21 cells, startIndex 40, endIndex 45; positions 0–5 are
    // emojis, 6–19 are blanks and 20 is delete. On a full page, position 20 reaches index 60,
    // which is past endIndex, so it is still the delete key.
    if (startIndex + position <= endIndex)
      return 0;
    else if (position == columns * rows - 1)
      return 2;
    else
      return 1;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    // The recycled view argument is ignored, so each call creates a new cell of the matching kind.
    switch (getItemViewType(position)) {
      case 0:
        return createEmojiView(position, parent);
      case 1:
        return createPlaceholderView(parent);
      case 2:
        return createDeleteButton(parent);
    }
    // getItemViewType returns only 0, 1 or 2, so this null is not reached.
    return null;
  }

  @Override
  public int getViewTypeCount() {
    // Matches the three values that getItemViewType can return.
    return 3;
  }

}
