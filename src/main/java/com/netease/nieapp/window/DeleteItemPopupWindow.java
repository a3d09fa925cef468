/*
 * Popup with a single-entry list whose click calls an OnDeleteListener and closes the popup. The
 * constructor inflates the content layout, binds the list and click handlers to it, and fills the
 * list. showNearAnchor measures one row against the space under the anchor to choose between
 * dropping below it and pinning to the bottom-right of the window. A click on the root layout only
 * dismisses.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.netease.nieapp.R;
import com.netease.nieapp.util.ViewUtils;

import text.codec.StringDecoder;

/**
 * a popup window with a single-option list, shown near an anchor view.
 */
public class DeleteItemPopupWindow extends PopupWindow {

    @Bind(R.id.list)
    protected ListView mListView;

    private Context context;
    private OnDeleteListener listener;
    public DeleteItemPopupWindow(Context context, OnDeleteListener onDeleteListener) {
        // The placeholder view satisfies the super constructor and is replaced by the inflated
        // layout; the final true makes the popup focusable.
        super(new View(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.listener = onDeleteListener;

        // A non-null background drawable lets touches outside the content dismiss the popup on
        // older Android versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        setTouchable(true);
        setOutsideTouchable(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup__content_view, null);
        // Binding fills mListView, so it has to run before the adapter is set on the lines below.
        ButterKnife.bind(this, contentView);

        String[] items = new String[]{StringDecoder.decode("")};

        mListView.setAdapter(new ArrayAdapter<String>(context, R.layout.popup__item_view, items));
        setContentView(contentView);

        setContentView(contentView);
    }

    public void showNearAnchor(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.popup__item_view, null);
        // A fresh row measured without constraints gives its natural height, using the same layout
        // the adapter uses for rows.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int itemHeight = itemView.getMeasuredHeight();

        int[] xy = new int[2];
        anchor.getLocationOnScreen(xy);
        // Pixels between the anchor's bottom edge and the screen bottom: screen 1920, anchor top
        // 1700, height 100 leave 120; with a 96 px row and 8 px spacing, 16 remain, so it drops
        // down.
        int freeHeight = ViewUtils.getScreenHeight(context) - xy[1] - anchor.getHeight();

        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
        // drop down below the anchor if one item plus a small spacing fits, otherwise show at the bottom
        if(freeHeight - itemHeight - spacing > 0) {
            showAsDropDown(anchor, 0, 0);
        } else {
            showAtLocation(anchor, Gravity.BOTTOM|Gravity.RIGHT, 0, -xy[0]);
        }
    }

    @OnItemClick(R.id.list)
    void onListItemClicked(int pos) {
        if(listener != null) {
            listener.onDelete();
        }
        dismiss();
    }

    @OnClick(R.id.root_layout)
    void onClickOutside() {
        dismiss();
    }

    public interface OnDeleteListener {
        public void onDelete();
    }
}
