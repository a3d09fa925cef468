/*
 * Turns a network error from the token, avatar or nickname request into a user-facing message with
 * ErrorToaster, then aborts the upload and cancels its other requests.
 */
package com.netease.nieapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.widget.ErrorToaster;

class LoginProfileFragment$5$2 implements Response.ErrorListener {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$2(LoginProfileFragment$5 parent) {
        outer = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.abortUpload(new ErrorToaster(outer.fragment.getActivity()).toMessage(error));
    }
}
