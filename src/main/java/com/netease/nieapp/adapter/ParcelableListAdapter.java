package com.netease.nieapp.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter over Parcelable items. It can save and restore its list through a Bundle and can
 * optionally keep one item per getItemKey.
 */
public abstract class ParcelableListAdapter<T extends Parcelable> extends BaseAdapter implements
        TotalCountProvider {

    protected static final String ADAPTER_DATA_KEY = ParcelableListAdapter.class.getCanonicalName()
            + ".adapter_data";

    private ArrayList<T> items = new ArrayList<T>();

    /**
     * The base getItemKey returns one constant for every item, so subclasses that enable this need
     * to override it.
     */
    private boolean uniqueIds = false;

    private HashMap<String, T> idIndex = new HashMap<String, T>(30);

    /**
     * Counts items offered, not items held. Items rejected as duplicates still count. Example:
     * adding 3 items where 2 share a key gives totalCount 3 but getCount 2.
     */
    private int totalCount = 0;

    public ParcelableListAdapter(List<T> items) {
        setItems(items);
    }

    public ParcelableListAdapter(List<T> items, boolean uniqueIds) {
        this.uniqueIds = uniqueIds;
        setItems(items);
    }

    private void addItems(Collection<T> items) {
        totalCount += items.size();
        if (uniqueIds) {
            for (T item : items) {
                String itemId = getItemKey(item);
                if (!idIndex.containsKey(itemId)) {
                    idIndex.put(itemId, item);
                    this.items.add(item);
                }
            }
        } else {
            this.items.addAll(items);
        }
    }

    protected String getItemKey(T item) {
        return "";
    }

    /**
     * Gets all the items.
     * 
     * @return a list of items
     */
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Restores the underlying items from the supplied bundle.
     * 
     * @param bundle the bundle
     */
    @SuppressWarnings("unchecked")
    public void restoreState(Bundle bundle) {
        ArrayList<T> list = (ArrayList<T>) bundle.getParcelableArrayList(ADAPTER_DATA_KEY);
        // Rebuilds items, idIndex and totalCount from the restored list.
        setItems(list != null ? new ArrayList<T>(list) : null);
    }

    /**
     * Removes an item.
     * 
     * @param item the item to be removed
     */
    public void removeItem(T item) {
        if (uniqueIds) {
            String itemId = getItemKey(item);
            if (idIndex.containsKey(itemId))
                idIndex.remove(itemId);
        }
        // totalCount drops only if the item was actually in the list.
        if (items.remove(item)) {
            totalCount--;
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the underlying items from the supplied collection.
     * 
     * @param items the item collection to be contained
     * 
     */
    public void setItems(List<T> items) {
        this.items.clear();
        idIndex.clear();
        totalCount = 0;

        // A null list just clears everything.
        if (items == null)
            notifyDataSetChanged();
        else
            appendItems(items);
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Gets the item at the specified position.
     * 
     * @param position the position of the item
     * @return the item
     */
    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Inserts an item at the specified position.
     * 
     * @param position the position to be inserted
     * @param item the item to be inserted
     */
    public void insertItem(int position, T item) {
        // totalCount rises even when the insert replaces an item with the same key.
        totalCount++;
        if (uniqueIds) {
            String itemId = getItemKey(item);
            if (idIndex.containsKey(itemId)) {
                // The older item with the same key is removed first. If it sat before position,
                // later indices shift left. Example: old item at 1 and insert at 4 puts the new
                // item at 3.
                int originIndex = items.indexOf(idIndex.get(itemId));
                items.remove(originIndex);
                if (originIndex < position)
                    position--;
            }
            idIndex.put(itemId, item);
        }
        items.add(position, item);

        notifyDataSetChanged();
    }

    /**
     * Save the state of the adapter to the bundle. The stored data keeps the content of the adapter
     * only, not the state of the subviews. Thus, the data should only be restored to the adapter.
     * 
     * @param bundle the bundle
     */
    public void saveState(Bundle bundle) {
        bundle.putParcelableArrayList(ADAPTER_DATA_KEY, items);
    }

    /**
     * Adds an item to the list.
     * 
     * @param item the item to be added
     */
    public void addItem(T item) {
        // Prepends at index 0.
        insertItem(0, item);
    }

    /**
     * Add a collection of items to the list.
     * 
     * @param items the collection to be added
     */
    public void appendItems(Collection<T> items) {
        addItems(items);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
