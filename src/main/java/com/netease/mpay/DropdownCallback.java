package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ListViews;

/** Fills a row of the login page's kept-account list. */
class DropdownCallback implements ListViews.TemplateAdapter.ItemBinder {
    final LoginPage page;

    DropdownCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void bindView(View view, Object item, int position) {
        page.bindAccountView(view, (LocalStore.StoredEntry) item);
    }
}
