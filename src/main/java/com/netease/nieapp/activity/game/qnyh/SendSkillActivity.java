/*
 * Lets a logged-in user compose a skill lineup and upload it: a title, a description, basic
 * properties (school, level, scene), skill lists and talents. Properties, skills and talents are
 * each edited in a separate screen, launched for a result with request codes 100, 101 and 102.
 * onActivityResult copies the returned values into this activity's fields and refreshes the
 * matching section. Choosing a different school reloads a per-school SkillSet cache; keeping the
 * school lets the current skills be re-levelled and too-high talents dropped. validateAndSubmit
 * runs in test mode after every edit and result to toggle the send button, and in full mode on
 * send to show errors or build and post a HeroProfile.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.qnyh.HorizontalTalentAdapter;
import com.netease.nieapp.adapter.game.qnyh.SkillAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.qnyh.HeroProfile;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.SkillSet;
import com.netease.nieapp.model.qnyh.Skill;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.qnyhfeed.QnLineUpDetailRequest;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.InputValidatorConfig.InputField;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.BaoziTextInputEditText;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class SendSkillActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and null before it runs. These fields are
     * package-private so that the binder can set them.
     */
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.edit_name_container)
    TextInputLayout mEditNameContainer;

    @Bind(R.id.edit_desc_container)
    TextInputLayout mEditDescContainer;

    @Bind(R.id.edit_name)
    BaoziTextInputEditText mEditName;

    @Bind(R.id.edit_desc)
    BaoziTextInputEditText mEditDesc;

    @Bind(R.id.property_container)
    View mPropertyContainer;

    @Bind(R.id.property_divider)
    View mPropertyDivider;

    @Bind(R.id.property_value)
    TextView mPropertyValue;

    @Bind(R.id.skill_container)
    View mSkillContainer;

    @Bind(R.id.skill_highlight)
    TextView mSkillHighlight;

    @Bind(R.id.skill_divider)
    View mSkillDivider;

    @Bind(R.id.positive_title)
    View mPositiveTitle;

    @Bind(R.id.positive_skill_grid)
    ExpandedGridView mPositiveGrid;

    @Bind(R.id.negative_title)
    View mNegativeTitle;

    @Bind(R.id.negative_skill_grid)
    ExpandedGridView mNegativeGrid;

    @Bind(R.id.stunt_title)
    View mStuntTitle;

    @Bind(R.id.stunt_skill_grid)
    ExpandedGridView mStuntGrid;

    @Bind(R.id.talent_container)
    View mTalentContainer;

    @Bind(R.id.talent_highlight)
    TextView mTalentHighlight;

    @Bind(R.id.talent_divider)
    View mTalentDivider;

    @Bind(R.id.talent_grid)
    ExpandedGridView mTalentGrid;

    @Bind(R.id.send)
    View mSend;

    /**
     * -1 means no level has been chosen. Together with school and scene being null, it marks the
     * basic properties as unset, which hides the summary and blocks submission.
     */
    private int level = -1;
    private School school = null;
    private String scene = null;
    /**
     * Set asynchronously by loadSkillCache once the school's skill file is fetched and parsed. It
     * stays null until then.
     */
    private SkillSet skillCache;

    /**
     * Results and clearSkills assign new lists here. refreshSkills assigns a new positive list and
     * either clears the other two in place or replaces them.
     */
    private ArrayList<Skill> positiveSkills = new ArrayList<>();
    private ArrayList<Skill> negativeSkills = new ArrayList<>();
    private ArrayList<Skill> stuntSkills = new ArrayList<>();
    /**
     * Starts with four empty slots. A talents result (102) can replace it with an array of any
     * length. Null slots are empty positions, and every loop over this array skips them.
     */
    private Talent[] talents = new Talent[4];

    /**
     * Fetched in onCreate. They must be set before onSelectionChanged and validateAndSubmit run,
     * because both dereference them.
     */
    InputField nameValidator;
    InputField descValidator;

    /**
     * Shows the summary row only when all three properties are set, using the smaller vertical
     * padding. Otherwise it hides the value and divider and uses the larger padding. The same
     * set/unset result is passed to the skill and talent rows, so they switch together with the
     * properties.
     */
    private void updatePropertyView() {
        if (level == -1 || school == null || scene == null) {
            mPropertyDivider.setVisibility(View.GONE);
            mPropertyValue.setVisibility(View.GONE);
            mPropertyContainer.setPadding(
                    mPropertyContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large),
                    mPropertyContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large)
            );
            updateSkillHighlight(false);
            updateTalentView(false);
        } else {
            mPropertyDivider.setVisibility(View.VISIBLE);
            mPropertyValue.setVisibility(View.VISIBLE);
            mPropertyContainer.setPadding(
                    mPropertyContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small),
                    mPropertyContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small)
            );
            // For example, level 45 renders as "schoolName · 45级 · scene".
            mPropertyValue.setText(String.format(Locale.getDefault(),
                    "%s · %d级 · %s", school.schoolName, level, scene));

            updateSkillHighlight(true);
            updateTalentView(true);
        }
    }

    /**
     * Only resets state. Callers must follow with updateSkillView to hide the grids.
     */
    private void clearSkills() {
        positiveSkills = new ArrayList<>();
        negativeSkills = new ArrayList<>();
        stuntSkills = new ArrayList<>();
    }

    /**
     * Resets to four empty slots, whatever length the previous array had.
     */
    private void clearTalents() {
        talents = new Talent[4];
    }

    /**
     * If all three lists are empty, it hides the divider, titles and grids and uses the larger
     * padding. Otherwise each list's title and grid is shown only when that list is non-empty,
     * with a new SkillAdapter on every call, and the smaller padding is used.
     */
    private void updateSkillView() {
        if (positiveSkills.isEmpty() && negativeSkills.isEmpty() && stuntSkills.isEmpty()) {
            mSkillDivider.setVisibility(View.GONE);

            mPositiveTitle.setVisibility(View.GONE);
            mPositiveGrid.setVisibility(View.GONE);

            mNegativeTitle.setVisibility(View.GONE);
            mNegativeGrid.setVisibility(View.GONE);

            mStuntTitle.setVisibility(View.GONE);
            mStuntGrid.setVisibility(View.GONE);

            mSkillContainer.setPadding(
                    mSkillContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large),
                    mSkillContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large)
            );

        } else {
            mSkillDivider.setVisibility(View.VISIBLE);

            if (positiveSkills.isEmpty()) {
                mPositiveTitle.setVisibility(View.GONE);
                mPositiveGrid.setVisibility(View.GONE);
            } else {
                mPositiveTitle.setVisibility(View.VISIBLE);
                mPositiveGrid.setVisibility(View.VISIBLE);
                mPositiveGrid.setAdapter(new SkillAdapter(mPositiveGrid, positiveSkills, school, null, false));
            }

            if (negativeSkills.isEmpty()) {
                mNegativeTitle.setVisibility(View.GONE);
                mNegativeGrid.setVisibility(View.GONE);
            } else {
                mNegativeTitle.setVisibility(View.VISIBLE);
                mNegativeGrid.setVisibility(View.VISIBLE);
                mNegativeGrid.setAdapter(new SkillAdapter(mPositiveGrid, negativeSkills, school, null, false));
            }

            if (stuntSkills.isEmpty()) {
                mStuntTitle.setVisibility(View.GONE);
                mStuntGrid.setVisibility(View.GONE);
            } else {
                mStuntTitle.setVisibility(View.VISIBLE);
                mStuntGrid.setVisibility(View.VISIBLE);
                mStuntGrid.setAdapter(new SkillAdapter(mPositiveGrid, stuntSkills, school, null, false));
            }

            mSkillContainer.setPadding(
                    mSkillContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small),
                    mSkillContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small)
            );
        }
    }

    /**
     * Fits as many fixed-size icons per row as the screen allows and spreads the leftover width
     * into the gaps. For example, a 1080 px screen with padding 48 and container 24 gives
     * availableWidth 1080 - 96 - 48 = 936. With spacing 12 and icon 120, columns = 948 / 132 = 7
     * and hSpacing = (936 - 840) / 6 = 16. All four grids share these values.
     */
    private void setupGridColumns() {
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        int container = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
        int availableWidth = ViewUtils2.getScreenWidth(getHostActivity()) - padding * 2 - container * 2;

        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.skill_icon_size);
        int columns = (availableWidth + spacing) / (iconSize + spacing);
        int hSpacing = (availableWidth - iconSize * columns) / (columns - 1);
        mPositiveGrid.setHorizontalSpacing(hSpacing);
        mPositiveGrid.setNumColumns(columns);
        mNegativeGrid.setHorizontalSpacing(hSpacing);
        mNegativeGrid.setNumColumns(columns);
        mStuntGrid.setHorizontalSpacing(hSpacing);
        mStuntGrid.setNumColumns(columns);
        mTalentGrid.setHorizontalSpacing(hSpacing);
        mTalentGrid.setNumColumns(columns);
    }

    /**
     * With test true it only sets the send button's enabled state. With test false it shows the
     * first error it finds, or uploads.
     */
    private void validateAndSubmit(boolean test) {
        // Errors are cleared on every call, so a test pass triggered by typing removes errors that
        // an earlier send displayed.
        mEditNameContainer.setErrorEnabled(false);
        mEditNameContainer.setError("");
        mEditDescContainer.setErrorEnabled(false);
        mEditDescContainer.setError("");

        String title = mEditName.getTextString();
        // Checks run in order (name, description, the three properties, at least one positive
        // skill) and stop at the first failure. Negative skills, stunt skills and talents may all
        // be empty.
        if (!nameValidator.isValid(title)) {
            if (test) {
                mSend.setEnabled(false);
            } else {
                mEditNameContainer.setError(nameValidator.getText());
                mEditNameContainer.setErrorEnabled(true);
                mEditName.requestFocus();
            }
            return;
        }
        String desc = mEditDesc.getTextString();
        if (!descValidator.isValid(desc)) {
            if (test) {
                mSend.setEnabled(false);
            } else {
                mEditDescContainer.setError(descValidator.getText());
                mEditDescContainer.setErrorEnabled(true);
                mEditDesc.requestFocus();
            }
            return;
        }
        if (level == -1 || school == null || scene == null) {
            if (test) {
                mSend.setEnabled(false);
            } else {
                Toast.makeText(getHostActivity(), "基本属性不能为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (positiveSkills.isEmpty()) {
            if (test) {
                mSend.setEnabled(false);
            } else {
                Toast.makeText(getHostActivity(), "技能不能为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Reaching this point in test mode is the only path in this file that enables send.
        if (test) {
            mSend.setEnabled(true);
        } else {
            HeroProfile heroProfile = new HeroProfile();
            heroProfile.title = title;
            heroProfile.desc = desc;
            heroProfile.attributes = new HeroProfile.Attributes();
            heroProfile.attributes.level = level;
            // Only the school's id is sent, not the School object.
            heroProfile.attributes.school = school.schoolId;
            heroProfile.attributes.scene = scene;
            heroProfile.skills = new HeroProfile.SkillGroups();
            heroProfile.skills.positive = new ArrayList<>();
            heroProfile.skills.negative = new ArrayList<>();
            heroProfile.skills.stunt = new ArrayList<>();
            heroProfile.skills.talent = new ArrayList<>();
            for (Skill s : positiveSkills) {
                heroProfile.skills.positive.add(s.skillId);
            }
            for (Skill s : negativeSkills) {
                heroProfile.skills.negative.add(s.skillId);
            }
            for (Skill s : stuntSkills) {
                heroProfile.skills.stunt.add(s.skillId);
            }
            // Null slots are skipped, so for example [a, null, b, null] sends two talent ids.
            for (Talent t : talents) {
                if (t == null) {
                    continue;
                }
                heroProfile.skills.talent.add(t.talentId);
            }

            // This non-cancelable, indeterminate dialog stays up until one of the callbacks closes
            // it.
            final ProgressDialog progressDialog = new ProgressDialog(getHostActivity());
            progressDialog.setMessage("正在上传...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            QnLineUpDetailRequest request = new QnLineUpDetailRequest(heroProfile, new ModelCallback<QnLineUp>() {
                @Override
                public void onSuccess(QnLineUp response) {
                    progressDialog.dismiss();
                    progressDialog.cancel();

                    // On success the new lineup is broadcast and the screen closes. On failure the
                    // error is toasted and all entered content stays, so send can be pressed
                    // again.
                    GlobalBroadcastManager.getInstance().sendLineUpUploadSuccess(response);
                    finish();
                }

                @Override
                public void onFailure(String error) {
                    progressDialog.dismiss();
                    progressDialog.cancel();

                    Toast.makeText(getHostActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });
            // Attaches the current user from LoginManager. start opens this screen only after a
            // login succeeds.
            request.setLoginUser(LoginManager.getInstance().getCurrentUser());
            execute(request);
        }
    }

    /**
     * One-time setup of the two text fields, called from onCreate. Calling it again would add a
     * second watcher to each field.
     */
    private void onSelectionChanged() {
        EmojiUtils.bindEditText(mEditName, null);
        EmojiUtils.bindEditText(mEditDesc, null);
        mEditNameContainer.setCounterMaxLength(nameValidator.getMinLength());
        mEditDescContainer.setCounterMaxLength(descValidator.getMinLength());

        // One watcher is shared by both fields. After every edit it reruns validation in test
        // mode, keeping the send button current.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAndSubmit(true);
            }
        };
        mEditName.addTextChangedListener(watcher);
        mEditDesc.addTextChangedListener(watcher);
    }

    /**
     * Empties slots whose requiredLevel is above maxLevel. Slots are kept, so the array length
     * never changes. For example, at maxLevel 40 a talent requiring 45 becomes null and one
     * requiring 40 stays. maxLevel -1 (no level) leaves the array untouched.
     */
    private void removeTalentsAbove(int maxLevel) {
        if (maxLevel == -1) {
            return;
        }
        for (int i = 0; i < talents.length; ++i) {
            Talent talent = talents[i];
            if (talent == null) {
                continue;
            }
            int level = talent.requiredLevel;
            if (level > maxLevel) {
                talents[i] = null;
            }
        }
    }

    /**
     * The editable flag decides the container's visibility and which label is shown.
     */
    private void updateTalentView(boolean editable) {
        ViewUtils.setVisible(mTalentContainer, editable);
        if (editable) {
            // Level 39 or below gets the first label, and 40 and above gets the second.
            if (level <= 39) {
                mTalentHighlight.setText("查看");
            } else {
                mTalentHighlight.setText("修改");
            }
        } else {
            mTalentHighlight.setText("先选择基本属性");
        }
    }

    // Highest-ranked version of the same skill that is usable at the given level
    private static Skill findHighestSkillVersion(Skill skill, int level, SkillSet set) {
        // Matches entries by name, skips versions whose requiredLevel is above level, and keeps
        // the largest level. Because of <=, a later entry of equal level wins. For example,
        // versions (level 1, req 10), (2, 30) and (3, 50) at level 40 return version 2. At level 5
        // none qualifies and null is returned.
        Skill result = null;
        for (Skill a : set.skills.skills) {
            if (!a.name.equals(skill.name)) {
                continue;
            }
            if (a.requiredLevel > level) {
                continue;
            }
            if (result == null || result.level <= a.level) {
                result = a;
            }
        }
        return result;
    }

    /**
     * Needs skillCache from an earlier load. Without it, it toasts and leaves every list
     * unchanged.
     */
    private void refreshSkills(int level) {
        if (skillCache == null) {
            Toast.makeText(getHostActivity(), "技能Cache不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Skill> refreshedPositiveSkills = new ArrayList<>();
        // Each chosen positive skill is swapped for its best version at the new level. Skills with
        // no usable version are dropped.
        for (Skill skill : positiveSkills) {
            Skill refreshedSkill = findHighestSkillVersion(skill, level, skillCache);
            if (refreshedSkill == null) {
                continue;
            }
            refreshedPositiveSkills.add(refreshedSkill);
        }
        positiveSkills = refreshedPositiveSkills;
        // Negative and stunt lists are not mapped. They are either emptied, when no positive skill
        // survives, or rebuilt wholesale from the cache by SkillConfigActivity.filterSkills,
        // replacing earlier picks.
        if (positiveSkills.isEmpty()) {
            negativeSkills.clear();
            stuntSkills.clear();
        } else {
            negativeSkills = SkillConfigActivity.filterSkills(skillCache, level, 2);
            stuntSkills = SkillConfigActivity.filterSkills(skillCache, level, 3);
        }
    }

    /**
     * Opens the screen only from the login-success callback. A logout callback does nothing, so no
     * screen opens.
     */
    public static void start(final Context context) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, SendSkillActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Handles only RESULT_OK. Cancelled results change no state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The previous school is saved before the fields are overwritten, so the branches
                // below can compare old and new.
                School lastSchool = school;
                level = data.getIntExtra("level", -1);
                school = data.getParcelableExtra("school");
                scene = data.getStringExtra("scene");
                updatePropertyView();
                // Loads the cache for the first school chosen or when the school id changes. If
                // the result carries no school and none was set, loadSkillCache shows its
                // parameter-error toast.
                if (lastSchool == null || (school != null && lastSchool.schoolId != school.schoolId)) {
                    loadSkillCache();
                }
                // A different school clears skills and talents. The same school re-levels skills
                // and prunes talents. With no previous school, the lists are left as they are.
                if (lastSchool != null && school != null && lastSchool.schoolId != school.schoolId) {
                    clearSkills();
                    clearTalents();
                } else if (lastSchool != null && school != null && lastSchool.schoolId == school.schoolId) {
                    refreshSkills(level);
                    removeTalentsAbove(level);
                }
                updateSkillView();
                updateTalentGrid();
            } else if (requestCode == 101) {
                // The lists from the skills screen replace the current ones directly.
                positiveSkills = data.getParcelableArrayListExtra("positive");
                negativeSkills = data.getParcelableArrayListExtra("negative");
                stuntSkills = data.getParcelableArrayListExtra("stunt");
                updateSkillView();
            } else if (requestCode == 102) {
                // Copies with a cast, so the array length follows the returned array, not the
                // initial four slots.
                Parcelable[] array = data.getParcelableArrayExtra("talents");
                talents = new Talent[array.length];
                for (int i = 0; i < talents.length; ++i) {
                    talents[i] = (Talent) array[i];
                }
                updateTalentGrid();
            }
            // Re-checks send availability after any accepted result.
            validateAndSubmit(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when nothing was entered: both texts empty and all three properties
        // unset. Anything else asks for confirmation first.
        String title = mEditName.getTextString();
        String desc = mEditDesc.getTextString();
        if (StringUtils.isEmpty(title)
                && StringUtils.isEmpty(desc)
                && level == -1
                && school == null
                && scene == null) {
            super.onBackPressed();
            return;
        }

        new AlertDialog.Builder(getHostActivity())
                .setTitle("确定退出?")
                .setMessage("所有搭配内容将会丢失")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The qualified super call bypasses this override, so confirming does not
                        // show the dialog again.
                        SendSkillActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views must be bound before the toolbar and grids are touched, and the
        // validators must be loaded before onSelectionChanged and validateAndSubmit read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_skill);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "技能搭配");
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onBackPressed();
            }
        });

        nameValidator = InputValidatorConfig.getInstance().getLineupTitle();
        descValidator = InputValidatorConfig.getInstance().getLineupDesc();

        onSelectionChanged();
        // The skill and talent rows start in the unset state, matching level -1 and null school
        // and scene.
        updateSkillHighlight(false);
        updateTalentView(false);
        setupGridColumns();
        // The initial test pass sets the send button's state before any input.
        validateAndSubmit(true);
    }

    /**
     * Same pattern as updateTalentView. The editable flag sets visibility and picks the edit label
     * or the choose-properties-first prompt.
     */
    private void updateSkillHighlight(boolean editable) {
        ViewUtils.setVisible(mSkillContainer, editable);
        if (editable) {
            mSkillHighlight.setText("修改");
        } else {
            mSkillHighlight.setText("先选择基本属性");
        }
    }

    private void updateTalentGrid() {
        // Counts the non-null slots, since the array can hold empty positions.
        int count = 0;
        for (Talent t : talents) {
            if (t == null) {
                continue;
            }
            ++count;
        }

        if (count == 0) {
            mTalentDivider.setVisibility(View.GONE);
            mTalentGrid.setVisibility(View.GONE);

            mTalentContainer.setPadding(
                    mSkillContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large),
                    mSkillContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large)
            );
        } else {
            mTalentDivider.setVisibility(View.VISIBLE);
            mTalentGrid.setVisibility(View.VISIBLE);
            // The adapter receives the whole array, including null slots.
            mTalentGrid.setAdapter(new HorizontalTalentAdapter(school, talents));

            mTalentContainer.setPadding(
                    mSkillContainer.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small),
                    mSkillContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small)
            );
        }
    }

    /**
     * Fetches the school's skill file by id, parses it into a SkillSet and stores the normalized
     * set. Each failure step shows its own toast and returns before skillCache is assigned, so any
     * earlier cache is kept.
     */
    private void loadSkillCache() {
        if (school == null) {
            Toast.makeText(getHostActivity(), "创建技能Cache时参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        StaticResourceManager.getInstance().getResource(
                AppConstants.getSkillsPath(school.schoolId),
                new StaticResourceManager.ResourceCallback() {
                    @Override
                    public void onSuccess(String path) {
                        final byte[] content = StaticResourceManager.getInstance().readBytes(path);
                        if (content == null) {
                            Toast.makeText(getHostActivity(), "创建技能Cache失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // new String(byte[]) decodes with the platform default charset.
                        String json = new String(content);
                        SkillSet set = new JsonHelper().fromJson(json, SkillSet.class);
                        if (set == null) {
                            Toast.makeText(getHostActivity(), "解析技能Cache失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The normalized set is what gets cached. A null from normalize counts as
                        // a parse failure.
                        SkillSet singleSet = set.normalize();
                        if (singleSet == null) {
                            Toast.makeText(getHostActivity(), "解析技能Cache失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        skillCache = singleSet;
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getHostActivity(), "获取技能Cache失败", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @OnClick(R.id.property_container)
    void onPropertyContainerClicked() {
        // Request code 100 is the one onActivityResult matches for the property result. The
        // current values are passed along as the starting selection.
        PropertyConfigActivity.start(getHostActivity(), 100, school, level, scene);
    }

    @OnClick(R.id.skill_container)
    void onSkillContainerClicked() {
        // Code 101 returns the three skill lists. Only the positive list is passed in.
        SkillConfigActivity.start(getHostActivity(), 101, level, school, positiveSkills);
    }

    @OnClick(R.id.talent_container)
    void onTalentContainerClicked() {
        // Code 102 returns the talent array, which replaces the current one.
        TalentConfigActivity.start(getHostActivity(), 102, level, school, talents);
    }

    @OnClick(R.id.send)
    void onSendClicked() {
        validateAndSubmit(false);
    }
}
