/*
 * Restores the ScrollView that RandomKeypadPopup shrank in show, when the popup closes. It resets
 * the bottom margin to the default margin and the height to originalScrollHeight, and returns
 * early when no ScrollView ancestor was found.
 */
package com.unionpay.mobile.android.widgets;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.unionpay.mobile.android.global.GlobalConstants;

final class KeypadDismissListener
  implements PopupWindow.OnDismissListener
{
  final RandomKeypadPopup popup;

  KeypadDismissListener(RandomKeypadPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public final void onDismiss()
  {
      if (popup.scrollView == null)
        return;
      ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)popup.scrollView.getLayoutParams();
      marginLayoutParams.bottomMargin= GlobalConstants.defaultMargin;
      marginLayoutParams.height= popup.originalScrollHeight;
        popup.scrollView.setLayoutParams(marginLayoutParams);

  }
}
