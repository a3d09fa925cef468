/*
 * Takes a value chosen in the DenominationPicker dialog, logs pay step 0, and accepts it only when
 * it is not below the order amount.
 */
package com.netease.mpay;

import com.netease.mpay.widget.CommonUtils;

class McardDenominationListener
        implements DenominationPicker.Listener
{
    final McardPayPage page;

    McardDenominationListener(McardPayPage mcardPayPage)
    {
        page = mcardPayPage;
    }

    @Override
    public void onDenominationSelected(int denomination)
    {
        McardPayPage.logPayStepFor(page, 0);
        // Step 0 is logged before this check, so a rejected value still counts as a choice; an
        // accepted one also marks the pick as user-made.
        if (CommonUtils.compareNumbers(String.valueOf(denomination), page.amount)>= 0)
        {
            page.denominationPicked = true;
            McardPayPage.showChosenDenominationFor(page, String.valueOf(denomination));
        }
    }
}
