// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Maven Central
// does not serve: a frame around a refreshable view, with the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    /** Called when the user pulls down (from the start) or up (from the end). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state; with {@code doScroll} false, nothing else happens. */
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** What the user's finished pull from the start ({@code fromStart}) or the end does. */
    public void pull(boolean fromStart) {
        if (mode == Mode.DISABLED || mode == (fromStart ? Mode.PULL_FROM_END : Mode.PULL_FROM_START)) {
            return;
        }
        refreshing = true;
        if (listener2 != null && fromStart) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /** The pull indicator's texts. */
    public static class LoadingLayoutProxy {
        private CharSequence lastUpdatedLabel;

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }

        public CharSequence getLastUpdatedLabel() {
            return lastUpdatedLabel;
        }
    }
}
