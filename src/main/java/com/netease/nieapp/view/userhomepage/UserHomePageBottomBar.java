/*
 * Wires three buttons from an inflated layout to login-gated actions for the page's user. bindData
 * must run before any click, because every handler reads the bound user and listener. The flower
 * button sends a flower when FlowerRewardHelper reports any left, and the chat button opens
 * ChatActivity. The friend button queues a request, and the button stays disabled until the reply.
 * Friend state is shown by hiding or restoring the add button, from bindData or from the host.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.model.AddFriendResult;
import com.netease.nieapp.model.RelationInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.FriendRequestActionRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * The bar under another user's homepage: send a flower, open the chat, and ask to be friends.
 * Every action needs a login; without one the host is asked for it.
 */
public class UserHomePageBottomBar extends LinearLayout {

    public interface OnBottomBarActionListener {
        /** A flower was sent to the page's user. */
        void onSendFlower();

        /**
         * Called when an action is tapped with no logged-in user; the tapped action is then
         * dropped.
         */
        void onLoginRequired();

        /** The friend request went out, so the relation may have changed. */
        void onRefreshRelation();
    }

    private final View sendFlower;
    private final View chat;
    private final View addFriend;
    private User user;
    private OnBottomBarActionListener listener;

    public UserHomePageBottomBar(Context context) {
        this(context, null);
    }

    public UserHomePageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_user_homepage_bottom_bar, this);
        sendFlower = findViewById(R.id.send_flower);
        chat = findViewById(R.id.chat);
        addFriend = findViewById(R.id.add_friend);
        sendFlower.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // checkLogin has already asked the host for a login when it returns null.
                if (checkLogin() == null) {
                    return;
                }
                // With no flowers left, the tap only shows a toast saying today's flowers are used
                // up.
                if (FlowerRewardHelper.getFlowers() <= 0) {
                    Toast.makeText(getContext(), "今天的鲜花已送完，明天继续送吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                FlowerRewardHelper.rewardFlowers(user.userId);
                // The host is told right after the helper call returns.
                listener.onSendFlower();
            }
        });
        chat.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (checkLogin() != null) {
                    // The bar's context must be a FragmentActivity for this cast.
                    ChatActivity.start((FragmentActivity) getContext(), user.toBasicUser());
                }
            }
        });
        addFriend.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LoginUser loginUser = checkLogin();
                if (loginUser != null) {
                    sendFriendRequest(loginUser);
                }
            }
        });
    }

    /**
     * Binds the page's user. A null relation (logged out, or not loaded) offers adding; a
     * "friend" relation hides the add button, animated when the page is in front.
     */
    public void bindData(User user, RelationInfo relation, OnBottomBarActionListener listener, boolean animate) {
        this.user = user;
        this.listener = listener;
        if (relation != null && "friend".equals(relation.relation)) {
            setAddFriendButtonHidden(animate);
        } else {
            resetFriendState();
        }
    }

    /** The two are friends now: the add button goes, fading out when animated. */
    public void setAddFriendButtonHidden(boolean animate) {
        // A button that is already gone is left as it is.
        if (addFriend.getVisibility() != VISIBLE) {
            return;
        }
        if (animate) {
            addFriend.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    addFriend.setVisibility(GONE);
                    // Alpha is restored once the button is gone, so a later resetFriendState shows
                    // it fully opaque.
                    addFriend.setAlpha(1f);
                }
            }).start();
        } else {
            addFriend.setVisibility(GONE);
        }
    }

    /** Not friends (any more): the add button is offered again. */
    public void resetFriendState() {
        // Stops any fade still running, then restores the alpha, the visibility and the enabled
        // state that a request may have left off.
        addFriend.animate().cancel();
        addFriend.setAlpha(1f);
        addFriend.setVisibility(VISIBLE);
        addFriend.setEnabled(true);
    }

    private LoginUser checkLogin() {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            listener.onLoginRequired();
        }
        return loginUser;
    }

    private void sendFriendRequest(LoginUser loginUser) {
        // Disabled while the request is in flight, so repeated taps send one request; both
        // callbacks enable it again.
        addFriend.setEnabled(false);
        FriendRequestActionRequest request = new FriendRequestActionRequest(user.userId, new Response.Listener<AddFriendResult>() {
            @Override
            public void onResponse(AddFriendResult response) {
                addFriend.setEnabled(true);
                // Status "ok" means success. The toast says either that they are now friends or
                // that the request went out, depending on becameFriend, and the host refreshes the
                // relation.
                if (response != null && "ok".equals(response.status)) {
                    Toast.makeText(getContext(), response.becameFriend ? "你们已经是好友了" : "好友请求已发送", Toast.LENGTH_SHORT).show();
                    listener.onRefreshRelation();
                } else {
                    // Otherwise the server's message is shown, or a "server busy" text when there
                    // is no response body.
                    Toast.makeText(getContext(), response == null ? "服务器繁忙，请稍后再试" : response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addFriend.setEnabled(true);
                Toast.makeText(getContext(), "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        // The request carries the login user checked at tap time.
        request.setLoginUser(loginUser);
        RequestManager.getInstance().addToQueue(request);
    }
}
