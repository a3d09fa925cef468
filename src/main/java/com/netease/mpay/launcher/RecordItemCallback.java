/*
 * Adapter binder for the stored-account list: each bound row view and its StoredEntry are
 * forwarded to ConnectionState.onRecordClick, and the row position is not used.
 */
package com.netease.mpay.launcher;

import android.view.View;

import com.netease.mpay.LocalStore;
import com.netease.mpay.widget.ListViews;

class RecordItemCallback implements ListViews.TemplateAdapter.ItemBinder {

    final ConnectionState parent;

    RecordItemCallback(ConnectionState parent) {
        this.parent = parent;
    }

    public void onRecordClick(View recordView, LocalStore.StoredEntry item, int position) {
        parent.onRecordClick(recordView, item);
    }

    @Override
    public void bindView(View recordView, Object item, int position) {
        // The adapter must hold StoredEntry items, or this cast fails.
        onRecordClick(recordView, (LocalStore.StoredEntry) item, position);
    }
}
