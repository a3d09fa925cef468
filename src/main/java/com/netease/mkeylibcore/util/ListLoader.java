package com.netease.mkeylibcore.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.List;

import text.codec.StringDecoder;

/**
 * 使用一个项目列表构建一个可上拉加载列表及其适配器的辅助工具
 */
public class ListLoader<D> {
    boolean loadingMore = false;
    private ListItemAdapter<D> adapter;

    /**
     * new ListLoader(...)
     * 通过一个列表构建它的适配器
     * 
     * @param context 所用的上下文
     * @param target 所使用的列表
     * @param items 列表所用的项目
     * @param layoutId 列表项布局id
     * @param binder 列表项绑定器
     */
    public ListLoader(Context context, AdapterView<ListAdapter> target,
                      List<D> items, int layoutId,
                      ItemBinder<D> binder) {
        this(context, target, items, layoutId, binder, null);
    }

    /**
     * new ListLoader(...)
     * 通过一个列表构建它的适配器
     * 
     * @param context 所用的上下文
     * @param target 所使用的列表
     * @param items 列表所用的项目
     * @param layoutId 列表项布局id
     * @param binder 列表项绑定器
     * @param loadMoreListener 用于上拉加载的回调，为空时表示不使用上拉加载
     */
    public ListLoader(Context context, 
            AdapterView<ListAdapter> target,
            List<D> items,
            int layoutId,
            ItemBinder<D> binder,
            ItemListener<D> loadMoreListener) {
        this.adapter = new ListItemAdapter<D>(context, items, layoutId, binder);
        target.setAdapter(adapter);
        if (loadMoreListener != null) {
            this.loadingMore = false;
            if (target instanceof AbsListView) {
                ((AbsListView)target).setOnScrollListener(
                        new LoadMoreScrollListener(this, loadMoreListener, target));
            } else {
                throw new RuntimeException(StringDecoder.decode(""));
            }
        }
    }

    public ListItemAdapter<D> getAdapter() {
        return adapter;
    }
}
