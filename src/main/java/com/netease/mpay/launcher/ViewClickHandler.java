/*
 * Click handler that starts a login through the ConnectionState's controller, using its activity,
 * account name, route info and callback, with 1 as the last argument.
 */
package com.netease.mpay.launcher;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ViewClickHandler extends ViewUtils.SafeClickListener {

    final ConnectionState parent;

    ViewClickHandler(ConnectionState parent) {
        this.parent = parent;
    }

    @Override
    protected void onSafeClick(View view) {
        parent.controller.startLogin(parent.activity, parent.accountName, parent.routeInfo,
                parent.callback, Integer.valueOf(1));
    }
}
