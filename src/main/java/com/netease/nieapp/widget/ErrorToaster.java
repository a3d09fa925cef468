/*
 * Turns a Volley error into a localized message and shows it as a short toast, using the context
 * given at construction.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.network.NieAppRequest;

public class ErrorToaster {
    private Context context;

    public ErrorToaster(Context context) {
        this.context = context;
    }

    public void showError(VolleyError error) {
        String message = getErrorMessage(error);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order and the first matching type decides: network errors by current
     * connectivity, the app's request errors by their own message, then auth failures, and
     * otherwise a generic text.
     */
    public String getErrorMessage(VolleyError error) {
        if (error instanceof NetworkError) {
            int networkType = NetworkUtils.getNetworkType();
            // a network type of 0 means there is no connection
            if (networkType == 0) {
                return context.getString(R.string.network_error__no_network);
            }
            return context.getString(R.string.network_error__network_failure);
        } else if (error instanceof NieAppRequest.NotLoginError
                || error instanceof NieAppRequest.OutdatedClientError
                || error instanceof NieAppRequest.DataFormatError
                || error instanceof NieAppRequest.InputError
                || error instanceof NieAppRequest.CustomError) {
            return error.getMessage();
        } else if (error instanceof AuthFailureError) {
            return context.getString(R.string.network_error__auth_failure);
        } else {
            return context.getString(R.string.network_error__unknown);
        }
    }

    /**
     * A fresh NetworkError goes through the connectivity check, so the no-network text appears
     * only when the network type is 0, and the failure text otherwise.
     */
    public void showNoNetworkError() {
        showError(new NetworkError());
    }
}
