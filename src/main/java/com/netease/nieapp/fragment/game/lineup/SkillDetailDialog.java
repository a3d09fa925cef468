/*
 * Shows one skill's details in a centered dialog with no title. loadAndShowSkillDetail reads the
 * skill file for an item through StaticResourceManager, parses and normalizes it, and finds the
 * skill whose skillId equals key. It then picks that skill's description template by index and
 * passes both to showSkillDetail. showSkillDetail formats the text, stores skill and text as
 * arguments and adds the dialog; onCreateView fills the views from them and onStart sizes the
 * window. Each failure along the way ends in a toast and no dialog.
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
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.databinding.QnSkillDetailDialogBinding;
import com.netease.nieapp.R;
import android.support.v4.app.DialogFragment;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.model.qnyh.Skill;
import com.netease.nieapp.model.qnyh.SkillSet;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Locale;

/**
 * 技能详情Dialog
 */
public class SkillDetailDialog extends DialogFragment {
    /**
     * Toasts use the application context, so no Activity is needed; fragmentManager is used only
     * after the resource has been read.
     */
    public static void loadAndShowSkillDetail(FragmentManager fragmentManager, int item, final String key) {
        final Context context = NieApplication.getInstance().getApplicationContext();
        StaticResourceManager.getInstance().getResource(AppConstants.getSkillsPath(item), new StaticResourceManager.ResourceCallback() {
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
                SkillSet parsed = new JsonHelper().fromJson(json, SkillSet.class);
                // normalize runs only on a non-null parse; a null from either step leads to the
                // format-error toast.
                SkillSet skills = parsed == null ? null : parsed.normalize();
                if (skills != null) {
                    Skill foundSkill = null;
                    // Linear search where the first matching id wins; key must be non-null, since
                    // equals is called on it.
                    for (Skill skill : skills.skills.skills) {
                        if (key.equals(skill.skillId)) {
                            foundSkill = skill;
                            break;
                        }
                    }
                    if (foundSkill != null) {
                        // descType is an index into the shared strings list; e.g. with 5 strings,
                        // index 4 is shown and index 5 gives a toast.
                        int descIndex = foundSkill.descType;
                        if (descIndex < skills.skills.strings.size()) {
                            String desc = skills.skills.strings.get(descIndex);
                            showSkillDetail(fragmentManager, foundSkill, desc);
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
                Toast.makeText(context, "读取技能数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showSkillDetail(FragmentManager fragmentManager, Skill skill, String desc) {
        // The description is a format template filled from skill.descParams, e.g. if args holds 120, "%d
        // points" becomes "120 points". Only the finished text goes into the bundle.
        desc = String.format(Locale.getDefault(), desc, skill.descParams);

        SkillDetailDialog dialog = new SkillDetailDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("skill", skill);
        arguments.putString("desc", desc);
        dialog.setArguments(arguments);

        // commitAllowingStateLoss lets the add go ahead even after the host's state is saved;
        // TalentDetailDialog uses the same tag.
        fragmentManager.beginTransaction().add(dialog, "qn-skill-detail").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded. requestFeature has to run before the
        // dialog content is set, which is why it is done here.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Keeps the light placeholder options but clears the loading, empty-URI and failure
        // images, so the icon slot stays blank until the image loads.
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

        // Views are filled only when the parcel holds a skill; an empty prerequisite shows 无.
        Skill skill = getArguments().getParcelable("skill");
        if (skill != null) {
            AppImageLoader.getInstance().displayImage(skill.icon, binding.skillImage, options);
            binding.skillName.setText(skill.name);
            binding.preSkillText.setText(StringUtils.isEmpty(skill.prerequisite) ? "无" : skill.prerequisite);
            binding.levelTipLabel.setText("技能等级");
            binding.reqLevelText.setText(skill.level + "");
        }
        // Already formatted in showSkillDetail, so it is shown as is.
        String descText = getArguments().getString("desc");
        if (descText != null) {
            binding.descText.setText(descText);
        }

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // Width comes from a dimension resource and height wraps the content; set in onStart,
            // once the dialog window exists.
            int w = getResources().getDimensionPixelSize(R.dimen.troop_config__addition_info_dialog_width);
            getDialog().getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }
}
