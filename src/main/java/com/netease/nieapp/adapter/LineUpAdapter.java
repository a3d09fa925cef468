package com.netease.nieapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter without rows. Screens set it first so that the list shows its header views
 * before the adapter with the loaded content replaces it.
 */
public class LineUpAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new IndexOutOfBoundsException("no row at " + position);
    }
}
