/*
 * Lists reward records in a RecyclerView using a single row type. Each row shows a record's
 * description and its relative time. appendRecords adds records and clearRecords removes them, and
 * both refresh the whole list. The item count is exactly the number of records, so an empty list
 * shows no rows at all.
 */
package com.netease.nieapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.flowerboard.RewardRecord;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

/**
 * 打赏记录适配器
 */
public class RewardFlowersAdapter extends RecyclerView.Adapter {

    /**
     * Created with the adapter and never replaced, so it is never null. Only appendRecords and
     * clearRecords change it.
     */
    private ArrayList<RewardRecord> records = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored because every row uses the same layout.
        return RewardRecordViewHolder.create(inflater.inflate(R.layout.item_reward_flower_record, parent, false));
    }

    /**
     * 清空打赏记录.
     */
    public void clearRecords() {
        // The view is refreshed here, so no stale rows remain before the next appendRecords.
        records.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardRecordViewHolder recordViewHolder = (RewardRecordViewHolder) holder;
        // The position is always below records.size(), because getItemCount returns that size.
        final RewardRecord record = records.get(position);
        recordViewHolder.mDetail.setText(record.desc);
        recordViewHolder.mTime.setText(StringUtils.formatRelativeTime(record.time, true));
    }

    /**
     * 添加打赏记录.
     *
     * @param records 打赏记录
     */
    public void appendRecords(ArrayList<RewardRecord> records) {
        // Records are appended without removing duplicates, so a record passed twice shows up as
        // two rows.
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    static class RewardRecordViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.detail)
        TextView mDetail;
        @Bind(R.id.time)
        TextView mTime;

        RewardRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static RewardRecordViewHolder create(View itemView) {
            return new RewardRecordViewHolder(itemView);
        }
    }
}
