/*
 * Turns Volley's response and error callbacks into onSuccess and onFailure for one model type. A
 * response is wrapped in ServerResponse, which decides whether it succeeded and supplies the error
 * text, using the optional contextTag. A network error gets its text from ErrorToaster. Subclasses
 * can take over 404 errors by overriding handleNotFound.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.widget.ErrorToaster;

import org.apache.http.HttpStatus;

public abstract class ModelCallback<T extends BaseModel & Validatable> implements Response.Listener, Response.ErrorListener {

    private String contextTag = null;

    public ModelCallback() {
    }

    public ModelCallback(String contextTag) {
        this.contextTag = contextTag;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(String message);

    /**
     * Return true to handle 404 responses in the subclass; onFailure is then not called for them.
     */
    public boolean handleNotFound() {
        return false;
    }

    @SuppressWarnings({"unchecked", "unused"})
    public void handleResult(T model) {
        final ServerResponse<T> resp = new ServerResponse<>(model);
        if (resp.isSuccess()) {
            onSuccess(resp.getData());
        } else {
            onFailure(resp.getErrorMessage(contextTag));
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to T without a check, so this callback must be paired with a
        // request that parses into T.
        handleResult((T) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A 404 is reported only when the subclass does not handle it itself
        if (error == null || error.networkResponse == null || error.networkResponse.statusCode != HttpStatus.SC_NOT_FOUND || !handleNotFound()) {
            // handleNotFound is consulted only for a 404. A 500, an error with no networkResponse,
            // or a 404 that handleNotFound declines all reach onFailure.
            onFailure(new ErrorToaster(NieApplication.getInstance().getApplicationContext()).getErrorMessage(error));
        }
    }
}
