/*
 * A ListView adapter for the expert-help list that keeps its items in its own list. addItems
 * appends to that list, replaceItems swaps it out, and each then notifies the list to redraw.
 * getView inflates a row only when no recycled view is offered, otherwise reusing the Holder
 * stored in the view's tag. It then binds the item and hides the divider under the last row. Both
 * fade-in image listeners are created once and shared by every holder.
 */
package com.netease.nieapp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.model.discovery.ExpertHelpItem;
import com.netease.nieapp.widget.FadeInImageListener;

import java.util.ArrayList;

class ExpertHelpListActivity$ExpertHelpAdapter extends BaseAdapter {
    final ExpertHelpListActivity activity;
    private ArrayList<ExpertHelpItem> items = new ArrayList();
    FadeInImageListener imageLoader;
    FadeInImageListener avatarLoader;

    public ExpertHelpListActivity$ExpertHelpAdapter(ExpertHelpListActivity activity) {
        this.activity = activity;
        // The banner listener is built with the activity's context, while avatars use the default
        // listener.
        this.imageLoader = FadeInImageListener.create(activity.getContext());
        this.avatarLoader = FadeInImageListener.createDefault();
    }

    public void addItems(ArrayList<ExpertHelpItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clearing first makes the list show only the new items, as for a refresh.
     */
    public void replaceItems(ArrayList<ExpertHelpItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change when items are replaced.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ExpertHelpListActivity$ExpertHelpAdapter$Holder holder;
        if (view != null) {
            holder = (ExpertHelpListActivity$ExpertHelpAdapter$Holder) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_help_list, parent, false);
            holder = new ExpertHelpListActivity$ExpertHelpAdapter$Holder(this, view);
        }
        // Binding runs on every call, so reused rows get this position's data.
        holder.bindItem(this.items.get(position));
        // The else branch must restore visibility, since a recycled view may have been the last
        // row earlier.
        if (position == this.items.size() - 1) {
            holder.footerDivider.setVisibility(View.GONE);
        } else {
            holder.footerDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
