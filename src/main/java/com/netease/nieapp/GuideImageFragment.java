package com.netease.nieapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the first-start guide: the picture whose drawable id GuideActivity passes as
 * "res_id".
 */
public class GuideImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        int resId = getArguments() == null ? 0 : getArguments().getInt("res_id");
        if (resId != 0) {
            ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(resId);
        }
        return view;
    }
}
