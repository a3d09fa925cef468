/*
 * A refresh button for a toolbar. It inflates a layout that holds a container, an icon and a
 * progress bar into this LinearLayout, and it swaps the icon and the spinner as refreshing starts
 * and stops. Clicks and long presses go to the inner container, not to this view.
 */
package com.netease.mkeylibcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.netease.nieapp.R;

public class RefreshActionView extends LinearLayout {

    private View container;
    private ImageView icon;
    private ProgressBar progressBar;
    private OnClickListener clickListener;

    public RefreshActionView(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mkeylib__action_view_refresh, this, true);
        container = findViewById(R.id.refresh_container);
        icon = (ImageView) findViewById(R.id.refresh_icon);
        progressBar = (ProgressBar) findViewById(R.id.refresh_progressbar);

        // A long press on the container shows a toast through RefreshLongClickListener. The
        // listener gets this view as its owner.
        container.setOnLongClickListener(new RefreshLongClickListener(this));
    }

    /**
     * Routes the listener to the inner container instead of this LinearLayout, so taps register on
     * the area the layout defines. The listener is also kept in clickListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        container.setOnClickListener(clickListener);
    }

    /**
     * true shows only the progress bar and false shows only the icon. GONE is used rather than
     * INVISIBLE, so the hidden child takes no space.
     */
    public void setRefreshState(boolean isRefreshing) {
        if (isRefreshing) {
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
