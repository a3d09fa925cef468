/*
 * Adapts ItemBinder for binders that ignore the position: bind drops pos and forwards the view and
 * item to bindItem.
 */
package com.netease.mkeylibcore.util;

import android.view.View;

/**
 * 对于不用根据位置选择项目的绑定操作，可以使用简单的列表项绑定器
 */
public abstract class SimpleItemBinder<T> implements ItemBinder<T> {
    public abstract void bindItem(View view, T item);

    @Override
    public void bind(View view, T item, int pos) {
        bindItem(view, item);
    }
}
