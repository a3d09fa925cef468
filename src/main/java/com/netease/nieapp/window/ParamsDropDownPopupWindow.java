/*
 * A drop-down popup of a given width and full height that shows a list; the caller supplies its
 * adapter and item-click handler through chainable setters, and tapping the root layout dismisses
 * it. Binding happens in the constructor, so the setters work on the bound list as soon as the
 * window exists.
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
import butterknife.OnClick;

import com.netease.nieapp.R;

public class ParamsDropDownPopupWindow extends PopupWindow {

    @Bind(R.id.list) ListView mList;

    public ParamsDropDownPopupWindow(Context context, int totalWidth) {
        // Focusable, so the window takes key events while it is shown.
        super(new View(context), totalWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_dropdown_params, null);
        ButterKnife.bind(this, view);
        setContentView(view);

    }

    /**
     * Returns this so calls can chain, for example new ParamsDropDownPopupWindow(ctx,
     * w).setAdapter(a).setItemClickListener(l). Item clicks do not dismiss the window by
     * themselves.
     */
    public ParamsDropDownPopupWindow setItemClickListener(AdapterView.OnItemClickListener listener){
        mList.setOnItemClickListener(listener);
        return this;
    }

    public ParamsDropDownPopupWindow setAdapter(ListAdapter adapter){
        mList.setAdapter(adapter);
        return this;
    }

    @OnClick(R.id.root_layout)
    void onClickOutside(){
        dismiss();
    }
}
