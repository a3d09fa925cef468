/*
 * Shows short text messages in a bar laid over an activity's content: it fades in, stays for the
 * message's duration, then fades out. One bar per activity is kept through soft references keyed
 * by the activity's hash code. A message that arrives while another is showing is added to pending
 * instead of being shown. The hide step is posted to a Handler as hideRunnable, and the hide
 * animation reports to MessageBarAnimationListener.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class MessageBar {
    View container;

    AlphaAnimation hideAnimation;

    private TextView textView;
    private Handler handler;
    private AlphaAnimation showAnimation;

    private static MessageBar instance;
    /**
     * Maps activity hash codes to soft references, so a bar can be reclaimed under memory pressure
     * and rebuilt on the next getInstance.
     */
    private static SparseArray instances = new SparseArray();

    /**
     * A current or queued message. The Parcel constructor reads fields in the same order
     * writeToParcel writes them (text, subtext, style, extra, duration), so the two must change
     * together.
     */
    static class Message implements Parcelable {
        final String text;
        final String subtext;
        final int style;
        final Parcelable extra;

        public static final Parcelable.Creator CREATOR = new MessageCreator();

        /**
         * The 1000 default is always replaced, since both constructors assign duration.
         */
        int duration = 1000;

        public Message(Parcel in) {
            text = in.readString();
            subtext = in.readString();
            style = in.readInt();
            extra = in.readParcelable(getClass().getClassLoader());
            duration = in.readInt();
        }

        public Message(String text, int duration, String subtext, int style, Parcelable extra) {
            this.text = text;
            this.subtext = subtext;
            this.style = style;
            this.extra = extra;
            this.duration = duration;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(subtext);
            dest.writeInt(style);
            dest.writeParcelable(extra, 0);
            dest.writeInt(duration);
        }
    }

    Message currentMessage;
    LinkedList pending = new LinkedList();

    /**
     * Inflates the alerter layout and adds it over the activity's content root at full size;
     * initViews then hides the bar.
     */
    private MessageBar(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View parent = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.netease_mpay__widget_alerter_window, root, false);
        root.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(parent);
    }

    /**
     * Synchronized because it reads and writes static state. It returns the bar cached for this
     * activity if the soft reference still holds one; otherwise it builds a new bar, caches it and
     * records it as instance.
     */
    public synchronized static MessageBar getInstance(Activity activity) {
        MessageBar bar = null;
        SoftReference ref = (SoftReference) instances.get(activity.hashCode());
        if (null != ref) {
            instance = (MessageBar) ref.get();
            if (instance != null) {
                bar = instance;
            }
        }
        if (null == bar) {
            bar = new MessageBar(activity);
            instance = bar;
            instances.put(activity.hashCode(), new SoftReference(instance));
        }
        return bar;
    }

    private void initViews(View parent) {
        if (null == container) {
            container = parent.findViewById(ResourceIds.Ids.netease_mpay__widget_alerter_window);
        }
        container.setVisibility(View.GONE);
        textView = (TextView) parent.findViewById(ResourceIds.Ids.netease_mpay__widget_alert_window_text);
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(600);
        hideAnimation.setAnimationListener(new MessageBarAnimationListener(this));
        handler = new Handler();
    }

    void showMessage(Message msg) {
        display(msg, false);
    }

    /**
     * Marks the bar busy before showing, which is what makes later show calls queue. With
     * immediate true the fade-in takes 0 ms, otherwise 600 ms; either way hideRunnable is posted
     * to run msg.duration ms later.
     */
    private void display(Message msg, boolean immediate) {
        showing = true;
        container.setVisibility(View.VISIBLE);
        currentMessage = msg;
        textView.setText(msg.text);
        if (msg.subtext != null) { // message with subtext
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        if (immediate) {
            showAnimation.setDuration(0);
        } else {
            showAnimation.setDuration(600);
        }
        container.startAnimation(showAnimation);
        handler.postDelayed(hideRunnable, msg.duration);
    }

    /**
     * Field initialisers run before the constructor body, so this exists before any display call.
     */
    private final Runnable hideRunnable = new MessageBarStarter(this);

    public void show(String text) {
        showWithSubtext(text, null);
    }

    /**
     * A negative coordinate means centre on that axis: showAt("Saved", 1500, -1, 200) gives
     * CENTER_HORIZONTAL with topMargin 200. Only the margin named in a branch is written; the
     * other keeps whatever an earlier call set. Layout changes apply at once, even when the
     * message is only queued.
     */
    public void showAt(String text, int dur, int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (x < 0 && y < 0) {
            params.gravity = Gravity.CENTER;
        } else if (x < 0) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = y;
        } else if (y < 0) {
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = x;
        } else {
            params.leftMargin = x;
            params.topMargin = y;
        }
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
        Message msg = new Message(text, dur, null, 0, null);
        if (showing) {
            pending.add(msg);
        } else {
            showMessage(msg);
        }
    }

    public void showWithSubtext(String text, String subtext) {
        showWithSubtextAndStyle(text, subtext, 0);
    }

    public void showWithSubtextAndStyle(String text, String subtext, int style) {
        showWithExtra(text, subtext,style, null);
    }

    /**
     * Every message on this path is centred with a zero top margin and lasts 1000 ms; the left
     * margin is not reset.
     */
    public void showWithExtra(String text, String subtext, int style, Parcelable extra) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.topMargin = 0;
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);

        Message msg = new Message(text, 1000, subtext, style, extra);
        if (showing) {
            pending.add(msg);
        } else {
            showMessage(msg);
        }
    }

    /**
     * True from display onward; while it is set, new messages go to pending.
     */
    boolean showing;
}
