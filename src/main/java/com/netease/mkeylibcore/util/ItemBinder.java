package com.netease.mkeylibcore.util;

import android.view.View;

/**
 * 列表项绑定器
 */
public interface ItemBinder<T> {
    /**
     * 绑定列表项
     * @param view 列表项所在视图
     * @param item 列表项数据
     * @param pos 列表项所在位置
     */
    public void bind(View view, T item, int pos);
}
