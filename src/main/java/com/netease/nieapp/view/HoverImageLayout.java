/*
 * A FrameLayout that inflates the hover_image_layer layout into itself and exposes the image and
 * mask views from that layout. Binding runs right after inflation inside the constructor, so both
 * getters return the bound views once construction has finished.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HoverImageLayout extends FrameLayout {

    /**
     * Package-private so the generated binder in this package can assign them.
     */
    @Bind(R.id.hover_mask) View mMaskView;
    @Bind(R.id.hover_image) ImageView mImageView;

    public HoverImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverImageLayout(Context context, AttributeSet attrs, int d) {
        super(context, attrs, d);
        initView(context, attrs, d);
    }

    private void initView(Context context, AttributeSet attrs, int d) {
        inflate(context, R.layout.hover_image_layer, this);
        // Must follow inflate, because the ids are looked up among the views it just added.
        ButterKnife.bind(this);
    }

    public ImageView getImage() {
        return mImageView;
    }

    public View getMask() {
        return mMaskView;
    }
}
