/*
 * Reuses the guide page's picture view and shows its enter button, which closes the guide and
 * opens MainActivity.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.activity.MainActivity;

/**
 * The guide's last page: its picture and the button that enters the app's home screen.
 */
public class GuideEnterFragment extends GuideImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View enter = view.findViewById(R.id.guide_enter);
        // Made visible here; GuideImageFragment never changes this view.
        enter.setVisibility(View.VISIBLE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the guide's activity removes it from the back stack, so pressing back
                // on the home screen does not return to the guide.
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        return view;
    }
}
