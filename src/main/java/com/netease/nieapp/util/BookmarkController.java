/*
 * Drives a bookmark toggle button for one item: it keeps the bookmarked flag, draws the matching
 * icon and label, and on a spring-press release toggles the bookmark. bind() must be called once
 * to draw the first state and attach the press handler. A release goes through network and login
 * checks, records an analytics event, and then calls onBookmarkToggled. That method queues a
 * server request, flips the flag, refreshes the views, plays a particle animation when the item
 * becomes bookmarked, and notifies the listener. The flag and views change at once, whatever the
 * server later replies.
 */
package com.netease.nieapp.util;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.BookmarkEvent;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ConditionalPairRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SpringPressEffect;

public class BookmarkController {

    /**
     * Local belief about the item's state; it is flipped in onBookmarkToggled as soon as the
     * request is queued, without waiting for the server.
     */
    private boolean bookmarked;
    private String itemId;
    private String itemType;
    /**
     * Analytics label for BookmarkEvent; the constructor sets it to itemId, and it is read only
     * when a press is released.
     */
    private String source;

    private OnBookmarkChangeListener listener;

    private int normalIconRes;
    private int bookmarkedIconRes;

    private View rootView;
    private ImageView icon;
    private TextView label;
    private ParticleDiffusionAnimView particleView;

    public BookmarkController(String itemId, String itemType, boolean bookmarked, View rootView, ImageView icon, TextView label, ParticleDiffusionAnimView particleView, int normalIconRes, int bookmarkedIconRes, OnBookmarkChangeListener listener) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.bookmarked = bookmarked;
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.particleView = particleView;
        this.normalIconRes = normalIconRes;
        this.bookmarkedIconRes = bookmarkedIconRes;
        this.listener = listener;
        this.source = this.itemId;
    }

    /**
     * Returns this for chaining; because source is read at release time, calling it at any point
     * before the user releases the button changes the event that is recorded.
     */
    public BookmarkController setSource(String source) {
        this.source = source;
        return this;
    }

    public void bind() {
        // The bookmarked look needs both a logged-in user and a true flag, so a logged-out user
        // always sees the plain icon and label.
        if (LoginManager.getInstance().getCurrentUser() != null && bookmarked) {
            icon.setImageResource(bookmarkedIconRes);
            label.setText("已收藏");
        } else {
            icon.setImageResource(normalIconRes);
            label.setText("收藏");
        }

        ViewUtils2.expandTouchArea(rootView, icon);
        new SpringPressEffect.Builder(icon).setListener(new SpringPressEffect.PressListener() {
            @Override
            public void onPress(View view) {

            }

            @Override
            public void onRelease(View view) {
                // When offline, a toast is shown and the method returns before any analytics event
                // or state change.
                if (!NetworkUtils.isOnline()) {
                    Toast.makeText(rootView.getContext(), R.string.network_error__no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                final LoginUser user = LoginManager.getInstance().getCurrentUser();
                if (user == null) {
                    // 用户未登陆
                    AnalyticsTracker.trackEvent(new BookmarkEvent(source, false, true));
                    // Logged out: the event is recorded as not logged in, and the toggle runs only
                    // if onLoginSuccess is called back with the new user; onLogout does nothing.
                    LoginManager.getInstance().ensureLogin(rootView.getContext(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginUser user) {
                            onBookmarkToggled(user);
                        }

                        @Override
                        public void onLogout() {

                        }
                    });
                } else {
                    // The last argument is the state after the toggle, e.g. bookmarked false gives
                    // true.
                    AnalyticsTracker.trackEvent(new BookmarkEvent(source, true, !bookmarked));
                    onBookmarkToggled(user);
                }
            }

            @Override
            public void onClick(View view) {

            }
        }).build();

    }

    private void onBookmarkToggled(LoginUser user) {
        // Sent before the flag flips, so the request's !bookmarked is the target state: bookmarked
        // true sends false.
        sendBookmarkRequest(user);
        bookmarked = !bookmarked;
        icon.setImageResource(bookmarked ? bookmarkedIconRes : normalIconRes);
        label.setText(bookmarked ? "已收藏" : "收藏");
        if (bookmarked) {
            // The particle burst plays only on the change to bookmarked, not on removal.
            particleView.startAnim(icon, ContextCompat.getColor(icon.getContext(), R.color.icon_bookmark));
        }
        // Called on every toggle with no null check, so the constructor must be given a listener.
        listener.onChanged(bookmarked);
    }

    private void sendBookmarkRequest(LoginUser user) {
        // Both callbacks are empty, so a failed request does not roll back the flag or the icon.
        ConditionalPairRequest request = new ConditionalPairRequest(!bookmarked, itemId, itemType, new Response.Listener<FavoriteResult>() {
            @Override
            public void onResponse(FavoriteResult response) {
                // DO nothing!!!
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // DO nothing!!!
            }
        });
        request.setLoginUser(user);
        RequestManager.getInstance().addToQueue(request);
    }

    public interface OnBookmarkChangeListener {
        void onChanged(boolean bookmarked);
    }

}
