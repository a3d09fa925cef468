/*
 * Adapts a List to an AdapterView. getCount and getItem read the list directly, while getView and
 * getDropDownView both go through bindView. bindView inflates a row only when no recycled view is
 * supplied, then lets an ItemBinder fill it. The adapter keeps the caller's list reference, so
 * changes to it show once notifyDataSetChanged is called, which also sets the dirty flag.
 */
package com.netease.mkeylibcore.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import text.codec.StringDecoder;

/**
 * A simple adapter utility that wraps a list.
 */
public class ListItemAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;
    protected int layoutId;
    protected int dropDownLayoutId;

    protected ItemBinder<T> itemBinder;
    protected ItemBinder<T> dropDownBinder;

    protected boolean dirty = true;

    public ListItemAdapter(Context context, List<T>items, int layoutId,
                           ItemBinder<T> binder) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(StringDecoder.decode(""));
        // Both layout ids start equal, so bindView uses itemBinder for drop-down rows too until
        // dropDownLayoutId is changed; dropDownBinder is consulted only when the ids differ.
        this.dropDownLayoutId = this.layoutId = layoutId;
        this.items = items;
        this.itemBinder = binder;
    }

    private View bindView(int pos, View reuse, ViewGroup parent,
            int layoutId) {
        View view = reuse;
        // A recycled view is reused without inflating, so the binder must reset every part of the
        // row it fills. attachToRoot is false because the AdapterView adds the row itself.
        if (view == null) {
            view = this.inflater.inflate(layoutId, parent, false);
        }
        if (layoutId == this.layoutId) {
            itemBinder.bind(view, getItem(pos), pos);
        } else {
            dropDownBinder.bind(view, getItem(pos), pos);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int pos, View reuse, ViewGroup parent) {
        return bindView(pos, reuse, parent, this.dropDownLayoutId);
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return (long)pos;
    }

    @Override
    public View getView(int pos, View reuse, ViewGroup parent) {
        return bindView(pos, reuse, parent, layoutId);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }
}
