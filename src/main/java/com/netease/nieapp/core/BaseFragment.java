package com.netease.nieapp.core;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.ErrorToaster;

/**
 * Base fragment. Its requests carry the fragment's own tag and are cancelled when it is
 * destroyed; onVisible runs each time the fragment comes back into view.
 */
public class BaseFragment extends Fragment {

    private final Object requestTag = new Object();

    /** True once the fragment is detached or its activity is finishing: late replies are dropped then. */
    public boolean isUnavailable() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    protected void sendRequest(NieAppRequest request) {
        request.setTag(requestTag);
        RequestManager.getInstance().addToQueue(request);
    }

    protected String getErrorMessage(VolleyError error) {
        return new ErrorToaster(getActivity()).getErrorMessage(error);
    }

    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancelAll(requestTag);
        super.onDestroy();
    }
}
