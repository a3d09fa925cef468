package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.resource.ImageResourceLoader;

/** The row under a folded list that shows it can be opened; the marker turns over when it is open. */
public final class ToggleLayout extends RelativeLayout {

    public ToggleLayout(Context context) {
        this(context, false);
    }

    public ToggleLayout(Context context, boolean open) {
        super(context);
        ImageView marker = new ImageView(context);
        marker.setImageDrawable(ImageResourceLoader.getInstance(context)
                .getScaledDrawable(1018, GlobalConstants.iconSize, GlobalConstants.iconSize / 2));
        marker.setRotation(open ? 180.0f : 0.0f);
        LayoutParams params = new LayoutParams(GlobalConstants.iconSize, GlobalConstants.iconSize);
        params.addRule(CENTER_IN_PARENT);
        addView(marker, params);
    }
}
