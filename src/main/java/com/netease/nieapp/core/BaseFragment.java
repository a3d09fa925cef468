package com.netease.nieapp.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.ErrorToaster;

import butterknife.ButterKnife;

/**
 * Base fragment. Its requests carry the fragment's own tag and are cancelled when it is
 * destroyed; onVisible runs each time the fragment comes back into view. A subclass that names
 * its layout in getLayoutId gets it inflated with its views bound.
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

    /** The layout onCreateView inflates and binds; 0 when the subclass makes its own view. */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getLayoutId() != 0) {
            ButterKnife.unbind(this);
        }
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
