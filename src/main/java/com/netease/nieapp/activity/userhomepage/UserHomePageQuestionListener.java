package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.QuestionRemoveListener;

class UserHomePageQuestionListener extends QuestionRemoveListener {

    private final UserHomePageActivity activity;

    UserHomePageQuestionListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(String requestId) {
        // A removed question is reported under "expert_help_question", keyed by its request id.
        UserHomePageActivity.sendStat(activity, "expert_help_question", requestId);
    }
}
