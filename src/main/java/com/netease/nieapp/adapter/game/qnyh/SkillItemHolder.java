/*
 * Holds the views of one skill row and fills them from a Skill on each bindSkill call, reading and
 * changing selection state kept on the shared SkillAdapter. The constructor binds the views and
 * stores the holder as the row view's tag. In multi-select mode a row click toggles the list's
 * checked state and the adapter's selectedSkills together, capped at five, and then notifies the
 * adapter's listener. Each bind also starts an icon load and makes the icon open a skill detail
 * dialog.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.lineup.SkillDetailDialog;
import com.netease.nieapp.model.qnyh.Skill;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.support.v4.app.FragmentActivity;

class SkillItemHolder {
    final SkillAdapter adapter;
    @Bind(R.id.skill_icon)
    RatioRoundedImageView skillIcon;
    @Bind(R.id.skill_name)
    TextView skillName;
    @Bind(R.id.checkbox)
    ImageView checkbox;

    View itemView;

    // Skill this row is currently bound to; image callbacks for an earlier skill are ignored.
    private Skill boundSkill;

    public SkillItemHolder(SkillAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        // The fields are null until this bind runs, so bindSkill depends on the constructor having
        // finished.
        ButterKnife.bind(this, itemView);
        itemView.setTag(this);
    }

    public void bindSkill(final int position, final Skill skill) {
        // Recorded before the image load starts, so the completion callback can tell whether the
        // row still shows this skill.
        boundSkill = skill;
        if (adapter.multiSelect) {
            checkbox.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The list's checked state decides the toggle, and selectedSkills is updated
                    // in the same branch so the two stay in step.
                    if (adapter.listView.isItemChecked(position)) {
                        adapter.listView.setItemChecked(position, false);
                        adapter.selectedSkills.remove(skill);
                    } else {
                        // With five skills already selected, a sixth click only shows a toast and
                        // leaves both states unchanged, but the listener below is still notified.
                        if (adapter.selectedSkills.size() < 5) {
                            adapter.listView.setItemChecked(position, true);
                            adapter.selectedSkills.add(skill);
                        } else {
                            Toast.makeText(itemView.getContext(), "最多可选5项技能", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (adapter.listener != null) {
                        adapter.listener.onSelectionChanged();
                    }

                }
            });
            if (adapter.selectedSkills.contains(skill)) {
                AppLogger.logDebug(skill.skillId);
            }
            // Checked state at this position is reset from selectedSkills on every bind, so the
            // list's checks follow the adapter's set rather than an earlier bind.
            adapter.listView.setItemChecked(position, adapter.selectedSkills.contains(skill));
        } else {
            checkbox.setVisibility(View.GONE);
            // Clearing the listener keeps a toggle handler from an earlier multi-select bind from
            // staying on the row.
            itemView.setOnClickListener(null);
        }

        ViewGroup.LayoutParams layoutParams = skillIcon.getLayoutParams();
        ImageSize options = new ImageSize(layoutParams.width, layoutParams.height);
        AppImageLoader.getInstance().displayImage(skill.icon, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Shows a placeholder until the load completes, so the icon of a previously bound
                // skill is not left in view.
                skillIcon.setImageDrawable(ContextCompat.getDrawable(skillIcon.getContext(), R.drawable.placeholder_light));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // If the holder was rebound to another skill before this load finished, boundSkill
                // differs and the late bitmap is dropped.
                if (loadedImage != null && boundSkill == skill) {
                    skillIcon.setImageBitmap(loadedImage);
                }
            }
        });
        skillIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The cast requires the row's context to be a FragmentActivity, and the dialog is
                // loaded from the adapter's school id and this skill's id.
                SkillDetailDialog.loadAndShowSkillDetail(((FragmentActivity) v.getContext()).getSupportFragmentManager(), adapter.school.schoolId, skill.skillId);
            }
        });
        skillName.setText(skill.name);
    }
}
