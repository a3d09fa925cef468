/*
 * Shows six caller-supplied strings and a frame flag in a borderless, centred dialog. newInstance
 * stores the values in the arguments bundle, onCreateView reads them back into the data-binding
 * object, and onStart sizes the window. The fragment must be created through newInstance, because
 * onCreateView calls getArguments without a null check.
 */
package com.netease.nieapp.fragment.game.stzb;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.nieapp.R;
import android.support.v4.app.DialogFragment;
import com.netease.nieapp.databinding.AdditionInfoDialogBinding;
import com.netease.nieapp.widget.ThrottledClickListener;

public class AdditionInfoDialogFragment extends DialogFragment {
    private AdditionInfoDialogBinding binding;

    public static AdditionInfoDialogFragment newInstance(
            boolean showFrame,
            String speed,
            String siege,
            String cost,
            String bingZhong,
            String zhengYing,
            String chengHao) {
        AdditionInfoDialogFragment fragment = new AdditionInfoDialogFragment();
        Bundle bundle = new Bundle();

        // These keys must match the getString and getBoolean keys in onCreateView; a mismatched
        // key silently yields null, or false for show_frame.
        bundle.putBoolean("show_frame", showFrame);
        bundle.putString("speed", speed);
        bundle.putString("siege", siege);
        bundle.putString("cost", cost);
        bundle.putString("bing_zhong", bingZhong);
        bundle.putString("zheng_ying", zhengYing);
        bundle.putString("cheng_hao", chengHao);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is only changed when the fragment is shown as a dialog; getDialog returns
        // null when it is embedded as a plain fragment. The no-title feature must be requested
        // before content is attached, so it is done here rather than in onStart.
        if(getDialog()!=null){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding = (AdditionInfoDialogBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_addition_info, container, false);
        // Argument values go to differently named binding properties: speed to content, siege to
        // value, cost to subtitle, bing_zhong to description, zheng_ying to title and cheng_hao to
        // note.
        binding.setContent(getArguments().getString("speed"));
        binding.setValue(getArguments().getString("siege"));
        binding.setSubtitle(getArguments().getString("cost"));
        binding.setDescription(getArguments().getString("bing_zhong"));
        binding.setTitle(getArguments().getString("zheng_ying"));
        binding.setNote(getArguments().getString("cheng_hao"));
        binding.closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                AdditionInfoDialogFragment.this.dismiss();
            }
        });
        // The show_frame flag drives the binding's visible property, which the layout uses to show
        // or hide the frame.
        binding.setVisible(getArguments().getBoolean("show_frame"));

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The size is set in onStart, once the dialog window exists. Width comes from a dimension
        // resource, and height wraps the content.
        if(getDialog()!=null){
            int width = getResources().getDimensionPixelSize(R.dimen.troop_config__addition_info_dialog_width);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }
}
