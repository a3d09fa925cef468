/*
 * Holds one receive-flower board row: avatar, nickname, flower count, chat button and time views,
 * bound by ButterKnife in the constructor. This holder only finds the views; filling them is left
 * to its caller.
 */
package com.netease.nieapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

class ReceiveFlowerBoardAdapter$ReceiveFlowerBoardViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.avatar)
    HeadIconImageView mAvatar;
    @Bind(R.id.nickname)
    TextView mNickname;
    @Bind(R.id.flower_count)
    TextView mFlowerCount;
    @Bind(R.id.chat_btn)
    Button mChatBtn;
    @Bind(R.id.time)
    TextView mTime;

    public ReceiveFlowerBoardAdapter$ReceiveFlowerBoardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A static factory that only wraps the constructor. The view passed in must contain all five
     * bound ids, or ButterKnife's bind call fails.
     */
    public static ReceiveFlowerBoardAdapter$ReceiveFlowerBoardViewHolder create(View itemView) {
        return new ReceiveFlowerBoardAdapter$ReceiveFlowerBoardViewHolder(itemView);
    }
}
