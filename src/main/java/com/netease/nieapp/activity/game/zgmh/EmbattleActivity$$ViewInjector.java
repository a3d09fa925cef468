/*
 * Wires the lineup screen: it stores the toolbar, grid and drag layer in the activity's fields and
 * routes taps on the finish button to onFinishClick, while reset later nulls the three stored
 * fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.zgmh.EmbattleAnimView;

public class EmbattleActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.EmbattleActivity target, Object source) {
        target.mToolbar = (ToolbarView)finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        target.mEmbattle = (GridView)finder.findRequiredView(source, R.id.embattle, StringDecoder.decode(""));
        // The drag_layer view is cast to EmbattleAnimView, so the layout must declare that type
        // there or the cast throws ClassCastException.
        target.mAnim = (EmbattleAnimView)finder.findRequiredView(source, R.id.drag_layer, StringDecoder.decode(""));
        View view;
        // The finish button lives only in this local, so reset has no field of it to clear.
        view = finder.findRequiredView(source, R.id.finish_btn, StringDecoder.decode(""));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onFinishClick();
            }
        });
    }

    public static void reset(com.netease.nieapp.activity.game.zgmh.EmbattleActivity target) {
        target.mToolbar = null;
        target.mEmbattle = null;
        target.mAnim = null;
    }
}
