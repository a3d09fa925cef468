/*
 * Click handler that hands a URL, fixed at construction, to a NoCardInitView's startDownload on
 * each click.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
    final NoCardInitView view;
    final String url;

    /**
     * Arguments are stored unchecked, so a null view throws only when a click arrives.
     */
    OpenUrlClickListener(NoCardInitView v, String u) {
        this.view = v;
        this.url = u;
    }

    @Override
    public final void onClick(View v) {
        this.view.startDownload(this.url);
    }
}
