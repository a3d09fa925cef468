/*
 * ListView helpers: strip the header/footer wrapper off an adapter, jump to a position with a
 * pixel offset, and judge from the on-screen children whether the content overflows the list.
 */
package com.netease.nieapp.widget;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    public static ListAdapter unwrapAdapter(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return null;
        }
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        return adapter;
    }

    public static void scrollToPositionFromTop(ListView listView, int position, int offset) {
        listView.setSelectionFromTop(position, offset);
    }

    /**
     * Measures only the attached children, from the first one's top to the last one's bottom,
     * against the height minus bottom padding. With height 800 and no padding, a 600 px span gives
     * false; an 800 px span gives false when every item is on screen and true when more items
     * exist.
     */
    public static boolean isScrollable(ListView listView) {
        if (listView.getCount() == 0) {
            return false;
        }
        View firstChild = listView.getChildAt(0);
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        if (firstChild == null || lastChild == null) {
            return false;
        }
        int listContentTop = firstChild.getTop();
        int listContentBottom = lastChild.getBottom();
        int listContentHeight = listContentBottom - listContentTop;
        if (listContentHeight < listView.getHeight() - listView.getPaddingBottom()) {
            return false;
        }
        if (listContentHeight == listView.getHeight() - listView.getPaddingBottom()
                && listView.getCount() == listView.getChildCount()) {
            return false;
        }
        return true;
    }
}
