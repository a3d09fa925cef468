package com.netease.mkeylibcore.util;

import android.widget.AdapterView;

/** Loads more items into a list that is scrolled near its end. */
public interface ItemListener<D> {
    /** Whether the list, scrolled to these rows, should load more. */
    boolean onItemLongClick(AdapterView<?> list, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /** Loads more; the holder ends the loading once the new items are in. */
    void onSelected(SelectionHolder holder);
}
