/*
 * An Android screen that shows up to three heroes and six skills handed in through Intent extras,
 * collects a troop name and description, and uploads them together as one LineupGroup.
 * launchEditor packs the nine objects as extras, onCreate unpacks them into fields, and bindSlots
 * draws them. A shared TextWatcher re-runs updateSubmitState on every edit, so the finish button
 * is enabled only while both trimmed lengths lie within the configured bounds. publishTroop
 * flattens the slots into numbered LineupSlot entries, sends a G10Request and, on success, returns
 * RESULT_OK and closes. The back key and the toolbar arrow both go through confirmExit.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.PublishTroopConfigBinding;
import com.netease.nieapp.R;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.LineupGroup;
import com.netease.nieapp.model.stzb.LineupSlot;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.network.G10Request;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class PublishTroopConfigActivity extends BaseActivity {
    /**
     * Static, so every instance shares the same options: hero portraits use the default set and
     * skill icons use the Zf set.
     */
    private static final DisplayImageOptions heroImageOptions = AppImageLoader.getInstance().getDefaultOptions();
    private static final DisplayImageOptions skillImageOptions = AppImageLoader.getInstance().getZfDefaultOptions();

    private PublishTroopConfigBinding binding;

    /**
     * Each of these nine fields is set once in onCreate from an extra and may be null when the
     * caller passed null; a null slot shows a placeholder and is left out of the upload.
     */
    private Hero firstHero;
    private Hero secondHero;
    private Hero thirdHero;
    private Skill skillTwo;
    private Skill skillThree;
    private Skill skillFive;
    private Skill skillSix;
    private Skill skillEight;
    private Skill skillNine;

    /**
     * Created in onCreate; publishTroop and both request callbacks assume it already exists.
     */
    private LoadingDialog loadingDialog;

    /**
     * One instance is attached to both edit fields, so a change in either one re-checks both
     * lengths.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            updateSubmitState();

        }
    };


    /**
     * Builds the payload from the current field values and sends it once; the button stays
     * disabled until a failure path calls updateSubmitState.
     */
    private void publishTroop() {
        // The soft keyboard is hidden only when some view holds focus, because getCurrentFocus can
        // return null.
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }

        // Disabling the button first stops a second tap from sending a duplicate request while
        // this one is in flight.
        binding.finishButton.setEnabled(false);
        loadingDialog.show();

        LineupGroup lineupGroup = new LineupGroup();
        lineupGroup.title = binding.troopNameEdit.getTextString().trim();
        lineupGroup.desc = binding.troopDescEdit.getTextString().trim();
        lineupGroup.lineup = new ArrayList<>();

        // Each hero owns a block of four positions: hero, its own method, then two skills. For
        // secondHero that is 5 and 6 here, and skillFive at 7 and skillSix at 8 below, so the list
        // order (heroes first) does not need to match the position order.
        addHeroEntries(lineupGroup.lineup, firstHero, 1);
        addHeroEntries(lineupGroup.lineup, secondHero, 5);
        addHeroEntries(lineupGroup.lineup, thirdHero, 9);

        addSkillEntry(lineupGroup.lineup, skillTwo, 3);
        addSkillEntry(lineupGroup.lineup, skillThree, 4);

        addSkillEntry(lineupGroup.lineup, skillFive, 7);
        addSkillEntry(lineupGroup.lineup, skillSix, 8);

        addSkillEntry(lineupGroup.lineup, skillEight, 11);
        addSkillEntry(lineupGroup.lineup, skillNine, 12);

        G10Request request = new G10Request(lineupGroup, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                loadingDialog.dismiss();
                // A null response or any status other than "ok" takes the failure branch, the same
                // as a network error.
                if (response != null && "ok".equals(response.status)) {
                    Toast.makeText(getHostActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                    // finish runs 500 ms later through the button's handler; the button is still
                    // disabled during that gap, so no resubmit is possible.
                    binding.finishButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // RESULT_OK lets the caller's onActivityResult tell
                            // a published troop from a plain back-out.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 500);
                } else {
                    // Re-enables the button only if both texts are still within bounds, not
                    // unconditionally.
                    updateSubmitState();
                    Toast.makeText(getHostActivity(), "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                updateSubmitState();
                showError(error);
            }
        });
        // The current login user is attached before execute so the request goes out under that
        // account.
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Whitespace-only text counts as empty because of trim, so it exits without asking.
     */
    private void confirmExit() {
        if (StringUtils.isEmpty(binding.troopNameEdit.getTextString().trim())
                && StringUtils.isEmpty(binding.troopDescEdit.getTextString().trim())) {
            finish();
        } else {
            new ConfirmDialog(getHostActivity())
                    .setMessage("确定退出此次编辑?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * A hero's own method is shown in the first skill view of its block (skill1, skill4, skill7),
     * and the placeholder labels repeat per block.
     */
    private void bindSlots() {
        bindHeroSlot(firstHero, binding.hero1Image, binding.hero1Name, binding.hero1Container,
                binding.skill1Image, binding.skill1Name, "战法一");
        bindHeroSlot(secondHero, binding.hero2Image, binding.hero2Name, binding.hero2Container,
                binding.skill4Image, binding.skill4Name, "战法一");
        bindHeroSlot(thirdHero, binding.hero3Image, binding.hero3Name, binding.hero3Container,
                binding.skill7Image, binding.skill7Name, "战法一");

        bindSkillSlot(skillTwo, binding.skill2Image, binding.skill2Name, "战法二");
        bindSkillSlot(skillThree, binding.skill3Image, binding.skill3Name, "战法三");
        bindSkillSlot(skillFive, binding.skill5Image, binding.skill5Name, "战法二");
        bindSkillSlot(skillSix, binding.skill6Image, binding.skill6Name, "战法三");
        bindSkillSlot(skillEight, binding.skill8Image, binding.skill8Name, "战法二");
        bindSkillSlot(skillNine, binding.skill9Image, binding.skill9Name, "战法三");

        binding.finishButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                publishTroop();
            }
        });
    }

    /**
     * With a hero, loads its icon and name, adds a highlight foreground and a click-through to its
     * hero page, then fills the small method view from methodDetail. Without one, shows the empty
     * hero image, hides the name and resets the method view to its placeholder.
     */
    private void bindHeroSlot(Hero hero, ImageView imageView, TextView textView, FrameLayout frameLayout,
                              ImageView smallImageView, TextView smallTextView, String defaultSmallTextView) {
        if (hero != null) {
            AppImageLoader.getInstance().displayImage(hero.icon, imageView, heroImageOptions);
            textView.setText(hero.name);
            textView.setVisibility(View.VISIBLE);
            Resources resources = getResources();
            Drawable d = ResourcesCompat.getDrawable(resources, R.drawable.item_light_bg, null);
            frameLayout.setForeground(d);
            frameLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    HeroDatabaseActivity.openHero(getHostActivity(), hero.id);
                }
            });

            // The method view becomes clickable only when methodDetail exists; otherwise it shows
            // the default icon and label.
            if (hero.methodDetail != null) {
                AppImageLoader.getInstance().displayImage(hero.methodDetail.icon, smallImageView, skillImageOptions);
                smallTextView.setText(hero.methodDetail.name);
                smallImageView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        SkillDatabaseActivity.launchForSkill(getHostActivity(), hero.methodDetail.id);
                    }
                });
            } else {
                smallImageView.setImageResource(R.drawable.img_default_zf);
                smallTextView.setText(defaultSmallTextView);
            }
        } else {
            imageView.setImageResource(R.drawable.img_default_wjsjk);
            textView.setVisibility(View.GONE);
            smallImageView.setImageResource(R.drawable.img_default_zf);
            smallTextView.setText(defaultSmallTextView);
        }
    }


    /**
     * Same pattern for a standalone skill: icon, name and click-through when present, otherwise
     * the default icon and the given label, with no listener.
     */
    private void bindSkillSlot(Skill skill, ImageView imageView, TextView textView, String defaultTextView) {
        if (skill != null) {
            AppImageLoader.getInstance().displayImage(skill.icon, imageView, skillImageOptions);
            textView.setText(skill.name);
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    SkillDatabaseActivity.launchForSkill(getHostActivity(), skill.id);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.img_default_zf);
            textView.setText(defaultTextView);
        }
    }

    /**
     * Adds one entry for the hero at warMethodPosition and, if it has a method, a second at
     * warMethodPosition + 1. For example, firstHero with a method gives positions 1 and 2, and
     * without one only 1.
     */
    private void addHeroEntries(ArrayList<LineupSlot> result, Hero hero, int warMethodPosition) {
        if (hero != null) {
            LineupSlot slot1 = new LineupSlot();
            slot1.heroId = hero.id;
            slot1.position = warMethodPosition;
            result.add(slot1);

            if (hero.methodDetail != null) {
                LineupSlot slot2 = new LineupSlot();
                // heroId carries the method's id turned into a string, not a hero id.
                slot2.heroId = String.valueOf(hero.methodDetail.id);
                slot2.position = warMethodPosition + 1;
                result.add(slot2);
            }
        }
    }

    /**
     * Adds nothing for a null skill, so absent skills leave gaps in the position numbering rather
     * than shifting later entries.
     */
    private void addSkillEntry(ArrayList<LineupSlot> result, Skill skill, int position) {
        if (skill != null) {
            LineupSlot slot = new LineupSlot();
            slot.heroId = String.valueOf(skill.id);
            slot.position = position;
            result.add(slot);
        }
    }

    private void updateSubmitState() {
        // FormField2's getMaxLength gives the lower bound (length.min), getMinLength the upper.
        int titleMin = InputValidatorConfig.getInstance().getLineupTitle().getMaxLength();
        int titleMax = InputValidatorConfig.getInstance().getLineupTitle().getMinLength();
        int descMin = InputValidatorConfig.getInstance().getLineupDesc().getMaxLength();
        int descMax = InputValidatorConfig.getInstance().getLineupDesc().getMinLength();
        // Lengths are counted in code points after trimming, so an emoji outside the BMP counts
        // once, and "  ab " counts as 2.
        int titleNowLength = StringUtils.codePointLength(binding.troopNameEdit.getTextString().trim());
        int descNowLength = StringUtils.codePointLength(binding.troopDescEdit.getTextString().trim());
        // Both bounds are inclusive: a length equal to the min or the max still enables the
        // button, and both fields must pass at once.
        if (titleNowLength < titleMin
                || titleNowLength > titleMax
                || descNowLength < descMin
                || descNowLength > descMax) {
            binding.finishButton.setEnabled(false);
        } else {
            binding.finishButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_publish_troop_config);

        // A missing or null extra yields null here, which the bind and add helpers treat as an
        // empty slot.
        firstHero = getIntent().getParcelableExtra("hero1");
        secondHero = getIntent().getParcelableExtra("hero2");
        thirdHero = getIntent().getParcelableExtra("hero3");
        skillTwo = getIntent().getParcelableExtra("skill2");
        skillThree = getIntent().getParcelableExtra("skill3");
        skillFive = getIntent().getParcelableExtra("skill5");
        skillSix = getIntent().getParcelableExtra("skill6");
        skillEight = getIntent().getParcelableExtra("skill8");
        skillNine = getIntent().getParcelableExtra("skill9");

        setupToolbar(binding.toolbar, "上传部队");
        binding.toolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                confirmExit();
            }
        });

        EmojiUtils.bindEditText(binding.troopNameEdit, "");
        EmojiUtils.bindEditText(binding.troopDescEdit, "");
        binding.troopNameEdit.setBaoziAsOneChar(false);
        binding.troopDescEdit.setBaoziAsOneChar(false);
        // The listener is attached before the initial updateSubmitState call below, so later edits
        // keep the button state in step.
        binding.troopNameEdit.addTextChangedListener(textWatcher);
        binding.troopDescEdit.addTextChangedListener(textWatcher);
        // The same max lengths that updateSubmitState checks also cap typing. The over-max branch
        // there should only be reached if the editor counts length differently.
        // getMinLength gives FormField2's upper bound (length.max), as on the other screens.
        binding.troopNameEdit.setMaxLength(InputValidatorConfig.getInstance().getLineupTitle().getMinLength());
        binding.troopDescEdit.setMaxLength(InputValidatorConfig.getInstance().getLineupDesc().getMinLength());
        // Sets the initial button state before any typing, because the watcher fires only on
        // changes.
        updateSubmitState();

        loadingDialog = new LoadingDialog(getHostActivity());
        loadingDialog.setMessage("发送中...");

        // Must run after the extras are read into fields, since each bind call reads them.
        bindSlots();

    }


    /**
     * Callers may pass null for any slot. The result reaches the caller's onActivityResult under
     * requestCode and is RESULT_OK only after a successful upload.
     */
    public static void launchEditor(AppCompatActivity activity, int requestCode, Hero hero1,
                                    Hero hero2, Hero hero3, Skill skill2,
                                    Skill skill3, Skill skill5, Skill skill6,
                                    Skill skill8, Skill skill9) {
        final Intent intent = new Intent(activity, PublishTroopConfigActivity.class);
        intent.putExtra("hero1", hero1);
        intent.putExtra("hero2", hero2);
        intent.putExtra("hero3", hero3);
        intent.putExtra("skill2", skill2);
        intent.putExtra("skill3", skill3);
        intent.putExtra("skill5", skill5);
        intent.putExtra("skill6", skill6);
        intent.putExtra("skill8", skill8);
        intent.putExtra("skill9", skill9);

        activity.startActivityForResult(intent, requestCode);
    }


}
