/*
 * Shows one talent's details, reusing the skill dialog's layout and binding.
 * loadAndShowTalentDetail reads the talent file for an item through StaticResourceManager, parses
 * and normalizes it, and finds the talent whose talentId equals key. It then takes that talent's
 * description template from the strings array by index and passes both to showTalentDetail. That
 * method formats the text, stores talent and text as arguments and adds the dialog; onCreateView
 * fills the views, hiding the prerequisite row, and onStart sizes the window. Any failure ends in
 * a toast instead of a dialog.
 */
package com.netease.nieapp.fragment.game.lineup;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.databinding.QnSkillDetailDialogBinding;
import com.netease.nieapp.R;
import android.support.v4.app.DialogFragment;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.model.qnyh.TalentSet;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Locale;

/**
 * 天赋详情Dialog
 */
public class TalentDetailDialog extends DialogFragment {
    /**
     * Toasts use the application context; fragmentManager is only used once the file has been
     * read.
     */
    public static void loadAndShowTalentDetail(FragmentManager fragmentManager, int item, final String key) {
        final Context context = NieApplication.getInstance().getApplicationContext();
        StaticResourceManager.getInstance().getResource(AppConstants.getTalentsPath(item), new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String filePath) {
                StaticResourceManager manager = StaticResourceManager.getInstance();
                byte[] data = manager.readBytes(filePath);
                if (data == null) {
                    Toast.makeText(context, "读取技能文件失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Decoded with the platform default charset.
                String json = new String(data);
                TalentSet talents = new JsonHelper().fromJson(json, TalentSet.class);
                // normalize runs only on a non-null parse, and its result is checked again below;
                // a null from either step gives the format-error toast.
                if (talents != null) {
                    talents = talents.normalize();
                }
                if (talents != null) {
                    Talent foundTalent = null;
                    // The first talent whose talentId equals key wins; key must be non-null, since
                    // equals is called on it.
                    for (Talent talent : talents.talents.skills) {
                        if (key.equals(talent.talentId)) {
                            foundTalent = talent;
                            break;
                        }
                    }
                    if (foundTalent != null) {
                        // description holds an index into strings, not the text; e.g. with 3
                        // strings, index 2 is shown and index 3 gives a toast.
                        int descIndex = foundTalent.description;
                        if (descIndex < talents.talents.strings.length) {
                            String desc = talents.talents.strings[descIndex];
                            showTalentDetail(fragmentManager, foundTalent, desc);
                        } else {
                            Toast.makeText(context, "无法读取技能数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "找不到该技能数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "技能数据格式错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(context, "读取天赋数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showTalentDetail(FragmentManager fragmentManager, Talent talent, String desc) {
        // The description is a format template filled from talent.descParams, e.g. if args holds 120,
        // "%d points" becomes "120 points". Only the finished text goes into the bundle.
        desc = String.format(Locale.getDefault(), desc, talent.descParams);

        TalentDetailDialog dialog = new TalentDetailDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("talent", talent);
        arguments.putString("desc", desc);
        dialog.setArguments(arguments);

        // Same tag as SkillDetailDialog; commitAllowingStateLoss lets the add go ahead even after
        // the host's state is saved.
        fragmentManager.beginTransaction().add(dialog, "qn-skill-detail").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title and a transparent background; requestFeature has to run before the dialog
        // content is set, so it is done here.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Clears the loading, empty-URI and failure images from the light placeholder options, so
        // the icon slot stays blank until it loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                .showImageOnLoading((Drawable) null).showImageForEmptyUri(null).showImageOnFail(null)
                .build();

        QnSkillDetailDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_qn_skill_detail, container, false);
        binding.closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                dismiss();
            }
        });
        // Taps on either the button or its container dismiss the dialog.
        binding.closeButtonContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                dismiss();
            }
        });

        // Views are filled only when the parcel holds a talent.
        Talent talent = getArguments().getParcelable("talent");
        if (talent != null) {
            AppImageLoader.getInstance().displayImage(talent.icon, binding.skillImage, options);
            binding.skillName.setText(talent.talentName);

            // The shared layout's prerequisite row is hidden for talents, and the level label gets
            // its own text.
            binding.preSkillContainer.setVisibility(View.GONE);
            binding.levelTipLabel.setText("需求等级");
            binding.reqLevelText.setText(talent.level + "");
        }
        // Already formatted in showTalentDetail, so it is shown as is.
        String descText = getArguments().getString("desc");
        if (descText != null) {
            binding.descText.setText(descText);
        }

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Same resource width, wrap-content height and centering as the skill dialog, applied once
        // the window exists.
        if (getDialog() != null) {
            int w = getResources().getDimensionPixelSize(R.dimen.troop_config__addition_info_dialog_width);
            getDialog().getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }
}
