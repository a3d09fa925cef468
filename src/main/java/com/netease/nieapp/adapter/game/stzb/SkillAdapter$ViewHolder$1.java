/*
 * Click handler for a skill row's select button; it keeps the holder and the skill it was bound
 * with, and on a click hands that skill to the adapter's listener.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.view.View;

import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.widget.SafeClickListener;

class SkillAdapter$ViewHolder$1 extends SafeClickListener {
    final SkillAdapter$ViewHolder holder;
    final Skill skill;

    SkillAdapter$ViewHolder$1(final SkillAdapter$ViewHolder holder, final Skill skill) {
        this.holder = holder;
        this.skill = skill;
    }

    @Override
    protected void onSafeClick(final View v) {
        // When the adapter has no listener set, the click does nothing.
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onSkillClick(this.skill);
        }
    }
}
