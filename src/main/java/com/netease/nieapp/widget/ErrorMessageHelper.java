/*
 * Turns a Volley request error into a user-facing string and can show it as a short toast.
 * showError calls getErrorMessage, which tests the error's class in a fixed order and returns
 * either a string resource read through the stored context or the error's own message.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.NetworkUtils;

public class ErrorMessageHelper {

    private Context context;

    public ErrorMessageHelper(Context context) {
        this.context = context;
    }

    public String getErrorMessage(VolleyError error) {
        if (error instanceof NetworkError) {
            int type = NetworkUtils.getNetworkType();
            // A network type of 0 selects the no-network string; any other value means a
            // connection exists but the request still failed.
            return type == 0
                    ? context.getString(R.string.volley_error__no_network)
                    : context.getString(R.string.volley_error__network_failure);
        } else if (error instanceof NieAppRequest.NotLoginError
                || error instanceof NieAppRequest.OutdatedClientError
                || error instanceof NieAppRequest.DataFormatError
                || error instanceof NieAppRequest.InputError) {
            // The app's own request error types carry their display text, so their message is
            // passed through unchanged.
            return error.getMessage();
        } else if (error instanceof AuthFailureError) {
            return context.getString(R.string.volley_error__auth_failure);
        } else {
            return context.getString(R.string.volley_error__unknown);
        }
    }

    /**
     * Uses the context given to the constructor, so the toast appears wherever that context
     * belongs.
     */
    public void showError(VolleyError error) {
        String message = getErrorMessage(error);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
