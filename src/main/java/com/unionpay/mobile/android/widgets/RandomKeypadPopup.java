/*
 * Shows a numeric keypad in a bottom PopupWindow whose ten digit keys are shuffled each time a
 * keypad is built. It lays out a 4×3 grid of TextViews whose view IDs equal their digits, with 10
 * and 20 for the two function keys, all sharing one click listener. The constructor finds the
 * anchor's nearest ScrollView ancestor; show shrinks that view above the keypad after saving its
 * height, and KeypadDismissListener restores it. The digit list is static, so all instances
 * shuffle one shared list in place.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.DrawableUtil;
import com.unionpay.mobile.android.utils.Logger;

public final class RandomKeypadPopup
{
  private static final int KEY_HEIGHT = GlobalConstants.keypadKeyHeight;
  private static final int PADDING = GlobalConstants.keypadPadding;
  private static List<Integer> digits = new ArrayList(10);
  private Context context = null;
  private View.OnClickListener keyClickListener = null;
  private PopupWindow popupWindow = null;
  private View scrollContent = null;
  /**
   * These fields are package-private so KeypadDismissListener can restore them.
   * originalScrollHeight stays -1 until show saves a height.
   */
  ScrollView scrollView = null;
  int originalScrollHeight = -1;
  private PopupWindow.OnDismissListener dismissListener = new KeypadDismissListener(this);

  static
  {
    for (int digit=0;digit<10;digit++)
      digits.add(Integer.valueOf(digit));
  }
  
  public RandomKeypadPopup(Context context, View.OnClickListener listener, View anchor)
  {
    this.context = context;
    this.keyClickListener = listener;
    // The walk starts at the anchor itself. Without a ScrollView ancestor, scrollView and
    // scrollContent stay null and show skips resizing.
    ViewParent parent = (ViewParent)anchor;
    while (parent != null)
    {
      if (!(parent instanceof ScrollView))
      {
        parent = parent.getParent();
        continue;
      }
      this.scrollView = (ScrollView)parent;
      Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(this.scrollView.toString()).toString());
      Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(this.scrollView.getHeight()).toString());
      this.scrollContent = ((ScrollView)parent).getChildAt(0);
      break;
    }
    RelativeLayout layout = new RelativeLayout(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    layout.setBackgroundColor(-1342177280);
    RelativeLayout ll = new RelativeLayout(context);
    ll.setBackgroundColor(-13290188);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    layout.addView(ll, params);
    LinearLayout linearLayout = buildKeyboard(context);
    ll.addView(linearLayout, params);
    // The focusable flag passed here is replaced by the setFocusable(false) call below.
    this.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setOutsideTouchable(false);
    this.popupWindow.setFocusable(false);
    this.popupWindow.setOnDismissListener(this.dismissListener);
  }
  
  private LinearLayout buildKeyboard(Context context)
  {
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linearLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
    linearLayout.setLayoutParams(params);

    // Builds four rows of three keys tagged 0–11 in row-major order. The shuffle runs only after
    // all rows exist, because it finds keys by tag.
    for (int row=0;row<4;row++)
    {
      LinearLayout rowLayout = new LinearLayout(context);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      addKeyRow(rowLayout, row);
      linearLayout.addView(rowLayout, params);
    }
    shuffleKeys(linearLayout);
    return linearLayout;
  }
  
  private void addKeyRow(LinearLayout linearLayout, int row)
  {
    // Each key is a third of the screen width, placed left, centre or right within its row.
    int keyWidth = GlobalConstants.screenWidth / 3;
    RelativeLayout relativeLayout = new RelativeLayout(this.context);
    linearLayout.addView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, KEY_HEIGHT));
    for (int column=0;column<3;column++)
    {
      TextView textView = new TextView(this.context);
      textView.setTextSize(30.0F);
      textView.setGravity(Gravity.CENTER);
      // Row 3, column 1 gives tag 10, the bottom middle key.
      int keyIndex = row * 3 + column;
      textView.setTag(Integer.valueOf(keyIndex));
      ImageResourceLoader resourceLoader = ImageResourceLoader.getInstance(this.context);
      // Tags 9 (bottom left) and 11 (bottom right) get their own backgrounds, separate from the
      // digit keys.
      if (keyIndex == 9)
        textView.setBackgroundDrawable(resourceLoader.getDrawable(2011));
      else if (keyIndex == 11)
        textView.setBackgroundDrawable(resourceLoader.getDrawable(2012));
      else
        textView.setBackgroundDrawable(resourceLoader.getDrawable(2010));
      textView.setTextColor(DrawableUtil.createColorStateList(-1, -12747087));
      textView.setOnClickListener(this.keyClickListener);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(keyWidth, KEY_HEIGHT);
      switch (column)
      {
      default:
        break;
      case 0:
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.leftMargin = 0;
        relativeLayout.addView(textView, params);
        break;
      case 1:
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, params);
        break;
      case 2:
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = 0;
        relativeLayout.addView(textView, params);
        break;
      }
    }
  }
  
  // Keys 9 and 11 are the function keys; key 10 takes the tenth shuffled digit.
  private static void shuffleKeys(View keyboardView)
  {
    // Tags 0–8 take shuffled positions 0–8 and tag 10 takes position 9, so each digit 0–9 appears
    // exactly once. Each key's view ID equals its displayed digit.
    Collections.shuffle(digits);
    for (int tag=0;tag<12;tag++)
    {
      TextView textView = (TextView)keyboardView.findViewWithTag(Integer.valueOf(tag));
      if (tag == 9)
      {
        textView.setId(10);
        continue;
      }
      if (tag == 11)
      {
        textView.setId(20);
        continue;
      }
      if (tag == 10)
      {
        textView.setText(String.valueOf(digits.get(tag - 1)));
        textView.setId(digits.get(tag - 1).intValue());
        continue;
      }
      textView.setText(String.valueOf(digits.get(tag)));
      textView.setId(digits.get(tag).intValue());
    }
  }
  
  private static int getKeyboardHeight()
  {
    // Four key rows plus six paddings, for example key height 100 and padding 10 give 400 + 60 =
    // 460.
    return KEY_HEIGHT * 4 + PADDING * 5 + PADDING;
  }
  
  public final void dismiss()
  {
    if (this.popupWindow != null)
      this.popupWindow.dismiss();
  }
  
  public final void show(View view)
  {
    if (this.popupWindow != null)
    {
      this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
      this.popupWindow.update();
      // scrollContent is set together with scrollView, so this also guarantees scrollView is
      // non-null.
      if (this.scrollContent != null)
      {
        view.setVisibility(View.VISIBLE);
        // Shrink the scroll view so its content stays above the keypad.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.scrollView.getLayoutParams();
        this.originalScrollHeight = layoutParams.height;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // For example, screen 1920, rect.top 50, title bar 100, margin 20 and keypad 460 give 1920
        // − 50 − 100 − 40 − 460 = 1270.
        layoutParams.height = GlobalConstants.screenHeight - rect.top - GlobalConstants.titleBarHeight - GlobalConstants.defaultMargin * 2 - getKeyboardHeight();
        Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(layoutParams.height).toString());
        // The bottom margin equal to the keypad height keeps the scroll view's lower edge above
        // the popup.
        layoutParams.bottomMargin = getKeyboardHeight();
        this.scrollView.setLayoutParams(layoutParams);
      }
    }
  }
  
  public final boolean isShowing()
  {
    // popupWindow is always created in the constructor, so this does not see null.
    return this.popupWindow.isShowing();
  }
}
