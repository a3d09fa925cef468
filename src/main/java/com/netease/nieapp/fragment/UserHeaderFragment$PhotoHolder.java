/*
 * Holds one RecyclerView item's views, an image, a hover overlay and an optional hint, which
 * ButterKnife binds from the item layout when the holder is constructed.
 */
package com.netease.nieapp.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.SelectorImageView;

public class UserHeaderFragment$PhotoHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.image) SelectorImageView image;
    @Bind(R.id.hover) View hover;
    /**
     * Marked nullable so layouts without a hint view still bind; callers must null-check it.
     */
    @Nullable
    @Bind(R.id.hint) View hint;
    public UserHeaderFragment$PhotoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
