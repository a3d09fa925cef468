/*
 * Lets the user pick skills for one school at one level, shown as positive, negative and stunt
 * skills in three grids, and returns the choices as an activity result. start packs the level,
 * school and preselected positive skills as extras. onCreate rejects a missing level or school,
 * installs empty placeholder adapters, sizes the grids, pads the scroll view for the save bar and
 * calls loadSkills. loadSkills fetches the school's skill JSON, filters it per type and swaps in
 * real adapters. The positive adapter reports selection changes, which toggle the save button, and
 * saving returns the three adapters' display lists.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.qnyh.SkillAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Skill;
import com.netease.nieapp.model.qnyh.SkillSet;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SkillConfigActivity extends BaseActivity implements SkillAdapter.OnSelectionChangedListener {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.loading)
    LoadingView mLoading;
    @Bind(R.id.negative_skill_title)
    View mNegativeSkillTitle;
    @Bind(R.id.stunt_skill_title)
    View mStuntSkillTitle;
    @Bind(R.id.positive_skill_grid)
    ExpandedGridView mPositiveSkillGrid;
    @Bind(R.id.negative_skill_grid)
    ExpandedGridView mNegativeSkillGrid;
    @Bind(R.id.stunt_skill_grid)
    ExpandedGridView mStuntSkillGrid;
    @Bind(R.id.scrollview)
    ScrollView mScrollView;
    @Bind(R.id.save_container)
    View mSaveContainer;
    @Bind(R.id.save)
    View mSave;

    /**
     * These start as empty placeholders created in onCreate, so updateSaveState and onSaveClicked
     * have adapters before any load succeeds. The negative and stunt ones stay placeholders when
     * their filtered list is empty.
     */
    private SkillAdapter positiveSkillAdapter;
    private SkillAdapter negativeSkillAdapter;
    private SkillAdapter stuntSkillAdapter;

    // Returns the column count and the horizontal spacing for the skill grids.
    private int[] computeGridLayout() {
        int screenWidth = ViewUtils2.getScreenWidth(getHostActivity());
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        int contentWidth = screenWidth - horizontalPadding * 2;
        int cellSize = getResources().getDimensionPixelSize(R.dimen.skill_icon_size);
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
        // n cells need n-1 gaps, so n*cell + (n-1)*spacing <= width rearranges to n <= (width +
        // spacing) / (cell + spacing).
        int cellCount = (contentWidth + spacing) / (cellSize + spacing);
        // The leftover width is shared among the n-1 gaps. For example, a width of 984, cells of
        // 144 and spacing of 24 give 1008/168 = 6 columns and (984 - 864)/5 = 24px gaps.
        return new int[]{cellCount, (contentWidth - cellSize * cellCount) / (cellCount - 1)};
    }

    // Keeps the skills of the given type up to the given level, one per name at its highest level.
    public static ArrayList<Skill> filterSkills(SkillSet skillSet, int level, int type) {
        ArrayList<Skill> skills = new ArrayList<>();
        for (Skill skill : skillSet.skills.skills) {
            // Skills above the requested level are dropped, and so are skills of any other type.
            if (skill.level > level || skill.propType != type) {
                continue;
            }

            boolean found = false;
            // The kept list holds at most one skill per name. A same-named entry of lower level is
            // removed and the new skill is appended to the end, while an equal or higher one is
            // kept and the new skill dropped. For example, at level 25 with A10, A30 and A20 in
            // that order: A30 is skipped, A10 is kept, then A20 replaces it, giving [A20].
            for (Iterator<Skill> iterator = skills.iterator(); iterator.hasNext(); ) {
                Skill s = iterator.next();
                if (s.name.equals(skill.name)) {
                    found = true;
                    if (s.level < skill.level) {
                        iterator.remove();
                        found = false;
                    }
                    break;
                }
            }

            if (!found) {
                skills.add(skill);
            }
        }
        return skills;
    }

    private void loadSkills(final int level, final School school, final ArrayList<Skill> positive) {
        StaticResourceManager.getInstance().getResource(AppConstants.getSkillsPath(school.schoolId), new StaticResourceManager.ResourceCallback() {
            @Override
            public void onFailure(String url) {
                // Every failure path in this callback sets state 2 and leaves the current adapters
                // as they were, so a retry can run the same load again.
                mLoading.setState(2);
            }

            @Override
            public void onSuccess(String url) {
                byte[] data = StaticResourceManager.getInstance().readBytes(url);
                if (data == null) {
                    mLoading.setState(2);
                    return;
                }

                // The bytes are decoded with the platform default charset.
                String json = new String(data);
                SkillSet skillSet = new JsonHelper().fromJson(json, SkillSet.class);
                if (skillSet == null) {
                    mLoading.setState(2);
                    return;
                }

                // If normalize returns null, it is treated the same as a parse failure.
                skillSet = skillSet.normalize();
                if (skillSet == null) {
                    mLoading.setState(2);
                    return;
                }

                // Type 1 fills the positive grid. This adapter gets the activity as its selection
                // listener and is preselected with the skills passed in.
                ArrayList<Skill> positiveSkills = filterSkills(skillSet, level, 1);
                positiveSkillAdapter = new SkillAdapter(mPositiveSkillGrid, positiveSkills, school, SkillConfigActivity.this, true);
                positiveSkillAdapter.selectSkills(positive);
                mPositiveSkillGrid.setAdapter(positiveSkillAdapter);

                ArrayList<Skill> negativeSkills = filterSkills(skillSet, level, 2);
                // Empty negative or stunt lists hide their title and grid and keep the placeholder
                // adapter, so onSaveClicked still has an adapter to read.
                if (negativeSkills.isEmpty()) {
                    mNegativeSkillTitle.setVisibility(View.GONE);
                    mNegativeSkillGrid.setVisibility(View.GONE);
                } else {
                    negativeSkillAdapter = new SkillAdapter(mNegativeSkillGrid, negativeSkills, school, null, false);
                    mNegativeSkillGrid.setAdapter(negativeSkillAdapter);
                }

                ArrayList<Skill> stuntSkills = filterSkills(skillSet, level, 3);
                if (stuntSkills.isEmpty()) {
                    mStuntSkillTitle.setVisibility(View.GONE);
                    mStuntSkillGrid.setVisibility(View.GONE);
                } else {
                    stuntSkillAdapter = new SkillAdapter(mStuntSkillGrid, stuntSkills, school, null, false);
                    mStuntSkillGrid.setAdapter(stuntSkillAdapter);
                }

                // The check runs again here because the positive adapter was just replaced.
                updateSaveState();

                // The empty message, built from the school name and level, appears only when all
                // three types come back empty.
                if (positiveSkills.isEmpty()
                        && negativeSkills.isEmpty()
                        && stuntSkills.isEmpty()) {
                    mLoading.setEmpty(String.format(Locale.getDefault(), "%s%d级找不到技能", school.schoolName, level));
                } else {
                    mLoading.setState(0);
                }
            }
        });
    }

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static void start(Activity activity, int requestCode, int level, School school, ArrayList<Skill> positive) {
        Intent intent = new Intent(activity, SkillConfigActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("school", school);
        intent.putExtra("positive", positive);
        activity.startActivityForResult(intent, requestCode);
    }

    private void updateSaveState() {
        // Save is enabled exactly when the positive adapter's display list is non-empty.
        if (positiveSkillAdapter.getDisplaySkills().isEmpty()) {
            mSave.setEnabled(false);
        } else {
            mSave.setEnabled(true);
        }
    }

    @Override
    public void onSelectionChanged() {
        updateSaveState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skill_config);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "选择技能");
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {

            @Override
            protected void onThrottledClick(View v) {
                onBackPressed();
            }
        });

        // -1 stands for a missing level. A missing level or school ends the screen before any view
        // is filled.
        final int level = getIntent().getIntExtra("level", -1);
        final School school = getIntent().getParcelableExtra("school");
        if (level == -1 || school == null) {
            finish();
            return;
        }

        positiveSkillAdapter = new SkillAdapter(mPositiveSkillGrid, new ArrayList<Skill>(), school, this, false);
        negativeSkillAdapter = new SkillAdapter(mNegativeSkillGrid, new ArrayList<Skill>(), school, null, false);
        stuntSkillAdapter = new SkillAdapter(mStuntSkillGrid, new ArrayList<Skill>(), school, null, false);

        // This may be null when the caller passed no list; it is handed unchanged to every load
        // attempt.
        final ArrayList<Skill> positive = getIntent().getParcelableArrayListExtra("positive");

        int[] gridLayout = computeGridLayout();
        mPositiveSkillGrid.setNumColumns(gridLayout[0]);
        mPositiveSkillGrid.setHorizontalSpacing(gridLayout[1]);
        mNegativeSkillGrid.setNumColumns(gridLayout[0]);
        mNegativeSkillGrid.setHorizontalSpacing(gridLayout[1]);
        mStuntSkillGrid.setNumColumns(gridLayout[0]);
        mStuntSkillGrid.setHorizontalSpacing(gridLayout[1]);

        // The save bar's height is known only after layout, so the first layout pass adds it to
        // the scroll view's bottom padding, letting the end of the grids scroll past the bar's
        // height.
        mSaveContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first stops the padding from growing again on later layout
                // passes, including the one this setPadding triggers.
                ViewUtils2.removeGlobalLayoutListenerCompat(mSaveContainer, this);
                mScrollView.setPadding(mScrollView.getPaddingLeft(),
                        mScrollView.getPaddingTop(),
                        mScrollView.getPaddingRight(),
                        mScrollView.getPaddingBottom() + mSaveContainer.getHeight());
            }
        });

        // Retry reruns the same load with the values captured here.
        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadSkills(level, school, positive);
            }
        });

        loadSkills(level, school, positive);
    }

    @OnClick(R.id.save)
    void onSaveClicked() {
        // The three display lists are returned under positive, negative and stunt with RESULT_OK.
        // Placeholder adapters supply the lists for hidden or not yet loaded types.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("positive", positiveSkillAdapter.getDisplaySkills());
        intent.putParcelableArrayListExtra("negative", negativeSkillAdapter.getDisplaySkills());
        intent.putParcelableArrayListExtra("stunt", stuntSkillAdapter.getDisplaySkills());
        setResult(RESULT_OK, intent);
        finish();
    }
}
