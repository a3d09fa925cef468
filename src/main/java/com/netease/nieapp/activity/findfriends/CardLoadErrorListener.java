/*
 * Handles a failed card request: it prints the stack trace, turns off the stack's draw clipping,
 * and swaps in an error adapter whose retry button reloads the cards.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.activity.findfriends.FindFriendsActivity.ErrorStateAdapter;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class CardLoadErrorListener implements Response.ErrorListener {
    final FindFriendsActivity activity;

    CardLoadErrorListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.mStackView.setOptimizeDrawClip(false);
        // Errors of type NoConnectionError get the no-network text. Every other error gets the generic text.
        String message = error instanceof NoConnectionError
                ? "没有网络啦"
                : "网络不给力，请稍后：";
        // The retry listener keeps this listener as its owner and reaches the activity through it,
        // so the error adapter replaces whatever adapter the stack had.
        activity.mStackView.setAdapter(new ErrorStateAdapter(
                activity,
                new RetryOnErrorClickListener(this),
                message));
    }
}
