/*
 * Click listener that cancels the given page by calling its onCancel when the guarded click fires.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

final class ClickHandler extends ViewUtils.SafeClickListener {
        final BasePage page;

        ClickHandler(BasePage page_) {
            this.page = page_;
        }

        @Override
        protected void onSafeClick(View view) {
            page.onCancel();
        }
}
