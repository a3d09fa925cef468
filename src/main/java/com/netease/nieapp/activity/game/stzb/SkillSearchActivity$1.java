/*
 * Returns the picked Skill to the caller: it is put in a result Intent under "selected_skill", set
 * with RESULT_OK, and the activity is then finished.
 */
package com.netease.nieapp.activity.game.stzb;

import android.app.Activity;
import android.content.Intent;

import com.netease.nieapp.adapter.game.stzb.OnSkillClickListener;
import com.netease.nieapp.model.stzb.Skill;

class SkillSearchActivity$1 implements OnSkillClickListener {

    final SkillSearchActivity activity;

    SkillSearchActivity$1(SkillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkillSelected(Skill skill) {
        Intent intent = new Intent();
        intent.putExtra("selected_skill", skill);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
