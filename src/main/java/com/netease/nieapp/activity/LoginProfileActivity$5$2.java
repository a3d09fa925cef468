/*
 * Turns a network error from a profile update request into a user-facing message through
 * ErrorToaster. It hands that message to the outer listener's error path, which cancels requests
 * and re-enables the form.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.widget.ErrorToaster;

class LoginProfileActivity$5$2 implements Response.ErrorListener {
    final LoginProfileActivity$5 this$1;

    LoginProfileActivity$5$2(LoginProfileActivity$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoginProfileActivity$5.access$4700(this.this$1, new ErrorToaster(this.this$1.activity.getHostActivity()).getErrorMessage(error));
    }
}
