/*
 * Holds one comment-tag row's title view, bound by ButterKnife in the constructor, and paints it
 * with a tag's text and color integer on each bind call.
 */
package com.netease.nieapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

class CommentTagAdapter$Holder {

    final CommentTagAdapter adapter;

    @Bind(R.id.title)
    TextView title;

    public CommentTagAdapter$Holder(CommentTagAdapter adapter, View itemView) {
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    public void bind(CommentTag tag) {
        title.setText(tag.text);
        title.setTextColor(tag.color);
    }
}
