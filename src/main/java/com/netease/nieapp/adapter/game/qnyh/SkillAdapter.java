/*
 * Backs a list of one school's skills, rendering one row per skill with icon and name, and in
 * multi-select mode tracks which skills are chosen. Selection lives in two places kept in step:
 * the list view's checked positions and the selectedSkills list, both changed together by a row
 * click. Callers seed the selection with selectSkills, read it back through getDisplaySkills, and
 * hear of each click through OnSelectionChangedListener. Tapping a row's icon opens a detail
 * dialog for that skill in either mode.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.fragment.game.lineup.SkillDetailDialog;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Skill;
import com.netease.nieapp.R;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class SkillAdapter extends BaseAdapter {
    AbsListView listView;
    private ArrayList<Skill> skills;
    /**
     * Skills chosen by clicks or seeded by selectSkills; the click handler caps it at five,
     * selectSkills does not.
     */
    ArrayList<Skill> selectedSkills = new ArrayList<>();
    School school;
    OnSelectionChangedListener listener;
    boolean multiSelect;

    public SkillAdapter(AbsListView listView, ArrayList<Skill> skills, School school, OnSelectionChangedListener listener, boolean multiSelect) {
        this.listView = listView;
        this.skills = skills;
        this.school = school;
        this.listener = listener;
        this.multiSelect = multiSelect;
    }

    public Skill getSkill(int position) {
        return skills.get(position);
    }

    /**
     * Returns selectedSkills whenever anything is selected or when in multi-select mode, even if
     * empty; only single-select with nothing chosen yields the full list.
     */
    public ArrayList<Skill> getDisplaySkills() {
        if (!selectedSkills.isEmpty() || multiSelect) {
            return selectedSkills;
        }

        return skills;
    }

    /**
     * Adds each given skill that equals one in the adapter's list, keeping the passed-in instance;
     * skills not in the list are dropped and there is no duplicate check. Rows show the new state
     * only when next bound.
     */
    public void selectSkills(ArrayList<Skill> skills) {
        for (Skill selectedSkill : skills) {
            for (Skill skill : this.skills) {
                if (skill.equals(selectedSkill)) {
                    this.selectedSkills.add(selectedSkill);
                    break;
                }
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkillItemHolder holder;

        // Fresh rows get a holder that stores itself as the view's tag; recycled rows read it back
        // from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qnyh_skill_and_talent, parent, false);
            holder = new SkillItemHolder(convertView);
        } else {
            holder = (SkillItemHolder) convertView.getTag();
        }

        holder.bindSkill(position, getSkill(position));

        return convertView;
    }

    class SkillItemHolder {
        View rootView;
        @Bind(R.id.skill_icon)
        RatioRoundedImageView skillIcon;
        @Bind(R.id.skill_name)
        TextView skillName;
        @Bind(R.id.checkbox)
        ImageView checkbox;
        Skill boundSkill;

        public SkillItemHolder(View convertView) {
            rootView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }

        public void bindSkill(final int position, final Skill skill) {
            // The click listener is replaced on every bind so it captures this row's position and
            // skill, not those of the recycled view's earlier use.
            if (multiSelect) {
                checkbox.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        if (listView.isItemChecked(position)) {
                            listView.setItemChecked(position, false);
                            selectedSkills.remove(skill);
                        } else {
                            // A sixth pick is refused with a toast, leaving the checked state and
                            // the list unchanged; the listener is still notified.
                            if (selectedSkills.size() < 5) {
                                listView.setItemChecked(position, true);
                                selectedSkills.add(skill);
                            } else {
                                Toast.makeText(rootView.getContext(), "最多可选5项技能", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });

                if (selectedSkills.contains(skill)) {
                    AppLogger.logDebug(skill.skillId);
                }


                // Syncs the list view's checked state for this position from selectedSkills, since
                // the row may be a recycled view.
                listView.setItemChecked(position, selectedSkills.contains(skill));
            } else {
                checkbox.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
            }


            // The load callback compares against boundSkill, so a slow load for a skill this
            // recycled row no longer shows cannot overwrite the newer icon.
            boundSkill = skill;
            ViewGroup.LayoutParams layoutParams = skillIcon.getLayoutParams();
            // Requests the image at the icon's layout size, showing a placeholder while it loads.
            AppImageLoader.getInstance().displayImage(skill.icon, new ImageSize(layoutParams.width, layoutParams.height), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    skillIcon.setImageDrawable(ContextCompat.getDrawable(skillIcon.getContext(), R.drawable.placeholder_light));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null && boundSkill == skill) {
                        skillIcon.setImageBitmap(loadedImage);
                    }
                }
            });

            skillIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    SkillDetailDialog.loadAndShowSkillDetail(((FragmentActivity) v.getContext()).getSupportFragmentManager(), school.schoolId, skill.skillId);
                }
            });

            skillName.setText(skill.name);
        }
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        return getSkill(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
