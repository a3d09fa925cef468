/*
 * A vertical layout that shows the selected card of model.cards in a header row above a hidden
 * ItemListView of all cards; tapping the header toggles the list. The selected index lives in
 * model.retryCount. It starts at 0, is set by row taps, is adjusted by removeItem and becomes -1
 * once no cards remain. Taps on a row's check icon are passed on as SelectListener.onSelect.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.DrawableUtil;

/**
 * <p>
 * 可展开选择的列表
 * </p>
 */
public final class SelectListView extends LinearLayout implements ItemListView.ItemClickListener {
    private ListItemView titleView = null;
    private ItemListView listView = null;
    private TransactionData model = null;
    private SelectListener listener = null;

    public SelectListView(Context context, TransactionData model, SelectListener listener) {
        super(context);
        this.model = model;
        this.listener = listener;

        // 获取资源加载器，并获取所需要的Drawable
        ImageResourceLoader loader = ImageResourceLoader.getInstance(
                context);
        Drawable bg = DrawableUtil.createPressableDrawable(
                DrawableUtil.createDefaultButtonDrawable(true),
                DrawableUtil.createDefaultButtonDrawable(false)
                );
        int size = GlobalConstants.iconSize;
        loader.getScaledDrawable(1017, size, size);
        Drawable left = loader.getDrawable(1012);

        setOrientation(LinearLayout.VERTICAL);

        // 默认选中第一项,未展开列表前显示
        model.retryCount = 0;

        // model.cards must hold at least one card, or get(0) throws.
        titleView = new ListItemView(context, bg, loader.getDrawable(1032), left);
        titleView.setTitle(model.cards.get(0)
                .getMaskedNumber());
        titleView.setOnClickListener(new SelectToggleListener(this));
        addView(titleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                GlobalConstants.buttonHeight));

        listView = new ItemListView(context, this.model.cards, this);
        // Giving the list a drawable makes rows with mask mode 0 carry a check icon, whose taps
        // arrive through onItemLongClick.
        List<Drawable> list = new ArrayList<Drawable>();
        list.add(loader.getScaledDrawable(1017,
                size, size));
        listView.setItemDrawables(list);
        listView.show();
        listView.setVisibility(View.GONE);
        addView(listView);
    }

    /**
     * Closing the list writes the selected card back into the header; opening it clears the
     * header.
     */
    final void toggleList() {
        if (listView != null) {
            int status = View.GONE;
            if (listView.getVisibility() == View.GONE) {
                status = View.VISIBLE;
            }
            listView.setVisibility(status);
            if (status == View.GONE) {
                titleView.setTitle(model.cards.get(model.retryCount)
                        .getMaskedNumber());
            } else {
                titleView.setTitle("");
            }
        }
    }

    public final void toggle() {
        toggleList();
    }

    @Override
    public final void onItemClick(int index) {
        // Trace: tapping row 2 sets retryCount to 2. toggle then closes the visible list and
        // writes card 2 into the header, which is set again below.
        model.retryCount = index;
        toggle();

        titleView.setTitle(model.cards.get(model.retryCount)
                .getMaskedNumber());
    }

    public static interface SelectListener {
        void onSelect(int index);
    }

    @Override
    public final void onItemLongClick(int index) {
        if (listener != null) {
            listener.onSelect(index);
        }
    }

    /**
     * Example with three cards and retryCount 2: removing 0 leaves two cards and retryCount 1;
     * removing 2 resets it to 0; removing 1 when retryCount is 0 leaves it at 0. An index at or
     * past the end removes nothing, but retryCount is still adjusted.
     */
    public final void removeItem(int index) {
        if (model.cards != null && index < model.cards.size()) {
            model.cards.remove(index);
        }
        if (model.cards != null && model.cards.size() > 0) {
            if (index == model.retryCount) {
                model.retryCount = 0;
            } else if (index < model.retryCount) {
                model.retryCount--;
            }
            listView.rebuildItems();
        } else {
            // 未选择状态
            model.retryCount = -1;
        }
    }
}
