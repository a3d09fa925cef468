/*
 * Builds the welcome-back view that AccountSwitcher shows through AlerterWindowLauncher. The
 * constructor inflates the welcome layout into a LinearLayout and fills in the icon and message
 * once. The LayoutSpec methods then hand out that same view and its size.
 */
package com.netease.mpay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.widget.LayoutSpec;
import com.netease.mpay.widget.ResourceIds;

public class WelcomeLayout implements LayoutSpec {

    /**
     * LinearLayout that holds the inflated welcome views and records the size that the layout
     * resource declares.
     */
    private class Content extends LinearLayout {
        public int width;
        public int height;
        private ImageView logoView;
        private TextView messageView;

        public Content(Context context) {
            super(context);

            // Inflating with this as the root attaches the resource's views under Content, so the
            // findViewById calls below search that tree.
            LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.netease_mpay__login_welcome_back, this);
            View layout = findViewById(ResourceIds.Ids.netease_mpay__login_welcome_back_layout);

            logoView = (ImageView) findViewById(ResourceIds.Ids.netease_mpay__login_channel_logo);
            messageView = (TextView) findViewById(ResourceIds.Ids.netease_mpay__login_message);

            // The size comes from the inner layout's own layout params, so it can be a
            // MATCH_PARENT or WRAP_CONTENT constant (negative) rather than a pixel count.
            width = layout.getLayoutParams().width;
            height = layout.getLayoutParams().height;
        }

        public void bind(Drawable icon, String message) {
            logoView.setImageDrawable(icon);
            messageView.setText(message);
        }
    }

    private Content content;

    /**
     * Content is built and bound here only; getLayout returns that same instance on every call.
     */
    public WelcomeLayout(Context context, Drawable icon, String message) {
        content = new Content(context);
        content.bind(icon, message);
    }

    @Override
    public LinearLayout getLayout() {
        return content;
    }

    /**
     * These report the size recorded from the layout params, which the launcher can use to size
     * its window.
     */
    @Override
    public int getLayoutWidth() {
        return content.width;
    }

    @Override
    public int getLayoutHeight() {
        return content.height;
    }

}
