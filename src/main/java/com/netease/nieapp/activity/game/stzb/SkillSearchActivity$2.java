/*
 * Starts a search as the user types. Each trimmed query that differs from the last one cancels any
 * running SearchTask and starts a new one. An empty query instead hides the clear button and the
 * no-result tip and empties the results.
 */
package com.netease.nieapp.activity.game.stzb;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SkillSearchActivity$2 implements TextWatcher {

    final SkillSearchActivity activity;

    SkillSearchActivity$2(SkillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String key = activity.mEditText.getText().toString().trim();
        // Edits that leave the trimmed key unchanged are skipped, e.g. "fire" to "fire " both give
        // "fire", so no search is restarted.
        if (key.equals(activity.previousKey)) {
            return;
        }
        activity.previousKey = key;
        if (activity.searchTask != null) {
            activity.searchTask.cancel(true);
        }
        if (key.length() == 0) {
            activity.mClearBtn.setVisibility(View.INVISIBLE);
            activity.mNoResultTip.setVisibility(View.INVISIBLE);
            activity.searchResults.clear();
            activity.refreshResults();
            return;
        } else {
            activity.mClearBtn.setVisibility(View.VISIBLE);
        }

        activity.searchTask = new SearchTask(activity);
        activity.searchTask.execute(key);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
