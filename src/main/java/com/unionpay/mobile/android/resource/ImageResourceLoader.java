package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * The plug-in's pictures by number: 1xxx icons, 2xxx button and field backgrounds, 3xxx page
 * backgrounds. The pictures themselves are not in the tree; each number gets a plain solid shape
 * (buttons with a darker pressed and a grey disabled state) in a colour of its group.
 */
public final class ImageResourceLoader {

    private static ImageResourceLoader instance;

    private final float density;
    private final SparseArray<Drawable.ConstantState> cache = new SparseArray<>();

    private ImageResourceLoader(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized ImageResourceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageResourceLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        Drawable.ConstantState state = this.cache.get(id);
        if (state == null) {
            state = create(id).getConstantState();
            this.cache.put(id, state);
        }
        return state.newDrawable().mutate();
    }

    /** The picture at the given size; -1 keeps the picture's own size on that side. */
    public Drawable getScaledDrawable(int id, int width, int height) {
        Drawable drawable = getDrawable(id);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setSize(width, height < 0 ? width : height);
        }
        drawable.setBounds(0, 0, width, height < 0 ? width : height);
        return drawable;
    }

    private Drawable create(int id) {
        if (id >= 2000 && id < 3000) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{-android.R.attr.state_enabled}, shape(0xFFBDBDBD, id));
            states.addState(new int[]{android.R.attr.state_pressed}, shape(0xFF0D47A1, id));
            states.addState(new int[0], shape(0xFF1976D2, id));
            return states;
        }
        if (id >= 3000) {
            return shape(0xFF37474F, id);
        }
        return shape(0xFFD32F2F, id);
    }

    private GradientDrawable shape(int color, int id) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        if (id < 3000) {
            shape.setCornerRadius(4 * this.density);
        }
        int size = (int) (24 * this.density);
        shape.setSize(size, size);
        return shape;
    }
}
