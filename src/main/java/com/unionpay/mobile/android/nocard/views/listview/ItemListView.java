/*
 * A vertical layout that builds one ListItemView per CardNumberFormat through an internal
 * BaseAdapter, without a ListView. show() creates the adapter and must run before rebuildItems().
 * rebuildItems() removes every row and recreates them all, with position tags, click listeners and
 * a background chosen by the row's place. Row taps and check-icon taps reach the ItemClickListener
 * as onItemClick and onItemLongClick, each carrying the row index.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.model.CardNumberFormat;
import com.unionpay.mobile.android.utils.DrawableUtil;

public final class ItemListView extends LinearLayout {

    private static final int ITEM_HEIGHT = GlobalConstants.itemHeight;

    private Context context = null;
    private List<CardNumberFormat> items = null;
    private ItemAdapter adapter = null;
    /**
     * Never changed inside this class, so it stays -1 and every row is ITEM_HEIGHT tall.
     */
    private int selectedIndex = -1;
    /**
     * Package-visible so the two click listener classes can call it. When it is null, clicks are
     * dropped.
     */
    ItemClickListener itemClickListener = null;

    private Drawable selectedDrawable = null;
    private List<Drawable> itemDrawables = null;
    private Drawable dividerDrawable = null;

    public ItemListView(Context context, List<CardNumberFormat> items,
            ItemClickListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Only getView and getCount are used. getItem and getItemId return null and 0, and getCount
     * treats a null list as empty.
     */
    final class ItemAdapter extends BaseAdapter {
        private ItemAdapter() {
        }

        final ItemListView getListView() {
            return ItemListView.this;
        }

        @Override
        public final int getCount() {
            return ((items != null) && (items.size() > 0)) ? items.size() : 0;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Neither the parent's children nor each new row's children can take focus.
            if (parent != null) {
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }

            View view = convertView;
            ListItemView itemView = null;
            if (convertView == null) {
                // A row gets the first itemDrawables entry as its check icon only when its mask
                // mode is 0 and a list was set. Otherwise setIndex and setCheckClickListener do
                // nothing for that row.
                Drawable itemDrawable = (items.get(position).getMaskMode() == 0) ? ((itemDrawables == null) ? null
                        : itemDrawables.get(0))
                        : null;
                itemView = new ListItemView(context, selectedDrawable, itemDrawable, dividerDrawable);
                view = itemView;
                itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                itemView = (ListItemView) convertView;
            }
            // ItemListClickListener reads this position tag back; the check icon gets the same
            // index through setIndex.
            view.setTag(Integer.valueOf(position));
            // 设置标题显示的内容
            itemView.setTitle(items.get(position).getMaskedNumber());
            // 设置勾选按钮
            itemView.setCheckClickListener(new ItemAdapterClickListener(this));
            itemView.setIndex(position);
            return view;
        }
    }

    /**
     * 重新构建ListView
     */
    public final void rebuildItems() {
        // 移除所有item,重新构建布局
        removeAllViews();
        // 获取item的总数
        int count = adapter.getCount();

        // 设置布局样式(高和宽)
        int height = selectedIndex == -1 ? ITEM_HEIGHT
                : selectedIndex;
        // For a null or empty list, count is 0 and the layout is left empty.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                height
                );

        // 遍历所有的列表项
        for (int index = 0; index < count; index++) {
            // 获取View对象
            View view = adapter.getView(index, null, null);

            // 设置监听事件
            view.setOnClickListener(new ItemListClickListener(this));
            // 将View对象加入该布局中
            addView(view, params);

            // -----以下为不同样式的背景(未选中)-----
            Drawable background_normal = null;
            // -----以下为不同样式的背景（选中）-----
            Drawable background_pressed = null;

            // 只有一个item时
            if (count == 1) {
                // A single row uses the default button drawables. With several rows, the first,
                // last and middle rows each get their own layered shape in the same normal and
                // pressed colours.
                background_normal = DrawableUtil.createDefaultButtonDrawable(true);
                background_pressed = DrawableUtil.createDefaultButtonDrawable(false);
            } else {
                // 当前item为第一个时
                if (index == 0) {
                    background_normal = DrawableUtil.createLayeredDrawable(-787971,
                            3);
                    background_pressed = DrawableUtil.createLayeredDrawable(-12607521,
                            3);
                }
                // 当前item为最后一个
                else if (index == count - 1) {
                    background_normal = DrawableUtil.createLayeredDrawable(-787971,
                            12);
                    background_pressed = DrawableUtil.createLayeredDrawable(-12607521,
                            12);
                } else {
                    background_normal = DrawableUtil.createLayeredDrawable(-787971,
                            0);
                    background_pressed = DrawableUtil.createLayeredDrawable(-12607521,
                            0);
                }
            }
            // 设置对应的背景，与selector相关
            view.setBackgroundDrawable(DrawableUtil.createPressableDrawable(background_normal,
                    background_pressed));
        }
    }

    /**
     * 设置Drawable对象
     */
    public final void setItemDrawables(List<Drawable> drawables) {
        // selectedDrawable and dividerDrawable are reset to null here, so rows get no background
        // or left image from the adapter.
        selectedDrawable = null;
        itemDrawables = drawables;
        dividerDrawable = null;
    }

    /**
     * The adapter is created on first use only, then all rows are rebuilt; later calls reuse the
     * same adapter.
     */
    public final void show() {
        if (adapter == null) {
            adapter = new ItemAdapter();
        }
        rebuildItems();
    }

    public static interface ItemClickListener {
        public void onItemClick(int index);

        public void onItemLongClick(int index);
    }
}
