/*
 * Shows a filterable list of game skills parsed from a static JSON resource, in one of three modes
 * taken from the "launch_type" extra: a library (0), a picker that hands a chosen skill back to
 * its caller (1), or a single-skill view (2). onCreate seeds the filter options and applies the
 * mode, then requestSkills fetches the resource and checkLoadResult parses skills and heroes in
 * that order. Each of the three filter dropdowns keeps a sentinel first option that means no
 * filter; picking a new value updates its selected field and rebuilds the list through refreshList
 * and filterSkills. In picker mode, a pick made in this list or in the search screen is returned
 * with setResult.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.SkillAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.HeroList;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.model.stzb.SkillList;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.nieapp.window.StzbSkillSelectorPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkillDatabaseActivity extends BaseActivity {

    /**
     * Mode read in onCreate; filtering, visibility and the search menu all branch on it, and
     * loadSkills reads it, so it must be set before loading starts.
     */
    private int launchType = 0;
    /**
     * Read only in mode 2, where it is the one id filterSkills keeps; -1 if the extra is missing.
     */
    private int skillId;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.param_container_shadow)
    View mParamContainerShadow;
    @Bind(R.id.param_container)
    View mParamContainer;
    // 战法类型
    ArrayList<String> skillTypeOptions;
    /**
     * Always one entry of skillTypeOptions; the sentinel "战法" is compared literally in
     * filterSkills and skips the type check.
     */
    String selectedSkillType;
    @Bind(R.id.zhanfa_type_container)
    View mSkillTypeContainer;
    @Bind(R.id.zhanfa_type)
    TextView mSkillTypeTextView;
    // 兵种类型
    ArrayList<String> soldierTypeOptions;
    /**
     * In mode 1 this is preset from the caller's soldier type and its dropdown is hidden, so it
     * stays fixed.
     */
    String selectedSoldierType;
    @Bind(R.id.soldier_type_container)
    View mSoldierTypeContainer;
    @Bind(R.id.soldier_type_container_divider)
    View mSoldierTypeContainerDivider;
    @Bind(R.id.soldier_type)
    TextView mSoldierTypeTextView;
    // 目标类型
    ArrayList<String> targetTypeOptions;
    String selectedTargetType;
    @Bind(R.id.target_type_container)
    View mTargetTypeContainer;
    @Bind(R.id.target_type)
    TextView mTargetTypeTextView;

    /**
     * Null until loadSkills runs; loadHeroes sets flags on these entries, and filterSkills and the
     * search menu read them.
     */
    private ArrayList<Skill> skills;
    /**
     * Ids excluded from the list in modes 0 and 1; empty unless the picker caller supplies them.
     */
    private ArrayList<Integer> filteredSkillIds;

    /**
     * Skills must load before heroes because loadHeroes iterates the skills field. Either failure
     * shows the same retry message, but loadSkills may already have shown the list by the time
     * loadHeroes fails.
     */
    void checkLoadResult() {
        if (!loadSkills()) {
            mLoadingView.setFailed("无法读取数据，请稍后再试");
            return;
        }

        if (!loadHeroes()) {
            mLoadingView.setFailed("无法读取数据，请稍后再试");
            return;
        }

        mLoadingView.setState(0);
    }

    private boolean loadSkills() {
        String jsonString;

        // Reads the copy that requestSkills fetched; null means it is not available.
        byte[] bytes = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/skills.json");
        if (bytes == null) {
            return false;
        } else {
            // Decodes with the platform default charset.
            jsonString = new String(bytes);
        }

        JsonHelper parser = new JsonHelper();
        final SkillList skillsData = parser.fromJson(jsonString, SkillList.class);

        // 错误检测。
        if (skillsData == null
                || skillsData.validate() == null) {
            // Fails on JSON that does not parse, or when validate() returns null.
            return false;
        }

        // STEP 1. 读取战法列表。
        final ArrayList<Skill> skills = skillsData.skills;
        if (skills == null) {
            return false;
        } else {
            // The field is assigned before the size check, so an empty list still replaces it even
            // though false is returned.
            SkillDatabaseActivity.this.skills = skills;
        }
        if (skills.size() == 0) {
            return false;
        }

        // 错误检测通过，显示视图。
        mParamContainer.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        // The shadow stays hidden in mode 2, where onCreate hides the filter bar.
        if (launchType != 2) {
            mParamContainerShadow.setVisibility(View.VISIBLE);
        }

        // 提取战法种类。
        ArrayList<String> skillTypes = new ArrayList<>(10);
        ArrayList<String> soldierTypes = new ArrayList<>(10);
        ArrayList<String> targetTypes = new ArrayList<>(10);
        // Collects the distinct values of each category in first-seen order. Sorting them next
        // gives a fixed option order no matter how the JSON is ordered.
        for (Skill skill : skills) {
            if (!skillTypes.contains(skill.type)) {
                skillTypes.add(skill.type);
            }
            if (!soldierTypes.contains(skill.soldierType)) {
                soldierTypes.add(skill.soldierType);
            }
            if (!targetTypes.contains(skill.targetType)) {
                targetTypes.add(skill.targetType);
            }
        }
        // 预处理战法种类，作为筛选选项。
        Collections.sort(skillTypes);
        Collections.sort(soldierTypes);
        Collections.sort(targetTypes);
        // Removes everything except the sentinel at index 0, so a reload after retry rebuilds the
        // options without duplicates. This depends on onCreate adding the sentinel first.
        skillTypeOptions.subList(1, skillTypeOptions.size()).clear();
        soldierTypeOptions.subList(1, soldierTypeOptions.size()).clear();
        targetTypeOptions.subList(1, targetTypeOptions.size()).clear();
        for (String skillType : skillTypes) {
            // Options get the same suffix that filterSkills appends when it compares: type "X"
            // becomes "X战法" here and matches skill.type "X" there. Target options carry no suffix
            // and are compared as they are.
            skillTypeOptions.add(skillType + "战法");
        }
        for (String soldierType : soldierTypes) {
            soldierTypeOptions.add(soldierType + "兵");
        }
        targetTypeOptions.addAll(targetTypes);
        // The popup's y offset is minus the container height minus a small spacing, so it opens
        // over the container rather than below it. The listener rebuilds the list only when the
        // value actually changes.
        mSkillTypeContainer.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                new StzbSkillSelectorPopupWindow(SkillDatabaseActivity.this.getHostActivity(),
                        mSkillTypeContainer.getWidth(), skillTypeOptions, selectedSkillType,
                        new StzbSkillSelectorPopupWindow.OnSkillSelectedListener() {
                            @Override
                            public void onSkillSelected(String selected) {
                                if (!selectedSkillType.equals(selected)) {
                                    selectedSkillType = selected;
                                    mSkillTypeTextView.setText(selected);
                                    refreshList();
                                }
                            }
                        })
                        .showAsDropDown(mSkillTypeContainer, 0,
                                -mSkillTypeContainer.getHeight()
                                        - getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
            }
        });
        // Same popup pattern for soldier type; in mode 1 this container is hidden, so it cannot be
        // clicked.
        mSoldierTypeContainer.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                new StzbSkillSelectorPopupWindow(SkillDatabaseActivity.this.getHostActivity(),
                        mSoldierTypeContainer.getWidth(), soldierTypeOptions, selectedSoldierType,
                        new StzbSkillSelectorPopupWindow.OnSkillSelectedListener() {
                            @Override
                            public void onSkillSelected(String selected) {
                                if (!selectedSoldierType.equals(selected)) {
                                    selectedSoldierType = selected;
                                    mSoldierTypeTextView.setText(selected);
                                    refreshList();
                                }
                            }
                        })
                        .showAsDropDown(mSoldierTypeContainer, 0,
                                -mSoldierTypeContainer.getHeight()
                                        - getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
            }
        });
        // Same popup pattern for target type, whose options have no suffix.
        mTargetTypeContainer.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                new StzbSkillSelectorPopupWindow(SkillDatabaseActivity.this.getHostActivity(),
                        mTargetTypeContainer.getWidth(), targetTypeOptions, selectedTargetType,
                        new StzbSkillSelectorPopupWindow.OnSkillSelectedListener() {
                            @Override
                            public void onSkillSelected(String selected) {
                                if (!selectedTargetType.equals(selected)) {
                                    selectedTargetType = selected;
                                    mTargetTypeTextView.setText(selected);
                                    refreshList();
                                }
                            }
                        })
                        .showAsDropDown(mTargetTypeContainer, 0,
                                -mTargetTypeContainer.getHeight()
                                        - getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
            }
        });

        // Mode 0 shows every skill directly without running filterSkills, which matches because
        // its exclusion list is empty and all filters are at their sentinels. Mode 1 needs
        // refreshList to apply the preset soldier type and the excluded ids, and mode 2 needs it
        // to pick the single id. Modes 0 and 1 invalidate the menu so onCreateOptionsMenu can
        // re-check the skill count.
        switch (launchType) {
            case 0:
                mListView.setAdapter(new SkillAdapter(skills, false, null));
                supportInvalidateOptionsMenu();
                break;
            case 1:
                supportInvalidateOptionsMenu();
                refreshList();
                break;
            case 2:
                refreshList();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Sets flagged on each skill whose id equals some hero's methodDetail id. It uses the skills
     * field, so it must run after loadSkills succeeds.
     */
    private boolean loadHeroes() {
        String jsonString;

        byte[] bytes = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/heroes.json");
        if (bytes == null) {
            return false;
        } else {
            jsonString = new String(bytes);
        }

        JsonHelper parser = new JsonHelper();
        final HeroList heroList = parser.fromJson(jsonString, HeroList.class);

        // 错误检测。
        if (heroList == null) {
            return false;
        }

        // The value returned by validate() is what gets used, not the object that was parsed.
        final HeroList heroListData = (HeroList) heroList.validate();
        if (heroListData == null) {
            return false;
        }
        final Set<Integer> methodIds = new HashSet<>();
        for (Hero hero : heroListData.heroes) {
            // 健壮性检查。
            if (hero.methodDetail == null) {
                // A hero without method detail is logged and skipped, so it does not fail the
                // whole load.
                AppLogger.logWarning("Hero doesn't have an method detail, id = " + hero.id);
                continue;
            }
            methodIds.add(hero.methodDetail.id);
        }

        // The ids are held in a HashSet, so each skill costs one set lookup.
        for (Skill skill : skills) {
            if (methodIds.contains(skill.id)) {
                skill.flagged = true;
            }
        }

        return true;
    }

    /**
     * In modes 0 and 1, a skill is kept only if it passes all four checks, and a sentinel argument
     * skips its check. In mode 2, at most the first skill whose id equals skillId is returned. Any
     * other mode returns an empty list.
     */
    private ArrayList<Skill> filterSkills(String skillType, String soldierType, String targetType) {
        // 过滤列表，如果不符合条件就不显示这一项。
        ArrayList<Skill> displaySkills = new ArrayList<>();

        for (Skill skill : skills) {
            if (launchType == 0 || launchType == 1) {
                // 1. 检测是否在已添加的战法中，如果在则不显示。
                if (filteredSkillIds.contains(skill.id)) {
                    continue;
                }

                // 2. 检测战法类型是否通过。
                if (!skillType.equals("战法")) {
                    if (!(skill.type + "战法").equals(skillType)) {
                        continue;
                    }
                }

                // 3. 检测兵种类型是否通过。
                if (!soldierType.equals("兵种")) {
                    if (!(skill.soldierType + "兵").equals(soldierType)) {
                        // 选择战法界面中，兵种不完全相同时按包含关系筛选。
                        if (1 != launchType) {
                            continue;
                        }
                        // The "$" anchor removes only a trailing suffix.
                        String judgeType = soldierType.replaceAll("兵$", "");
                        if (!skill.soldierType.contains(judgeType)) {
                            continue;
                        }
                    }
                }

                // 4. 检测目标类型是否通过。
                if (!targetType.equals("目标")) {
                    if (!skill.targetType.equals(targetType)) {
                        continue;
                    }
                }

                // 5. 通过所有检测，显示该战法。
                displaySkills.add(skill);
            } else if (launchType == 2) {
                if (skill.id == skillId) {
                    displaySkills.add(skill);
                    // Ids are taken as unique, so the scan stops at the first match.
                    break;
                }
            }
        }

        return displaySkills;
    }

    /**
     * Opens library mode with no result expected.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SkillDatabaseActivity.class);
        intent.putExtra("launch_type", 0);
        context.startActivity(intent);
    }

    /**
     * Opens single-skill mode for skillId.
     */
    public static void launchForSkill(Context context, int skillId) {
        Intent intent = new Intent(context, SkillDatabaseActivity.class);
        intent.putExtra("launch_type", 2);
        intent.putExtra("skill_id", skillId);
        context.startActivity(intent);
    }

    /**
     * Opens mode 0 like launch, but through startActivityWithRequestCode with skillId as its last
     * argument.
     */
    public static void launchWithSkillId(Context context, Integer skillId) {
        Intent intent = new Intent(context, SkillDatabaseActivity.class);
        intent.putExtra("launch_type", 0);
        startActivityWithRequestCode(context, intent, skillId);
    }

    /**
     * Opens picker mode. The chosen skill comes back to the caller's onActivityResult under
     * requestCode as the "selected_skill" extra. The context must be a BaseActivity because
     * startActivityForResult is called on it; any other context throws. The list is copied because
     * the intent extra needs an ArrayList.
     */
    public static void launchFiltered(Context context,
                                      String filteringSoldierType,
                                      List<Integer> filteredSkillIds,
                                      int requestCode) {
        if (!(context instanceof BaseActivity)) {
            throw new RuntimeException("context must be instance of BaseActivity.");
        }
        Intent intent = new Intent(context, SkillDatabaseActivity.class);
        intent.putExtra("launch_type", 1);
        intent.putIntegerArrayListExtra("filtered_skill_ids", new ArrayList<>(filteredSkillIds));
        intent.putExtra("soldier_type", filteringSoldierType);

        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Used for picks from this list and for picks forwarded from the search screen; finishing
     * delivers RESULT_OK to the caller.
     */
    private void returnSelectedSkill(Skill skill) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_skill", skill);
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    /**
     * Also the retry handler. The isFinishing checks keep the callbacks from touching views after
     * the activity is closing.
     */
    void requestSkills() {
        mLoadingView.setState(1);
        StaticResourceManager.getInstance().getResource("s1-res/game/stzb/skills.json",
                new StaticResourceManager.ResourceCallback() {
                    @Override
                    public void onFailure(String url) {
                        if (!isFinishing()) {
                            mLoadingView.setFailed("数据获取失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(String uri) {
                        if (!isFinishing()) {
                            checkLoadResult();
                        }
                    }
                }
        );
    }

    /**
     * Builds a new adapter on each call. Selection is enabled only in mode 1, and each pick goes
     * to returnSelectedSkill. An empty result hides the list and reuses the loading view to show
     * the empty message.
     */
    public void refreshList() {
        ArrayList<Skill> displaySkills = filterSkills(selectedSkillType,
                selectedSoldierType, selectedTargetType);

        if (displaySkills.size() == 0) {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);

            mLoadingView.setEmpty("没有找到相应的技能");
        } else {
            mListView.setVisibility(View.VISIBLE);
            SkillAdapter adapter = new SkillAdapter(displaySkills,
                    launchType == 1, new SkillAdapter.SkillSelectListener() {
                @Override
                public void onSkillSelected(Skill skill) {
                    returnSelectedSkill(skill);
                }
            });
            mListView.setAdapter(adapter);

            mLoadingView.setState(0);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the SkillSearchActivity.startForResult call below. Forwarding
        // passes the search pick on to this activity's own caller.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Skill skill = data.getParcelableExtra("selected_skill");
            if (skill != null) {
                returnSelectedSkill(skill);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stzb_zhanfa);
        ButterKnife.bind(this);

        // The sentinels must exist before loadSkills, which keeps index 0 and appends after it.
        skillTypeOptions = new ArrayList<>();
        skillTypeOptions.add("战法");
        selectedSkillType = "战法";
        soldierTypeOptions = new ArrayList<>();
        soldierTypeOptions.add("兵种");
        selectedSoldierType = "兵种";
        targetTypeOptions = new ArrayList<>();
        targetTypeOptions.add("目标");
        selectedTargetType = "目标";
        // An empty default keeps the contains check in filterSkills valid in mode 0.
        filteredSkillIds = new ArrayList<>();

        mLoadingView.setOnRetryClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                requestSkills();
            }
        });

        // The footer is added as non-selectable in modes 0 and 1.
        LoadingFooterView loadingFooterView = new LoadingFooterView(getHostActivity());
        loadingFooterView.setState(3);

        launchType = getIntent().getIntExtra("launch_type", 0);
        switch (launchType) {
            case 0:
                setupToolbar(mToolbar, "战法库");
                mListView.addFooterView(loadingFooterView, null, false);
                break;
            case 1:
                setupToolbar(mToolbar, "选择战法");
                mListView.addFooterView(loadingFooterView, null, false);
                // The "兵" suffix makes the value match the soldier option format used in
                // filterSkills.
                selectedSoldierType = getIntent().getStringExtra("soldier_type") + "兵";
                mSoldierTypeContainer.setVisibility(View.GONE);
                mSoldierTypeContainerDivider.setVisibility(View.GONE);
                // Replaces the empty default with the caller's ids.
                filteredSkillIds = getIntent().getIntegerArrayListExtra("filtered_skill_ids");
                break;
            case 2:
                setupToolbar(mToolbar, "战法详情");
                skillId = getIntent().getIntExtra("skill_id", -1);
                mParamContainer.setVisibility(View.GONE);
                mParamContainerShadow.setVisibility(View.GONE);
                // With the filter bar gone, the list is anchored directly below the toolbar. The
                // cast requires the list's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, mToolbar.getId());
                mListView.setLayoutParams(params);
                mListView.setDividerHeight(0);
                break;
            default:
                break;
        }

        // Starts loading only after the mode setup, because loadSkills reads launchType and the
        // selected fields.
        requestSkills();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stzb_skill_search, menu);

        // The search item stays hidden until more than one skill is loaded, and is always hidden
        // in mode 2. The invalidate calls in loadSkills rerun this check.
        if (skills == null || skills.size() <= 1 || launchType == 2) {
            menu.findItem(R.id.search).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.search:
                int[] location = new int[2];
                // The search item's on-screen x position is passed to the search screen.
                findViewById(R.id.search).getLocationOnScreen(location);

                if (launchType == 1) {
                    // In mode 1, search covers only skills that pass the exclusions and the fixed
                    // soldier type, with the other two filters set to their sentinels. The result
                    // comes back under request code 1.
                    ArrayList<Skill> filteredSkills = filterSkills("战法",
                            selectedSoldierType, "目标");
                    SkillSearchActivity.startForResult(SkillDatabaseActivity.this,
                            filteredSkills, 1, location[0]);
                } else {
                    SkillSearchActivity.start(SkillDatabaseActivity.this, skills, location[0]);
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

}
