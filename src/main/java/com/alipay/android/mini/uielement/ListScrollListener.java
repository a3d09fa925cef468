/*
 * Shows or hides the list's "more" sign while it scrolls. The sign is hidden only when the
 * bottom-most row sits within the list's inner bottom edge and the last items are in view;
 * otherwise it is shown.
 */
package com.alipay.android.mini.uielement;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final ListElement owner;
    final View footerView;

    ListScrollListener(ListElement element, View moreSign) {
        owner = element;
        footerView = moreSign;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last attached child, which is the bottom-most visible row; with no children
        // this is -1, getChildAt returns null, and nothing changes.
        int lastVisibleIndex = owner.listView.getChildCount()
                - 1;
        if (owner.listView.getChildAt(lastVisibleIndex) != null) {
            View v = owner.listView.getChildAt(lastVisibleIndex);
            // Distance from that row's bottom to the list's inner bottom edge. For example, bottom
            // 505, scrollY 0, height 510 and padding 10 give 505 - 500 = 5, which is not below 5,
            // so the sign stays visible.
            int difHeight = v.getBottom()
                    - (owner.listView.getScrollY() + owner.listView.getHeight() - owner.listView.getPaddingBottom());
            if (difHeight < 5
                    && (firstVisibleItem == totalItemCount - visibleItemCount)) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
