/*
 * Shows a short alert, either as a floating window drawn by AlerterWindowService or as a toast
 * when the service route is not taken. Options gathered in AlertOptions are copied into the
 * service intent as strings. A custom layout cannot travel in an intent, so it is registered in
 * the shared static store and only its long handle is sent, which the service uses to look the
 * layout up again.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.content.Context;
import android.content.Intent;

public class AlerterWindowLauncher {
    private Context context;

    /**
     * Shared with AlerterWindowService, which reads layouts back by the handles registered here.
     */
    public static HandleRegistry store = new HandleRegistry();
    private AlertOptions options;

    /**
     * -1 marks an unset number and null marks an unset view, so -1 can never be used as a real
     * offset or duration.
     */
    private class AlertOptions {
        public int gravity = -1;
        public int xOffset = -1;
        public int yOffset = -1;
        public int duration = -1;
        public LayoutSpec view = null;

        public boolean isSet(int attribute) {
            return attribute != -1;
        }

        public boolean isSet(LayoutSpec attribute) {
            return attribute != null;
        }
    }

    public AlerterWindowLauncher(Context context) {
        this.context = context;
        this.options = new AlertOptions();
    }

    /**
     * Numbers are sent as strings, which the service parses back with Integer.valueOf; unset
     * options are left out so the service falls back to its own defaults.
     */
    private void startAlerterService(String message) {
        Intent intent = new Intent(context, AlerterWindowService.class);
        intent.putExtra(StringDecoder.decode(""), message);
        if (this.options.isSet(this.options.gravity)) {
            intent.putExtra(StringDecoder.decode(""), String.valueOf(this.options.gravity));
        }
        if (this.options.isSet(this.options.xOffset)) {
            intent.putExtra(StringDecoder.decode(""), String.valueOf(this.options.xOffset));
        }
        if (this.options.isSet(this.options.yOffset)) {
            intent.putExtra(StringDecoder.decode(""), String.valueOf(this.options.yOffset));
        }
        if (this.options.isSet(this.options.duration)) {
            intent.putExtra(StringDecoder.decode(""), String.valueOf(this.options.duration));
        }
        if (this.options.isSet(this.options.view)) {
            long handle = store.register(this.options.view);
            intent.putExtra(StringDecoder.decode(""), handle);
        }
        context.startService(intent);
    }

    public void showCustomView() {
        if (this.options.isSet(this.options.view)) {
            show((String) null);
        }
    }

    public void setCustomView(LayoutSpec view) {
        this.options.view = view;
    }

    /**
     * The service route is taken only when CommonUtils.isReflectedPropertyAtLeastFive() is false
     * and both ComponentUtil checks pass. Otherwise a custom view, if one is set, is toasted as it
     * is and the message is ignored. Failing that, the text is stored in AlerterView first and
     * then shown in a new AlerterView.
     */
    public void show(String message) {
        if (!CommonUtils.isReflectedPropertyAtLeastFive() && ComponentUtil.hasAccessPermission(this.context)
                && ComponentUtil.hasServiceComponent(this.context, StringDecoder.decode(""))) {
            startAlerterService(message);
        } else if (this.options.isSet(this.options.view)) {
            ViewToast toast = new ViewToast(this.context, this.options.view.getLayout());
            toast.show();
        } else {
            AlerterView.setText(message);
            new ViewToast(this.context, new AlerterView(this.context)).show();
        }
    }
}
