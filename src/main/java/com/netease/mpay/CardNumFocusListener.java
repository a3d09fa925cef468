/*
 * Shows the clear control next to the first card-number field only while that field has focus and
 * is non-empty, and hides it in every other case.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mpay.widget.ResourceIds;

class CardNumFocusListener
        implements View.OnFocusChangeListener
{
    final McardPayPage page;

    CardNumFocusListener(McardPayPage mcardPayPage)
    {
        page = mcardPayPage;
    }

    @Override
    public void onFocusChange(View view, final boolean hasFocus)
    {
        final RelativeLayout clearLayout = (RelativeLayout)page.activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_num1_delete);
        // Text is checked only when focus changes, and each showing attaches a fresh
        // CardNumClearListener that carries the control it must hide.
        if (hasFocus && !page.cardNum1Input.getText().toString().equals("")) {
            clearLayout.setVisibility(View.VISIBLE);
            clearLayout.setOnClickListener(new CardNumClearListener(this, clearLayout));
        } else {
            clearLayout.setVisibility(View.INVISIBLE);
        }
    }
}
