/*
 * Holds the footer row of the receive-flower board list, a loading footer view that ButterKnife
 * binds when the holder is built.
 */
package com.netease.nieapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingFooterView;

class ReceiveFlowerBoardAdapter$ReceiveFlowerBoardFooterViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.loading_footer)
    LoadingFooterView mFooterView;

    public ReceiveFlowerBoardAdapter$ReceiveFlowerBoardFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A static factory that only wraps the constructor. The caller supplies an already inflated
     * footer layout that contains R.id.loading_footer.
     */
    public static ReceiveFlowerBoardAdapter$ReceiveFlowerBoardFooterViewHolder create(View itemView) {
        return new ReceiveFlowerBoardAdapter$ReceiveFlowerBoardFooterViewHolder(itemView);
    }
}
