package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The plug-in's pictures by number (1xxx icons, 2xxx button and field backgrounds, 3xxx page
 * backgrounds), the drawables {@code uppay_<number>}. Button backgrounds also show a pressed
 * (darker) and a disabled (grey) state.
 */
public final class ImageResourceLoader {

    private static ImageResourceLoader instance;

    private final Context context;

    private ImageResourceLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageResourceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageResourceLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        if (id < 2000 || id >= 3000) {
            return picture(id);
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, tinted(id, 0xFFBDBDBD));
        states.addState(new int[]{android.R.attr.state_pressed}, tinted(id, 0xFF0D47A1));
        states.addState(new int[0], picture(id));
        return states;
    }

    /** The picture at the given size; -1 for the height keeps it square. */
    public Drawable getScaledDrawable(int id, int width, int height) {
        Drawable drawable = getDrawable(id);
        drawable.setBounds(0, 0, width, height < 0 ? width : height);
        return drawable;
    }

    private Drawable picture(int id) {
        Resources resources = this.context.getResources();
        int resId = resources.getIdentifier("uppay_" + id, "drawable", this.context.getPackageName());
        return resources.getDrawable(resId, null).mutate();
    }

    private Drawable tinted(int id, int color) {
        Drawable drawable = picture(id);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
