/*
 * A focusable dropdown popup that shows one list, whose adapter callers install or refresh. Tag
 * lookups and reordering work only when that adapter is a CommentTagAdapter. With any other
 * adapter, or none, they return null or do nothing.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentTagAdapter;
import com.netease.nieapp.widget.ThrottledClickListener;

public class SelectCommentTagPopupWindow extends PopupWindow {

    @Bind(R.id.list) ListView mList;

    private ListAdapter adapter;

    public SelectCommentTagPopupWindow(Context context, int width) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_dropdown_params, null),
                width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Binding must run here, right after the superclass inflates the content view, because
        // every method that touches mList needs it set.
        ButterKnife.bind(this, getContentView());

        setOutsideTouchable(true);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it. The bitmap is null, so nothing is drawn.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));

        // A click that reaches the root content view, rather than a list row, closes the popup.
        getContentView().setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                dismiss();
            }
        });
    }

    public SelectCommentTagPopupWindow updateAdapter(ListAdapter adapter) {
        // Once a CommentTagAdapter is installed, the argument is ignored and the existing adapter
        // is only told its data changed. Any other kind of adapter is replaced by the argument on
        // every call.
        CommentTagAdapter commentTagAdapter = getAdapter();
        if (commentTagAdapter == null) {
            setAdapter(adapter);
        } else {
            commentTagAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public void selectTag(int tagType) {
        CommentTagAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.moveToFront(tagType);
        }
    }

    public CommentTagAdapter.Tag getTag(int tagType) {
        CommentTagAdapter adapter = getAdapter();
        return adapter == null ? null : adapter.getTag(tagType);
    }

    public CommentTagAdapter getAdapter() {
        return adapter != null && adapter instanceof CommentTagAdapter
               ? (CommentTagAdapter) adapter : null;
    }

    public SelectCommentTagPopupWindow setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
        return this;
    }

    public SelectCommentTagPopupWindow setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        mList.setAdapter(this.adapter);
        return this;
    }

}
