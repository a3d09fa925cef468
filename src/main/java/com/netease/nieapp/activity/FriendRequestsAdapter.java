package com.netease.nieapp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.model.BatchRequestItem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Rows of FriendRequestsActivity, one per incoming request; each row's holder passes accept and
 * delete back to the activity.
 */
class FriendRequestsAdapter extends BaseAdapter {

    private final FriendRequestsActivity activity;

    private ArrayList<BatchRequestItem> items = new ArrayList<>();

    FriendRequestsAdapter(FriendRequestsActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces every row, as for a reloaded first page.
     */
    public void setItems(ArrayList<BatchRequestItem> requests) {
        items = new ArrayList<>(requests);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<BatchRequestItem> requests) {
        items.addAll(requests);
        notifyDataSetChanged();
    }

    public void prependItems(ArrayList<BatchRequestItem> requests) {
        items.addAll(0, requests);
        notifyDataSetChanged();
    }

    /**
     * The requests whose sender has no row yet, in their given order.
     */
    public ArrayList<BatchRequestItem> filterNew(ArrayList<BatchRequestItem> requests) {
        HashSet<String> listed = new HashSet<>();
        for (BatchRequestItem item : items) {
            listed.add(item.user.userId);
        }
        ArrayList<BatchRequestItem> fresh = new ArrayList<>();
        for (BatchRequestItem request : requests) {
            if (!listed.contains(request.user.userId)) {
                fresh.add(request);
            }
        }
        return fresh;
    }

    /**
     * The caller refreshes the list afterwards.
     */
    public void remove(BatchRequestItem request) {
        items.remove(request);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BatchRequestItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendRequestsActivity$RecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_request, parent, false);
            holder = new FriendRequestsActivity$RecordViewHolder(activity, convertView);
        } else {
            holder = (FriendRequestsActivity$RecordViewHolder) convertView.getTag();
        }
        holder.bindRequest(getItem(position));
        return convertView;
    }
}
