/*
 * Holds the detail and time text views of one reward record row in a RecyclerView, which
 * ButterKnife fills from the item view.
 */
package com.netease.nieapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

class RewardFlowersAdapter$RewardRecordViewHolder extends RecyclerView.ViewHolder {

    @Bind({R.id.detail})
    TextView mDetail;
    @Bind({R.id.time})
    TextView mTime;

    RewardFlowersAdapter$RewardRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A static factory that only calls the constructor, so the fields are bound once the holder is
     * returned.
     */
    static public RewardFlowersAdapter$RewardRecordViewHolder create(View itemView) {
        return new RewardFlowersAdapter$RewardRecordViewHolder(itemView);
    }
}
