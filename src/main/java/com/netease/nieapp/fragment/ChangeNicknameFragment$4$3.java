/*
 * Turns a failed nickname request into a readable message through the fragment, then hands it to
 * the owner's dialog-and-reset path.
 */
package com.netease.nieapp.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChangeNicknameFragment$4$3 implements Response.ErrorListener {
    final ChangeNicknameFragment$4 owner;

    ChangeNicknameFragment$4$3(ChangeNicknameFragment$4 owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = this.owner.fragment.getErrorMessage(error);
        ChangeNicknameFragment$4.showErrorFor(this.owner, message);
    }
}
