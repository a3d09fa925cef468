package com.netease.mpay;

import com.netease.mpay.widget.ResourceIds;

/** The mobile card's password: enables paying and shows its clear button. */
class CardPasswordWatcher extends CardNumWatcher {

    CardPasswordWatcher(McardPayPage page) {
        super(page, page.cardNum2Input, ResourceIds.Ids.netease_mpay__mcard_num2_delete, 2);
    }
}
