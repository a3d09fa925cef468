package com.netease.nieapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page of the logged-out user centre: its content needs an account, so it asks to log in.
 */
public class TabPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView hint = new TextView(getActivity());
        hint.setGravity(Gravity.CENTER);
        hint.setText("登录后查看");
        return hint;
    }
}
