/*
 * Holds the views of one skill row and fills them from a Skill. The constructor binds the
 * annotated fields to the row view and stores itself as the view's tag, so the adapter can reuse
 * it. bindSkill is then called for each skill shown. It sets the texts and icon, and switches the
 * select button, study count and obtain-source sections on or off by the skill's flags.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.widget.AppImageLoader;

class SkillAdapter$ViewHolder {
    @Bind(R.id.basic)
    View basicLabel;
    @Bind(R.id.distance)
    TextView distance;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.obtain_source)
    TextView obtainSource;
    @Bind(R.id.obtain_source_container)
    View obtainSourceContainer;
    @Bind(R.id.probability)
    TextView probability;
    @Bind(R.id.select_btn)
    Button selectBtn;
    @Bind(R.id.zhanfa_type)
    TextView skillType;
    @Bind(R.id.skill_desc)
    TextView skill_desc;
    @Bind(R.id.soldier_type)
    TextView soldierType;
    @Bind(R.id.study_count)
    TextView studyCount;
    @Bind(R.id.study_count_container)
    View studyCountContainer;
    @Bind(R.id.target_show)
    TextView targetShow;
    final SkillAdapter adapter;

    public SkillAdapter$ViewHolder(final SkillAdapter adapter, final View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
        // Storing the holder as the tag lets a reused row view give back its already bound holder.
        view.setTag(this);
    }

    public void bindSkill(final Skill skill, final boolean selectable) {
        AppImageLoader.getInstance().display(skill.icon, this.icon);
        if (selectable) {
            this.selectBtn.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so a reused row reports the skill it now shows,
            // not the one it showed before.
            this.selectBtn.setOnClickListener(new SkillAdapter$ViewHolder$1(this, skill));
        }
        else {
            this.selectBtn.setVisibility(View.GONE);
        }
        this.name.setText(skill.name);
        this.skillType.setText(skill.type);
        this.soldierType.setText(skill.soldierType);
        this.distance.setText(String.valueOf(skill.distance));
        this.probability.setText(skill.probability);
        this.targetShow.setText(skill.targetShow);
        this.skill_desc.setText(skill.desc);
        this.basicLabel.setVisibility(skill.enabled ? View.VISIBLE : View.GONE);
        // Enabled skills show the basic label and hide the study count. Other skills hide the
        // label and show skillCount as text, so a count of 3 renders as "3".
        if (skill.enabled) {
            this.studyCountContainer.setVisibility(View.GONE);
        }
        else {
            this.studyCountContainer.setVisibility(View.VISIBLE);
            this.studyCount.setText(String.valueOf(skill.skillCount));
        }
        // The source section is hidden for an enabled skill, for an empty source, or when the
        // source equals one fixed placeholder string. Otherwise its formatted text is shown.
        if (skill.enabled || StringUtils.isEmpty((CharSequence) skill.obtainSource) || skill.obtainSource.equals("\u65e0")) {
            this.obtainSourceContainer.setVisibility(View.GONE);
        }
        else {
            this.obtainSourceContainer.setVisibility(View.VISIBLE);
            this.obtainSource.setText(StringUtils.formatText(skill.obtainSource));
        }
    }
}
