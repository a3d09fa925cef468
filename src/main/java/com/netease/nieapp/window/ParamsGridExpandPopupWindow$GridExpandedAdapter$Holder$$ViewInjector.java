/*
 * Fills an adapter row holder with its two line layouts, grid container and grid, each looked up
 * by id in the given source, while reset nulls all four fields.
 */
package com.netease.nieapp.window;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;

import text.codec.StringDecoder;

public class ParamsGridExpandPopupWindow$GridExpandedAdapter$Holder$$ViewInjector {
    /**
     * findRequiredView fails with an exception instead of returning null when an id is missing, so
     * every field is set after inject returns.
     */
    public static void inject(ButterKnife.Finder finder, ParamsGridExpandPopupWindow.GridExpandedAdapter.Holder target, Object source) {
        target.lineArrow = ((LinearLayout) finder.findRequiredView(source, R.id.line_arrow, StringDecoder.decode("")));
        target.lineText = ((LinearLayout) finder.findRequiredView(source, R.id.line_text, StringDecoder.decode("")));
        target.gridContainer = ((LinearLayout) finder.findRequiredView(source, R.id.grid_container, StringDecoder.decode("")));
        target.grid = ((ExpandedGridView) finder.findRequiredView(source, R.id.grid, StringDecoder.decode("")));
    }

    /**
     * Clearing every field lets the holder drop its references to the row's views.
     */
    public static void reset(ParamsGridExpandPopupWindow.GridExpandedAdapter.Holder holder)
    {
        holder.lineArrow = null;
        holder.lineText = null;
        holder.gridContainer = null;
        holder.grid = null;
    }
}
