/*
 * Shows a list of skills, with each row's views held in a ViewHolder filled by ButterKnife and
 * stored as the row's tag. getView reuses a recycled row's holder or inflates a new row, then
 * calls bind with the skill at that position. The select button appears only when the adapter is
 * selectable. Flagged skills show the basic label and hide both the study count and the
 * obtain-source rows.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class SkillAdapter extends BaseAdapter {
    private ArrayList<Skill> skills;
    private boolean selectable;
    private SkillSelectListener selectListener;

    /**
     * The list is kept as given, and getCount and getView read it directly.
     */
    public SkillAdapter(ArrayList<Skill> skills, boolean selectable, SkillSelectListener selectListener) {
        this.skills = skills;
        this.selectable = selectable;
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as tag, set in the ViewHolder constructor.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stzb_skill, parent, false);
            holder = new ViewHolder(convertView);

        }
        holder.bind(skills.get(position),selectable);
        return convertView;
    }

    public interface SkillSelectListener {
        void onSkillSelected(Skill skill);
    }

    class ViewHolder {
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.select_btn) Button selectBtn;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.basic) View basicLabel;
        @Bind(R.id.zhanfa_type) TextView skillType;
        @Bind(R.id.soldier_type) TextView soldierType;
        @Bind(R.id.distance) TextView distance;
        @Bind(R.id.probability) TextView probability;
        @Bind(R.id.target_show) TextView targetShow;
        @Bind(R.id.skill_desc) TextView skill_desc;
        @Bind(R.id.obtain_source_container) View obtainSourceContainer;
        @Bind(R.id.obtain_source) TextView obtainSource;
        @Bind(R.id.study_count_container) View studyCountContainer;
        @Bind(R.id.study_count) TextView studyCount;

        /**
         * ButterKnife fills the annotated fields from root. The tag lets getView find this holder
         * when the row is recycled.
         */
        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
            root.setTag(this);
        }

        public void bind(final Skill skill, boolean selectable) {
            AppImageLoader.getInstance().displayImage(skill.icon, icon);

            // The listener is replaced on every bind and captures this skill, so a recycled row's
            // button always selects the skill it now shows.
            if (selectable) {
                selectBtn.setVisibility(View.VISIBLE);
                selectBtn.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        if (selectListener != null) {
                            selectListener.onSkillSelected(skill);
                        }
                    }
                });
            } else {
                selectBtn.setVisibility(View.GONE);
            }

            name.setText(skill.name);
            skillType.setText(skill.type);
            soldierType.setText(skill.soldierType);
            // String.valueOf turns the number into text, since passing an int straight to setText
            // would be read as a resource id.
            distance.setText(String.valueOf(skill.distance));
            probability.setText(skill.probability);
            targetShow.setText(skill.targetShow);
            skill_desc.setText(skill.desc);

            // The flagged value drives three rows: it shows the basic label, hides the study count
            // and hides the obtain source.
            basicLabel.setVisibility(skill.flagged ? View.VISIBLE : View.GONE);

            if (skill.flagged) {
                studyCountContainer.setVisibility(View.GONE);
            } else {
                studyCountContainer.setVisibility(View.VISIBLE);
                studyCount.setText(String.valueOf(skill.skillCount));
            }

            // The source row is hidden for flagged skills, for an empty studyDesc, or when
            // studyDesc is exactly the literal string checked here. Otherwise the normalized text
            // is shown.
            if (skill.flagged || StringUtils.isEmpty(skill.studyDesc) ||
                    skill.studyDesc.equals("无")) {
                obtainSourceContainer.setVisibility(View.GONE);
            } else {
                obtainSourceContainer.setVisibility(View.VISIBLE);
                obtainSource.setText(StringUtils.normalizeText(skill.studyDesc));
            }
        }
    }
}
