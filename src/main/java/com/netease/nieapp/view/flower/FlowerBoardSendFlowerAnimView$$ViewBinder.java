/*
 * Looks up the flower image and the board item view inside a FlowerBoardSendFlowerAnimView's
 * source and stores them in its fields, then clears both fields on unbind.
 */
package com.netease.nieapp.view.flower;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FlowerBoardSendFlowerAnimView$$ViewBinder<T extends FlowerBoardSendFlowerAnimView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flower, "field 'mFlower'");
        // castView narrows the found view to the field's ImageView type, while the item view is
        // stored as a plain View without a cast.
        target.mFlower = finder.castView(view, R.id.flower, "field 'mFlower'");
        view = finder.findRequiredView(source, R.id.flower_board_item, "field 'mFlowerBoardItemView'");
        target.mFlowerBoardItemView = view;
    }

    @Override public void unbind(T target) {
        target.mFlower = null;
        target.mFlowerBoardItemView = null;
    }
}
