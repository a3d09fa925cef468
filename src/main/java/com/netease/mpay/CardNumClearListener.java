/*
 * Empties the first card-number field and hides the clear control when that control is tapped.
 * CardNumFocusListener attaches it only while the field has focus and holds text.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

class CardNumClearListener
        implements View.OnClickListener
{
    final CardNumFocusListener focusListener;
    final RelativeLayout layout;

    CardNumClearListener(CardNumFocusListener focusListener, RelativeLayout layout)
    {
        this.focusListener = focusListener;
        this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        // The field is reached through the focus listener's page, so both listeners act on the
        // same page's input.
        focusListener.page.cardNum1Input.setText("");
        layout.setVisibility(View.INVISIBLE);
    }
}
