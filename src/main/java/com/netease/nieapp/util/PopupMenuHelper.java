/*
 * Shows a modal drop-down list of strings anchored to a view, passing each item click to the
 * caller and then dismissing the list. The short overload passes zero offsets to the full one.
 */
package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;

import com.netease.nieapp.R;

import java.util.List;

public class PopupMenuHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getLayoutDirection(Configuration configuration) {
        return configuration.getLayoutDirection();
    }

    public static void showPopupMenu(final Context context, final List<String> params, final OnItemClickListener listener,
                                     View attachTo, boolean toRight) {
        showPopupMenu(context, params, listener, attachTo, toRight, 0, 0);
    }

    /**
     * The vertical offset comes before the horizontal one in the argument order.
     */
    public static void showPopupMenu(final Context context, final List<String> params, final OnItemClickListener listener,
                                     View attachTo, boolean toRight, final int verticalOffset, final int horizontalOffset) {
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dropdown_params, params));
        popup.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                popup.dismiss();
            }
        });
        popup.setAnchorView(attachTo);
        popup.setContentWidth(context.getResources().getDimensionPixelOffset(R.dimen.user_homepage_overflow_width));
        Configuration config = context.getResources().getConfiguration();
        // END or START is turned into an absolute side for the layout direction; below API 17 it
        // uses 0, the left-to-right value, so toRight then means the right side.
        popup.setDropDownGravity(GravityCompat.getAbsoluteGravity(toRight ? Gravity.END : Gravity.START, DeviceUtils.isJellyBeanMr1() ? getLayoutDirection(config) : 0) | Gravity.TOP);
        // Subtracting the anchor's height lifts the list from below the anchor up to its top edge;
        // the anchor must already be laid out, because an unmeasured view reports a height of 0.
        popup.setVerticalOffset(-attachTo.getHeight() + verticalOffset);
        popup.setHorizontalOffset(horizontalOffset);
        popup.setModal(true);
        popup.show();
    }
}
