/*
 * A vertical layout that shows the first card of model.cardItems in a header row, with a hidden
 * ItemListView of all those cards below it that a tap on the header shows or hides. Row taps go to
 * the CollapsibleSelectListener as onSelect, and each toggle reports the list view through
 * onListShown. The header row's id is also this view's id.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.DrawableUtil;

/**
 * <p>
 * 可以折叠下拉列表的View
 * </p>
 */
public final class CollapsibleSelectView extends LinearLayout implements ItemListView.ItemClickListener {

    private ListItemView itemView = null;
    private ItemListView listView = null;
    private TransactionData model = null;
    private CollapsibleSelectListener listener = null;

    public CollapsibleSelectView(Context context, TransactionData model,
            CollapsibleSelectListener listener) {
        super(context);
        // 初始化信息
        this.model = model;
        this.listener = listener;

        // 获取资源加载器，初始化需要的Drawable对象
        ImageResourceLoader loader = ImageResourceLoader.getInstance(
                context);
        // The header row gets a pressable background plus two loader drawables, so it builds its
        // right-hand icon group.
        Drawable bg = DrawableUtil.createPressableDrawable(
                DrawableUtil.createDefaultButtonDrawable(true),
                DrawableUtil.createDefaultButtonDrawable(false)
                );
        int size = GlobalConstants.iconSize;
        loader.getScaledDrawable(1017, size, size);
        Drawable left = loader.getDrawable(1012);

        // 设置垂直位置
        setOrientation(LinearLayout.VERTICAL);

        // 初始化列表项View,用于显示当前勾选的项
        itemView = new ListItemView(context, bg, loader.getDrawable(1032), left);
        // getId() returns this id. The showSelection(0) that follows needs at least one card, or
        // get(0) throws.
        itemView.setId(itemView.hashCode());
        // 显示选择项
        showSelection(0);
        // 设置列表项的监听事件
        itemView.setOnClickListener(new CollapsibleToggleListener(this));
        addView(itemView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                GlobalConstants.itemHeight));

        // 列表视图
        listView = new ItemListView(context, this.model.cardItems, this);
        // 设置列表的背景样式
        listView.setItemDrawables(null);
        // 显示列表项
        listView.show();
        // 初始时隐藏该ListView
        listView.setVisibility(View.GONE);
        // With setItemDrawables(null) the rows have no check icon, so only row clicks reach this
        // view, as onItemClick.
        addView(listView);
    }

    /**
     * Flips the list between GONE and VISIBLE. The header title is cleared only when the list
     * opens and is not rewritten on close. onListShown fires in both directions.
     */
    public final void toggleList() {
        if (listView != null) {
            int status = View.GONE;
            if (listView.getVisibility() == View.GONE) {
                status = View.VISIBLE;
            }
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + status);
            listView.setVisibility(status);
            if (listener != null) {
                listener.onListShown(listView);
            }
            if (status != View.GONE) {
                itemView.setTitle("");
            }
        }
    }

    /**
     * Only row clicks reach the listener; onItemLongClick below ignores check-icon clicks.
     */
    @Override
    public final void onItemClick(int index) {
        if (listener != null)
            listener.onSelect(index);
    }

    public static interface CollapsibleSelectListener {
        void onSelect(int index);

        void onListShown(View view);
    }

    @Override
    public final void onItemLongClick(int index) {
    }

    /**
     * position must be a valid index into model.cardItems. The masked number goes through
     * setTitle, which parses it as HTML.
     */
    public final void showSelection(int position) {
        // 选择项
        String item = model.cardItems.get(position)
                .getMaskedNumber();
        // 设置位显示该项
        itemView.setTitle(item);
    }

    @Override
    public final int getId() {
        return itemView.getId();
    }
}
